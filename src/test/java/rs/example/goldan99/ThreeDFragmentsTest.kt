/*
 * Drives each 3D side screen (results, history, cancel, accounts, password change and advance
 * draw) through ThreeDGame's own buttons and checks what it shows and what reaches the Backend
 * server. Each test first calls start(), or sets up its own session, before doing anything else.
 * start() signs in, picks the device's time zone, sets the server clock and then builds the
 * activity. After that, the helpers look up views in the open fragment and fall back to the
 * activity. A screen counts as closed when the main section is visible again and the fragment
 * container is hidden and empty.
 */
package rs.example.goldan99

import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.GridLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import rs.example.goldan99.fragments.ResultFragment
import stubs.result3d

// The 3D screens, each opened through ThreeDGame's navigation against the stand-in.
@RunWith(RobolectricTestRunner::class)
class ThreeDFragmentsTest {
    /**
     * A getter, so each use fetches the shadow of the main looper; tests call idleFor on it to run
     * the fragments' timed callbacks one simulated second at a time.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())
    private lateinit var controller: ActivityController<ThreeDGame>
    private val game get() = controller.get()

    // Destroying the screen stops its NotificationManager1, which would call on into later tests.
    @After
    fun destroy() {
        controller.destroy()
    }

    // The device's zone is set so that its clock (the advance-draw grid's) is inside the draw window.
    private fun start(time: String? = "10:07") {
        Backend.signIn()
        // The UTC hour picks an offset that puts the device's clock between 10:00 and 19:59. Hours
        // 10..19 keep offset 0. Any other hour lands on noon: at UTC 05 the offset is (36 - 5) %
        // 24 = 7, so the local time is 12. At UTC 22 the offset is 14, so the local time is 36 %
        // 24 = 12.
        val hour = ZonedDateTime.now(ZoneOffset.UTC).hour
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(if (hour in 10..19) 0 else (36 - hour) % 24)))
        // A null time hands the server the device's current local time. That is read after the
        // zone change above, so the server and the device agree on which draws remain.
        Backend.clock(time ?: LocalTime.now().toString())
        // The activity is built only after sign-in and the clock are set, because setup() runs
        // create, start and resume, and its first loads already ask the server.
        controller = Robolectric.buildActivity(ThreeDGame::class.java).setup()
    }

    /**
     * Returns null while no fragment is in the container, which assertClosedBack relies on.
     */
    private fun screen() = game.supportFragmentManager.findFragmentById(R.id.fragmentContainer)?.view
    /**
     * The view is looked up in the open fragment first and in the activity otherwise, so the same
     * helper works for both the header buttons and the screens' own buttons. Backend.settle is
     * called after every click, before any assertion runs.
     */
    private fun click(id: Int) {
        (screen()?.findViewById<View>(id) ?: game.findViewById(id)).performClick()
        Backend.settle()
    }
    /**
     * The !! means this may only be called while a screen is open.
     */
    private fun text(id: Int) = screen()!!.findViewById<TextView>(id).text.toString()
    /**
     * A RecyclerView has no child rows until it has been measured and laid out. measure(0, 0)
     * passes an unspecified size, and the 1000 by 5000 layout binds the rows that fit. Only the
     * rows that are attached are returned.
     */
    private fun rows(id: Int): List<View> = screen()!!.findViewById<RecyclerView>(id).run {
        measure(0, 0)
        layout(0, 0, 1000, 5000)
        (0 until childCount).map(::getChildAt)
    }
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    // Buys the number as a game A straight at rate 10 through ThreeDGame's buy, for each draw chosen.
    private fun buy(number: String, draws: List<String>) {
        // Only the unchecked boxes of game A and STR are clicked, because clicking a box that is
        // already checked would clear it.
        listOf(R.id.checkBoxA3d1, R.id.checkBoxSTR3d2).map { game.findViewById<CheckBox>(it) }.filter { !it.isChecked }.forEach { it.performClick() }
        game.findViewById<EditText>(R.id.numFromEdt).setText(number)
        click(R.id.rate10Radio)
        // edit_number2 adds the typed number to the basket, and buyButton2 then posts that basket
        // for the chosen draws.
        click(R.id.edit_number2)
        click(R.id.buyButton2)
        // The server must end up with one ticket per chosen draw, in the same order as the draws
        // list.
        Backend.waitFor { Backend.server.tickets.size == draws.size }
        assertEquals(draws, Backend.server.tickets.map { it.nxtDraw })
    }
    /**
     * Builds throwaway TextViews carrying the draw labels and passes them to ThreeDGame the same
     * way a selection from the advance-draw grid would be passed.
     */
    private fun choose(vararg draws: String) = game.handleSelectedTextViews(draws.map { TextView(game).apply { text = it } })

    /**
     * A closed screen means the main section linearLayout9 is visible again, the container is gone
     * and no fragment view remains.
     */
    private fun assertClosedBack() {
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.linearLayout9).visibility)
        assertEquals(View.GONE, game.findViewById<View>(R.id.fragmentContainer).visibility)
        assertEquals(null, screen())
    }

    @Test
    fun resultsListTheDaysDrawsWithTheirNumbersAndCountDownToTheNext() {
        start()
        click(R.id.resultText2)
        // The results list is expected to hold four rows for the day at the 10:07 server clock.
        Backend.waitFor { rows(R.id.results_recycler_view_history).size == 4 }
        val latest = rows(R.id.results_recycler_view_history)[0]
        // The expected digits come from the stubbed result of today's 10:00 draw. The three B
        // cells of the newest row, joined together, must equal its "B" value.
        val drawn = result3d(LocalDate.now().atTime(10, 0))
        assertEquals("10:00 AM", latest.text(R.id.tv_timeSTR1))
        assertEquals(drawn.getValue("B"), listOf(R.id.tv_B1, R.id.tv_B2, R.id.tv_B3).joinToString("") { latest.text(it) })
        // The countdown shows minutes 00 to 19 and seconds 00 to 59 after the fixed prefix.
        assertTrue(text(R.id.tv_nextDrawTime_result).matches(Regex("Next Draw in: [01]\\d:[0-5]\\d")))
        // A day without results empties the list.
        ResultFragment.applySelectedDate(game.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as ResultFragment, LocalDate.now().plusDays(1).toString())
        // Searching tomorrow's date shows both the empty list and the toast checked below.
        click(R.id.btn_search_result)
        assertEquals(0, rows(R.id.results_recycler_view_history).size)
        assertEquals("No results found", ShadowToast.getTextOfLatestToast())
        click(R.id.close_button4)
        assertClosedBack()
    }

    @Test
    fun aWinningTicketShowsInHistoryIsClaimedOnceAndIsSummedInAccounts() {
        start()
        // Buying the A number that the 10:15 draw will produce makes the ticket a winner once the
        // clock passes 10:15.
        val number = result3d(LocalDate.now().atTime(10, 15)).getValue("A")
        choose("10:15 AM")
        buy(number, listOf("10:15 AM"))
        // Moving the server past 10:15 settles the draw before the history screen is opened.
        Backend.clock("10:16")
        click(R.id.historyText2)
        Backend.waitFor { rows(R.id.results_recycler_view_history).size == 1 }
        val row = rows(R.id.results_recycler_view_history)[0]
        assertEquals("10:15 AM", row.text(R.id.tv_current_draw_time12))
        row.findViewById<View>(R.id.tv_ticket_result12).performClick()
        val dialog = ShadowDialog.getLatestDialog() as Dialog
        // The first four children of the ticket grid are skipped. The remaining cells are the
        // ticket's number, type, rate and game, in that order.
        val cells = dialog.findViewById<GridLayout>(R.id.ticketGridLayout2).run { (4 until childCount).map { (getChildAt(it) as TextView).text } }
        assertEquals(listOf(number, "STR", "10", "A"), cells)
        dialog.findViewById<View>(R.id.closeButton22).performClick()
        assertFalse(dialog.isShowing)
        row.findViewById<View>(R.id.tv_take_winning).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Congratulations! You won 10000" }
        click(R.id.close_button3)
        assertClosedBack()
        // The balance is 5000 minus the 10 staked plus the 10000 won, which gives 14990.
        Backend.waitFor { game.findViewById<TextView>(R.id.userBalance2).text == "Balance: 14990" }
        click(R.id.historyText2)
        Backend.waitFor { rows(R.id.results_recycler_view_history).size == 1 }
        // After reopening the history, the claimed ticket shows "Claimed" and its button is
        // disabled, so it can't be claimed a second time.
        rows(R.id.results_recycler_view_history)[0].findViewById<TextView>(R.id.tv_take_winning).run {
            assertEquals(listOf("Claimed", false), listOf(text, isEnabled))
        }
        click(R.id.close_button3)

        click(R.id.accountText2)
        val list = screen()!!.findViewById<ListView>(R.id.results_list_view_accounts)
        Backend.waitFor { list.adapter.count == 1 }
        val summary = list.adapter.getView(0, null, list)
        // Play 10, won 10000, and a commission of 0.5 on the play. The net is 10 - 0.5 - 10000 =
        // -9990.5.
        assertEquals(listOf("10.0", "10000.0", "0.5", "-9990.5"),
            listOf(R.id.tv_play_point, R.id.tv_won_points, R.id.tv_commission, R.id.tv_net_to_pay).map { summary.text(it) })
        summary.findViewById<View>(R.id.btn_print1).performClick()
        // Printing starts a chooser. Its EXTRA_INTENT is the view intent for the PDF, and the last
        // path segment of that intent's URI names the file written under filesDir/Documents.
        val shown = shadowOf(game).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", shown.type)
        assertTrue(File(game.filesDir, "Documents/" + shown.data!!.lastPathSegment).readText().startsWith("%PDF"))
    }

    @Test
    fun ticketsAreCancelledOneOrAllWithRefundsAndAPassedDrawLeavesTheListAfterIt() {
        start()
        val draws = listOf("10:15 AM", "10:30 AM", "10:45 AM")
        choose(*draws.toTypedArray())
        // Three tickets at 10 each take the balance from 5000 to 4970.
        buy("111", draws)
        click(R.id.cancelText2)
        Backend.waitFor { rows(R.id.results_recycler_view3).size == 3 }
        rows(R.id.results_recycler_view3).single { it.text(R.id.tv_draw_time3) == "10:45 AM" }.findViewById<View>(R.id.tv_cancel3).performClick()
        Backend.waitFor { rows(R.id.results_recycler_view3).size == 2 }
        assertEquals("Ticket cancelled successfully", ShadowToast.getTextOfLatestToast())
        // Cancelling the 10:45 ticket refunds 10, so the balance goes from 4970 to 4980.
        assertEquals(4980, Backend.server.users.getValue("player1").balance)
        // the reload just after the 10:15 draw, once the countdown has synced with the stand-in
        Backend.clock("10:15:02")
        Backend.waitFor {
            looper.idleFor(Duration.ofSeconds(1))
            rows(R.id.results_recycler_view3).map { it.text(R.id.tv_draw_time3) } == listOf("10:30 AM")
        }
        click(R.id.btn_cancel_all)
        // (a reload of the burst still under way may list the ticket again)
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "All tickets canceled successfully" }
        // Cancel all refunds only the 10:30 ticket, so the balance goes from 4980 to 4990. The
        // 10:15 ticket's stake stays spent.
        assertEquals(4990, Backend.server.users.getValue("player1").balance)
        click(R.id.close_button2)
        assertClosedBack()
    }

    @Test
    fun accountsRangeEndsTodayInAZoneWestOfUtc() {
        start()
        // The zone is changed after the activity is up, so the accounts screen must read today's
        // date when it opens rather than at launch.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        click(R.id.accountText2)
        assertEquals(LocalDate.now(ZoneId.of("America/New_York")).toString(), text(R.id.tv_selected_date2_accounts))
    }

    @Test
    fun withoutASessionAPasswordChangeAndCancelAllSendNothing() {
        // Reset without signing in, so the activity starts with no session.
        Backend.reset()
        controller = Robolectric.buildActivity(ThreeDGame::class.java).setup()
        click(R.id.changePasswordText2)
        listOf(R.id.idEdtNewPassword, R.id.idEdtConfirmPassword).forEach { screen()!!.findViewById<EditText>(it).setText("secret9") }
        click(R.id.idBtnChangePassword)
        assertEquals("Error changing password", ShadowToast.getTextOfLatestToast())
        click(R.id.close_button6)
        click(R.id.cancelText2)
        // Cancel all with no session leaves the list empty.
        click(R.id.btn_cancel_all)
        assertEquals(0, rows(R.id.results_recycler_view3).size)
    }

    @Test
    fun aPasswordChangeNeedsTwoMatchingEntries() {
        start()
        click(R.id.changePasswordText2)
        screen()!!.findViewById<EditText>(R.id.idEdtNewPassword).setText("secret9")
        // With only one entry filled in, the change is rejected before anything is sent.
        click(R.id.idBtnChangePassword)
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast())
        screen()!!.findViewById<EditText>(R.id.idEdtConfirmPassword).setText("secret8")
        click(R.id.idBtnChangePassword)
        assertEquals("New password and confirm password do not match", ShadowToast.getTextOfLatestToast())
        screen()!!.findViewById<EditText>(R.id.idEdtConfirmPassword).setText("secret9")
        click(R.id.idBtnChangePassword)
        // On success the screen closes itself, and the server now holds the new password.
        Backend.waitFor { screen() == null }
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())
        assertEquals("secret9", Backend.server.users.getValue("player1").password)
        assertClosedBack()
    }

    @Test
    fun advanceDrawsChosenInTheGridAreTheDrawsTheNextBuyPosts() {
        // A null time gives the server the device's own clock, so the grid's remaining draws and
        // the server's remaining draws match.
        start(null)
        click(R.id.advanceDrawText2)
        val cells = screen()!!.findViewById<GridLayout>(R.id.grid_layout_advance_draw).run { (0 until childCount).map { getChildAt(it) as TextView } }
        // The counter equals the number of cells in the grid.
        assertEquals("Remaining Draw: ${cells.size}", text(R.id.remaining_draw_text_view))
        cells[0].performClick()
        cells[2].performClick()
        // The fragment is captured before closing, because once okay_button is clicked the
        // container no longer holds it.
        val fragment = game.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        click(R.id.okay_button)
        assertClosedBack()
        // The countdown's second-by-second runnable stopped with the screen.
        assertFalse(ReflectionHelpers.getField<Handler>(fragment, "handler").hasCallbacks(ReflectionHelpers.getField(fragment, "countdownRunnable")))
        // The next buy must post exactly the two picked draws, in grid order.
        buy("222", listOf(cells[0], cells[2]).map { it.text.toString() })
    }
}
