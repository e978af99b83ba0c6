/*
 * Checks the 2D cancel screen: bets are cancelled singly and then all at once, each with a refund,
 * and back shows the 2D screen again. Two bets are placed through PlayWinScreens before the screen
 * opens. Every wait advances the main looper 100 ms per round so that the list's reloads run.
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
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.fragments.PlayWinScreens.view

@RunWith(RobolectricTestRunner::class)
class CancelPlayWinFragmentTest {
    @Test
    fun cancelledTicketsLeaveTheListAndAreRefunded() {
        val token = PlayWinScreens.start()
        PlayWinScreens.bet(token, "10:15", "10421", amt = 50)
        // The two bets take 50 and 20, so 70 in total is staked.
        PlayWinScreens.bet(token, "10:30", "30111", amt = 20)
        val activity = PlayWinScreens.open(R.id.cancelText)
        val list = activity.view<RecyclerView>(R.id.results_recycler_view3)
        val looper = shadowOf(Looper.getMainLooper())
        Backend.waitFor { looper.idleFor(Duration.ofMillis(100)); list.childCount == 2 }
        // The row is found by its draw time because the list's order is not asserted.
        val row = (0..1).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_draw_time3).text == "10:15" }
        row.findViewById<View>(R.id.tv_cancel3).performClick()
        Backend.waitFor { looper.idleFor(Duration.ofMillis(100)); list.childCount == 1 }
        assertEquals("10:30", list.getChildAt(0).findViewById<TextView>(R.id.tv_draw_time3).text.toString())
        // Only the 20 bet is still staked after the 50 one is refunded.
        assertEquals(5000L - 20, Backend.server.users.getValue("player1").balance)
        activity.view<View>(R.id.btn_cancel_all).performClick()
        Backend.waitFor { looper.idleFor(Duration.ofMillis(100)); list.childCount == 0 }
        // Cancel all refunds the last 20, bringing the balance back to 5000.
        assertEquals(5000L, Backend.server.users.getValue("player1").balance)

        // Back shows the 2D screen again with the balance refreshed.
        activity.onBackPressedDispatcher.onBackPressed()
        Backend.waitFor { activity.findViewById<TextView>(R.id.userBalance1).text == "Balance : ₹5000" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragmentContainer).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.blocksContainer).visibility)
    }

    @Test
    fun opensWithoutASession() {
        // Reset without a session. The screen must still open, and cancel all must leave the list
        // empty.
        Backend.reset()
        val activity = PlayWinScreens.open(R.id.cancelText)
        activity.view<View>(R.id.btn_cancel_all).performClick() // nothing to cancel
        assertEquals(0, activity.view<RecyclerView>(R.id.results_recycler_view3).childCount)
    }
}
