/*
 * Checks the 2D history screen against a bet posted directly with PlayWinScreens.bet. The row
 * shows its draw time, and its ticket dialog lists the number and its quantity. The claim button
 * pays the win once and then reads Claimed and is disabled. A day with no bets gives a failure
 * toast instead of rows.
 */
package rs.example.goldan99.fragments

import android.os.Looper
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.fragments.PlayWinScreens.view
import stubs.result2d

@RunWith(RobolectricTestRunner::class)
class HistoryPlayWinFragmentTest {
    @Test
    fun showsAPlacedBetAndClaimsItsWinOnce() {
        val token = PlayWinScreens.start()
        // drawn is the first number result2d gives for today's 09:30 draw, in 1000..1099. So the
        // ticket "${drawn}3" is that four-digit number followed by quantity 3.
        val drawn = result2d(LocalDate.now().atTime(9, 30))[0]
        PlayWinScreens.bet(token, "09:30", "${drawn}3", qty = 3, amt = 30)
        val activity = PlayWinScreens.open(R.id.historyText)
        val list = activity.view<RecyclerView>(R.id.results_recycler_view_history)
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("09:30", row.findViewById<TextView>(R.id.tv_current_draw_time2).text.toString())

        // The ticket's numbers in a dialog, under the header: a number and its quantity a row.
        row.findViewById<TextView>(R.id.tv_ticket_result2).performClick()
        val grid = ShadowDialog.getLatestDialog().findViewById<GridLayout>(R.id.ticketGridLayout2)
        assertEquals(listOf("Number", "Quantity", "$drawn", "3"), (0 until grid.childCount).map { (grid.getChildAt(it) as TextView).text.toString() })

        val claim = row.findViewById<Button>(R.id.tv_take_winning2)
        claim.performClick()
        // win2d gives count 3 × amt 30 × 100 / qty 3 = 3000. The main looper is idled 100 ms
        // before each check so that the rebound row shows it.
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.getChildAt(0).findViewById<TextView>(R.id.tv_win_amt2).text == "3000" }
        assertEquals("Claimed", claim.text.toString())
        assertFalse(claim.isEnabled)
        // 5000 less the 30 staked, plus the 3000 won, credited a single time.
        assertEquals(5000L - 30 + 3000, Backend.server.users.getValue("player1").balance)
    }

    @Test
    fun aDayWithNoBetsShowsTheMessage() {
        PlayWinScreens.start()
        PlayWinScreens.open(R.id.historyText)
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Request failed: No data found" }
    }
}
