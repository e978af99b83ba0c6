/*
 * Checks the accounts screen of the 2D game: a month's bets are summed with commission and
 * printed, the date range ends on the local date, and closing mid-search shows nothing. Bets are
 * placed on the server through PlayWinScreens before the screen is opened with accountText1.
 */
package rs.example.goldan99.fragments

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import java.io.File
import java.time.LocalDate
import java.time.ZoneId
import java.util.TimeZone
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
class AccountsPlayWinFragmentTest {
    @Test
    fun sumsTheMonthsBetsAndPrintsAReceipt() {
        val token = PlayWinScreens.start()
        // The two bets are for amounts 10 and 40.
        PlayWinScreens.bet(token, "10:15", "10421", amt = 10)
        PlayWinScreens.bet(token, "10:30", "30112", qty = 2, amt = 40)
        val activity = PlayWinScreens.open(R.id.accountText1)
        val list = activity.view<ListView>(R.id.results_list_view_accounts1)
        Backend.waitFor { list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list)
        // Play 50, no win, 5 % commission for player1.
        assertEquals(listOf("50.0", "0.0", "2.5", "47.5"), listOf(R.id.tv_play_point, R.id.tv_won_points, R.id.tv_commission, R.id.tv_net_to_pay)
            .map { row.findViewById<TextView>(it).text.toString() })

        // Printing writes one PDF under filesDir/Documents and starts a chooser. The chooser's
        // EXTRA_INTENT views the file through the app's file provider, under the documents path.
        row.findViewById<TextView>(R.id.btn_print1).performClick()
        val receipts = File(activity.filesDir, "Documents").listFiles()!!
        assertTrue(receipts.single().name.matches(Regex("receipt_\\d+\\.pdf")) && receipts.single().readText().startsWith("%PDF"))
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://rs.example.goldan99.fileprovider/documents/${receipts.single().name}", view.dataString)
        assertEquals("application/pdf", view.type)
    }

    @Test
    fun theRangeEndsTodayInAZoneWestOfUtc() {
        PlayWinScreens.start()
        // The zone is changed after start, so the screen must use that zone's date when it opens.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        val activity = PlayWinScreens.open(R.id.accountText1)
        assertEquals(LocalDate.now(ZoneId.of("America/New_York")).toString(), activity.view<TextView>(R.id.tv_selected_date2_accounts1).text.toString())
    }

    @Test
    fun closingDuringASearchShowsNothing() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.open(R.id.accountText1)
        val close = activity.view<View>(R.id.close_button_accounts1)
        // The search is started and the screen closed within Backend.inFlight. No toast means the
        // late reply was dropped.
        Backend.inFlight {
            activity.view<View>(R.id.btn_submit_accounts1).performClick()
            close.performClick()
        }
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }
}
