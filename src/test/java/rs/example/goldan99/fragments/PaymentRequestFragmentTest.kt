/*
 * Tests the add-money screen, item 1 of the payment menu. Amounts below 100 or above 49,999 are
 * refused with toasts. A valid amount is listed as pending and handed on to WhatsApp Web in a
 * browser. Without a session nothing is stored, and closing during calls raises nothing.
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
class PaymentRequestFragmentTest {
    @Test
    fun aRequestWithinTheBoundsIsListedAndSentOn() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.openPayment(1)
        // The balance text is awaited first so that the screen has finished its first load before
        // amounts are tried.
        Backend.waitFor { activity.view<TextView>(R.id.tv_user_balance10).text == "Balance : ₹5000" }
        val amount = activity.view<EditText>(R.id.idEdtPaymentRequest10)
        val add = activity.view<View>(R.id.idBtnMakePaymentRequest10)
        amount.setText("99")
        add.performClick()
        // 99 is one under the minimum; its toast is checked at once, with no wait.
        assertEquals("Minimum Add amount is 100", ShadowToast.getTextOfLatestToast())
        amount.setText("50000")
        add.performClick()
        // 50000 is one over 49,999.
        assertEquals("Add amount cannot be greater than 49,999", ShadowToast.getTextOfLatestToast())

        amount.setText("700")
        add.performClick()
        val list = activity.view<RecyclerView>(R.id.results_recycler_view_payment_request)
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.childCount == 1 }
        assertEquals(listOf("700", "Pending"), listOf(R.id.tv_amount10, R.id.tv_status10).map { list.getChildAt(0).findViewById<TextView>(it).text.toString() })
        // Then WhatsApp, here WhatsApp Web in a browser, with the request's text.
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // The started intent wraps the browser intent in Intent.EXTRA_INTENT, as a chooser intent
        // does.
        val web = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Add Payment Request successful for player1 with amount 700.", web.data!!.getQueryParameter("text"))
        // The link must begin with WhatsApp Web's send path and its phone parameter; the text
        // parameter follows the &.
        assertTrue(web.dataString!!.startsWith("https://web.whatsapp.com/send?phone=+919000000200&"))
    }

    @Test
    fun opensWithoutASession() {
        Backend.reset()
        val activity = PlayWinScreens.openPayment(1)
        activity.view<EditText>(R.id.idEdtPaymentRequest10).setText("700")
        activity.view<View>(R.id.idBtnMakePaymentRequest10).performClick()
        Backend.settle()
        // Without a sign-in, the click must leave the server's payment list empty.
        assertEquals(0, Backend.server.payments.size)
    }

    @Test
    fun closingWhileItsCallsRunDoesNotCrash() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.openPayment(1)
        activity.view<EditText>(R.id.idEdtPaymentRequest10).setText("700")
        val close = activity.view<View>(R.id.close_button10)
        // Clicking add and then close at once must make inFlight give an empty list, and the
        // request must still reach the server.
        assertEquals(emptyList<Throwable>(), Backend.inFlight {
            activity.view<View>(R.id.idBtnMakePaymentRequest10).performClick()
            close.performClick()
        })
        assertEquals(1, Backend.server.payments.size)

        // The balance fails three times (the session is gone) after the screen closed.
        Backend.server.reset()
        // The payment menu is reopened after the sessions are cleared, so the screen's balance
        // call fails while the screen is being closed.
        activity.findViewById<View>(R.id.paymentText).performClick()
        Backend.inFlight {
            PlayWinScreens.choose(1)
            activity.view<View>(R.id.close_button10).performClick()
        }
    }
}
