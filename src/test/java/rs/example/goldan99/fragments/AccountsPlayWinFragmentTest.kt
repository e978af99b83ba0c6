package rs.example.goldan99.fragments

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.fragments.PlayWinScreens.view

@RunWith(RobolectricTestRunner::class)
class AccountsPlayWinFragmentTest {
    @Test
    fun sumsTheMonthsBetsAndPrintsAReceipt() {
        val token = PlayWinScreens.start()
        PlayWinScreens.bet(token, "10:15", "10421", amt = 10)
        PlayWinScreens.bet(token, "10:30", "30112", qty = 2, amt = 40)
        val activity = PlayWinScreens.open(R.id.accountText1)
        val list = activity.view<ListView>(R.id.results_list_view_accounts1)
        Backend.waitFor { list.adapter.count == 1 }
        val row = list.adapter.getView(0, null, list)
        // Play 50, no win, 5 % commission for player1.
        assertEquals(listOf("50.0", "0.0", "2.5", "47.5"), listOf(R.id.tv_play_point, R.id.tv_won_points, R.id.tv_commission, R.id.tv_net_to_pay)
            .map { row.findViewById<TextView>(it).text.toString() })

        row.findViewById<TextView>(R.id.btn_print1).performClick()
        val receipts = File(activity.filesDir, "Documents").listFiles()!!
        assertTrue(receipts.single().name.matches(Regex("receipt_\\d+\\.pdf")) && receipts.single().readText().startsWith("%PDF"))
        val view = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://rs.example.goldan99.fileprovider/documents/${receipts.single().name}", view.dataString)
        assertEquals("application/pdf", view.type)
    }
}
