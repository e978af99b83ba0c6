/*
 * Tests the withdraw screen, item 2 of the payment menu. Amounts under 500 or over the balance are
 * refused. 600 is taken from the 5000 balance and listed as pending, and the button stays disabled
 * until the request and its WhatsApp hand-off are done. Without a loaded balance any amount is
 * refused, and closing mid-call raises nothing.
 */
package rs.example.goldan99.fragments

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.fragments.PlayWinScreens.view

@RunWith(RobolectricTestRunner::class)
class WithDrawPlayWinFragmentTest {
    @Test
    fun aRequestWithinTheBoundsIsListedAndSentOn() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.openPayment(2)
        val balance = activity.view<TextView>(R.id.tv_user_balance)
        Backend.waitFor { balance.text == "Balance : ₹5000" }
        val amount = activity.view<EditText>(R.id.idEdtWithdraw10)
        val withdraw = activity.view<View>(R.id.idBtnMakeWithdraw10)
        amount.setText("499")
        withdraw.performClick()
        assertEquals("Minimum withdraw amount is 500", ShadowToast.getTextOfLatestToast())
        // 5001 is one more than the 5000 balance awaited above.
        amount.setText("5001")
        withdraw.performClick()
        assertEquals("Withdraw amount cannot be greater than balance", ShadowToast.getTextOfLatestToast())

        amount.setText("600")
        withdraw.performClick()
        assertFalse(withdraw.isEnabled) // no second request while this one runs
        val list = activity.view<RecyclerView>(R.id.results_recycler_view_withdraw)
        // The row and the new balance are awaited together: 5000 − 600 = 4400.
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.childCount == 1 && balance.text == "Balance : ₹4400" }
        assertEquals(listOf("600", "9000000001", "Pending"), listOf(R.id.tv_amount7, R.id.tv_mob7, R.id.tv_status7).map { list.getChildAt(0).findViewById<TextView>(it).text.toString() })
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val web = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Withdrawal Request successful for player1 with amount 600.", web.data!!.getQueryParameter("text"))
        // Enabled again only once the hand-off has started.
        assertTrue(withdraw.isEnabled)
    }

    @Test
    fun opensWithoutASession() {
        Backend.reset()
        val activity = PlayWinScreens.openPayment(2)
        activity.view<EditText>(R.id.idEdtWithdraw10).setText("600")
        activity.view<View>(R.id.idBtnMakeWithdraw10).performClick() // no balance has come
        // With no balance loaded, 600 is refused by the same balance check as an amount over it.
        assertEquals("Withdraw amount cannot be greater than balance", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closingWhileItsCallsRunDoesNotCrash() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.openPayment(2)
        Backend.waitFor { activity.view<TextView>(R.id.tv_user_balance).text == "Balance : ₹5000" }
        activity.view<EditText>(R.id.idEdtWithdraw10).setText("600")
        val close = activity.view<View>(R.id.close_button7)
        // Clicking withdraw and then close at once must raise nothing, and the withdrawal must
        // still reach the server.
        assertEquals(emptyList<Throwable>(), Backend.inFlight {
            activity.view<View>(R.id.idBtnMakeWithdraw10).performClick()
            close.performClick()
        })
        assertEquals(1, Backend.server.withdrawals.size)

        // The balance fails three times (the session is gone) after the screen closed.
        Backend.server.reset()
        // Reopened after the sessions are cleared, so the balance call fails while the screen
        // closes.
        activity.findViewById<View>(R.id.paymentText).performClick()
        Backend.inFlight {
            PlayWinScreens.choose(2)
            activity.view<View>(R.id.close_button7).performClick()
        }
    }
}
