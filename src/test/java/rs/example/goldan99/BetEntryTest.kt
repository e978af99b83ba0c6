/*
 * Drives MainActivity's 2D bet screen against the local test server. Each test signs in, sets the
 * server clock to 10:07 and builds the activity. It then fills quantities, ticks block and range
 * boxes, and presses buy. Finally it checks the screen, the result dialog, and the tickets the
 * server stored. The asserted amounts work out to 2 per unit of quantity, and player1 starts with
 * a balance of 5000.
 */
package rs.example.goldan99

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// The 2D bet entry and buy of MainActivity.
@RunWith(RobolectricTestRunner::class)
class BetEntryTest {
    private fun start(): MainActivity {
        // signIn resets the server, including its clock, so the clock is set after it. Both happen
        // before the activity is built, so its first requests see the session and 10:07.
        Backend.signIn()
        Backend.clock("10:07")
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun MainActivity.edit(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun MainActivity.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }
    /**
     * Reads the message of the most recent dialog, which is where the buy result is reported.
     */
    private fun resultMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString()

    @Test
    fun aBetOnTwoDrawsReachesTheServerForEachAndTheBalanceDrops() {
        val activity = start()
        activity.edit(R.id.edt1045, "2")
        activity.edit(R.id.edt1007, "1")
        activity.click(R.id.checkTextBox_1300, R.id.checkBox30_39)
        // Two draw times are given straight to handleSelectedTextViews as TextViews made here, not
        // picked from the time list.
        activity.handleSelectedTextViews(listOf("10:15 AM", "10:30 AM").map { TextView(activity).apply { text = it } })
        assertEquals("3345", activity.findViewById<EditText>(R.id.edt1045).hint)
        assertEquals(listOf("6", "12"), listOf(activity.text(R.id.quant3), activity.text(R.id.amt3)))
        // Two quantities (2 and 1) on two numbers across four blocks make 12 per draw. Over 2
        // draws that is 24 units, and at 2 each that is 48.
        assertEquals("Draws 2   Qty 24   Amt 48", activity.text(R.id.tv_total_all_1))
        activity.click(R.id.buyNowText)
        // 5000 − 48 = 4952.
        Backend.waitFor { activity.text(R.id.userBalance1) == "Balance : ₹4952" }
        val tickets = Backend.server.tickets.sortedBy { it.nxtDraw }
        assertEquals(listOf("10:15 AM", "10:30 AM"), tickets.map { it.nxtDraw })
        tickets.forEach {
            // Each draw stores eight entries: numbers 1007 and 1045, each followed by its
            // quantity, in each of the four blocks 10, 13, 30 and 33.
            assertEquals("10071,10452,13071,13452,30071,30452,33071,33452", it.tckResult)
            assertEquals(listOf(12, 24), listOf(it.qty, it.amt))
        }
        // The expected text ends with a space and is compared exactly.
        assertEquals("2/2 Total Bet Placed Successfully ", resultMessage())
        assertEquals("", activity.text(R.id.edt1045))
        assertTrue(activity.buyButton.isEnabled)
    }

    @Test
    fun rowAndColumnEntriesFillTheNumbersOfTheKindsChecked() {
        val activity = start()
        activity.click(R.id.checkBoxEven)
        activity.edit(R.id.all1020_row_1, "3")
        activity.click(R.id.checkBoxEven, R.id.checkBoxFP)
        activity.edit(R.id.edt1005_column_all, "1")
        // With Even ticked, the row value 3 lands only in edt1020, 1022, 1024, 1026 and 1028.
        assertEquals(listOf("3", "", "3", "", "3", "", "3", "", "3", ""), (1020..1029).map { activity.text(activity.resources.getIdentifier("edt$it", "id", activity.packageName)) })
        assertEquals(listOf("", "1"), listOf(activity.text(R.id.edt1045), activity.text(R.id.edt1055)))
        // The five row cells of 3 make 15 of the 16.
        assertEquals("16", activity.text(R.id.quant0))
    }

    @Test
    fun aBetWithNoBlockIsEmptyAndRefused() {
        val activity = start()
        activity.edit(R.id.edt1045, "2")
        activity.click(R.id.checkBox_1000, R.id.buyNowText)
        // The buy is refused on the device before any request is sent. The server holds no ticket
        // and the button stays enabled.
        assertEquals("Enter a quantity to buy", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.buyButton.isEnabled)
        assertEquals(0, Backend.server.tickets.size)
    }

    @Test
    fun aDrawTheServerRefusesIsReportedAndTheBetKept() {
        val activity = start()
        Backend.server.users.getValue("player1").balance = 5
        // Idles the looper 200 ms at a time until the activity knows 10:15 AM as the next draw, so
        // the buy targets that draw.
        Backend.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); activity.nextDrawTimeString == "10:15 AM" }
        activity.edit(R.id.edt1045, "9")
        activity.click(R.id.buyNowText)
        Backend.waitFor { activity.buyButton.isEnabled }
        // A quantity of 9 costs 18, which is more than the balance of 5. The draw is refused and
        // the entry is kept for another try.
        assertEquals("These records were not inserted for times: 10:15 AM", resultMessage())
        assertEquals("9", activity.text(R.id.edt1045))
    }

    @Test
    fun aBetPlacedForOneOfTwoDrawsIsClearedAndTheBalanceShown() {
        val activity = start()
        // With 20, only one draw of 18 fits. Which of the two is placed may vary, hence the
        // pattern.
        Backend.server.users.getValue("player1").balance = 20
        activity.edit(R.id.edt1045, "9")
        activity.handleSelectedTextViews(listOf("10:15 AM", "10:30 AM").map { TextView(activity).apply { text = it } })
        activity.click(R.id.buyNowText)
        Backend.waitFor { activity.buyButton.isEnabled }
        assertTrue(resultMessage().matches(Regex("These records were not inserted for times: 10:(15|30) AM")))
        assertEquals("", activity.text(R.id.edt1045)) // buying again can't place the other draw twice
        // 20 − 18 = 2.
        Backend.waitFor { activity.text(R.id.userBalance1) == "Balance : ₹2" }
    }
}
