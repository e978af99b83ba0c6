/*
 * Exercises the payment-history screen, item 0 of the payment menu. It reports no data for the day
 * it opens on, lists the one payment of a chosen date, and empties again for a date without
 * payments. It can also be closed while its calls are refused without crashing.
 */
package rs.example.goldan99.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.fragments.PlayWinScreens.view

@RunWith(RobolectricTestRunner::class)
class PaymentPlayWinFragmentTest {
    @Test
    fun listsTheChosenDaysPayments() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.openPayment(0)
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "No Data Found for selected Date" }
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PaymentPlayWinFragment
        PaymentPlayWinFragment.applySelectedDate(fragment, "2025-01-15") // the date picker's answer
        activity.view<View>(R.id.btn_search_history5).performClick()
        val list = activity.view<RecyclerView>(R.id.results_recycler_view_history5)
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.childCount == 1 }
        // The row's five fields are read in layout order: date, VPA, RRN, payment id and amount of
        // the single payment dated 2025-01-15.
        assertEquals(listOf("2025-01-15", "player1@upi", "401500000001", "pay_0001", "500"), listOf(R.id.tv_date, R.id.tv_vpa, R.id.tv_rrn, R.id.tv_payment_id, R.id.tv_amount)
            .map { list.getChildAt(0).findViewById<TextView>(it).text.toString() })

        // A day without payments empties the list.
        PaymentPlayWinFragment.applySelectedDate(fragment, "2025-01-16")
        activity.view<View>(R.id.btn_search_history5).performClick()
        // The looper is idled on every try so that the cleared list is laid out; the toast then
        // repeats the no-data message.
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.childCount == 0 }
        assertEquals("No Data Found for selected Date", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun closingWhileItsCallsFailDoesNotCrash() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.open(R.id.paymentText)
        Backend.server.reset() // the session is gone: the screen's calls are refused
        // choose(0) and the close click run inside inFlight, so the screen comes up and is closed
        // while its refused calls may still be running.
        Backend.inFlight {
            PlayWinScreens.choose(0)
            activity.view<View>(R.id.close_button1).performClick()
        }
        // Closing hides the fragment container.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragmentContainer).visibility)
    }
}
