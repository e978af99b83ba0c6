/*
 * Exercises the main 3D screen, ThreeDGame, from its header, basket and buy flow to its
 * navigation. Each test signs in, fixes the server clock at 10:07 and launches the activity.
 * Tickets are added by typing a number and clicking the add button with the chosen game and type
 * boxes checked. Every launched activity is recorded so that @After can destroy it. A test that
 * destroys its own activity removes it from that record first.
 */
package rs.example.goldan99

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import rs.example.goldan99.fragments.ChangePassword

@RunWith(RobolectricTestRunner::class)
class ThreeDGameTest {
    private val games = mutableListOf<ActivityController<ThreeDGame>>()

    // Destroying each screen stops its NotificationManager1, which would call on into later tests.
    @After
    fun destroy() = games.forEach { it.destroy() }

    /**
     * setup() runs create, start and resume before the controller is recorded.
     */
    private fun launch() = Robolectric.buildActivity(ThreeDGame::class.java).setup().also { games += it }.get()

    private fun start(): ThreeDGame {
        Backend.signIn()
        // Placing the server at 10:07 puts the current draw at 10:00 and the next at 10:15.
        Backend.clock("10:07")
        return launch()
    }

    private fun ThreeDGame.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Clicks the views in the order given. Unlike the fragments test there is no wait afterwards,
     * so the checkboxes are toggled in sequence.
     */
    private fun ThreeDGame.click(vararg ids: Int) = ids.forEach { findViewById<View>(it).performClick() }

    // Adds the number's tickets for the games and types checked, at rate 10.
    private fun ThreeDGame.add(number: String) {
        findViewById<EditText>(R.id.numFromEdt).setText(number)
        click(R.id.rate10Radio, R.id.edit_number2)
    }

    /**
     * The list is measured and laid out so that its rows exist as children. Only rows within 1000
     * pixels are read.
     */
    private fun ThreeDGame.basketRows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.ticketRecyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.ticketTextView).text.toString() }
    }

    @Test
    fun headerShowsBalanceDrawTimesAndResultsAndRefreshesThemAfterADraw() {
        val game = start()
        // The balance starts at 5000, and the results line ends with the 10:00 draw.
        Backend.waitFor { game.text(R.id.userBalance2) == "Balance: 5000" && game.text(R.id.resultTextLinear1).endsWith("10:00") }
        // Each round advances the looper one second until the countdown has turned to the next
        // draw.
        Backend.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            game.text(R.id.drawTime2) == "Next: 10:15 AM"
        }
        assertEquals("Draw: 10:00 AM", game.text(R.id.currentDrawTime2))
        // lets the refresh after the first sync (from the device's draw to the stand-in's) finish
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // A real pause as well as simulated time, so that background work started by the sync can
        // finish.
        Thread.sleep(500)
        Backend.server.users.getValue("player1").balance = 1234
        // One second after the 10:15 draw, the header must move to the 10:30 draw. It must then
        // reload both the balance changed on the server above and the results to show 10:15.
        Backend.clock("10:15:01")
        Backend.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            game.text(R.id.drawTime2) == "Next: 10:30 AM"
        }
        Backend.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            game.text(R.id.userBalance2) == "Balance: 1234" && game.text(R.id.resultTextLinear3).endsWith("10:15")
        }
    }

    @Test
    fun addedTicketsFillTheBasketAndCancellingAnAGroupUpdatesTheTotals() {
        val game = start()
        // All three boxes start unchecked, so this click checks games A and B and type STR.
        game.click(R.id.checkBoxA3d1, R.id.checkBoxB3d1, R.id.checkBoxSTR3d2)
        game.add("123")
        // Unchecking A means 456 is added for B only.
        game.click(R.id.checkBoxA3d1)
        game.add("456")
        assertEquals(listOf("123|STR|10|A", "123|STR|10|B", "456|STR|10|B"), game.ticketList)
        // Three tickets at rate 10 give a total of 30.
        assertEquals("30", game.totalAllText.text.toString())
        // the A row stands for its B twin; the lone B ticket has its own row
        assertEquals(listOf("A   123   STR", "B   456   STR"), game.basketRows())
        // Cancelling the first row removes both 123 tickets, A and B. That leaves 456 alone, with
        // a total of 10.
        game.findViewById<RecyclerView>(R.id.ticketRecyclerView).getChildAt(0).findViewById<View>(R.id.imageButtonCancel).performClick()
        assertEquals(listOf("456|STR|10|B"), game.ticketList)
        assertEquals("10", game.totalAllText.text.toString())
        assertEquals(listOf("B   456   STR"), game.basketRows())
    }

    @Test
    fun buyForTwoDrawsPostsTheBasketForEachAndTheBalanceDrops() {
        val game = start()
        // Checking all games adds A, B and C, so 120 becomes three BOX tickets at 10 each.
        game.click(R.id.checkBoxAll3d1, R.id.checkBoxBox3d2)
        game.add("120")
        game.handleSelectedTextViews(listOf("10:15 AM", "10:30 AM").map { TextView(game).apply { text = it } })
        // 30 per draw times two draws gives 60.
        assertEquals("60", game.totalAllText.text.toString())
        game.click(R.id.buyButton2)
        // The balance goes from 5000 to 4940 after both draws.
        Backend.waitFor { game.text(R.id.userBalance2) == "Balance: 4940" }
        val tickets = Backend.server.tickets
        assertEquals(listOf("10:15 AM", "10:30 AM"), tickets.map { it.nxtDraw })
        // Each server ticket carries the whole basket, joined by commas, with a quantity of 3 and
        // an amount of 30.
        tickets.forEach {
            assertEquals("120|BOX|10|A,120|BOX|10|B,120|BOX|10|C", it.tckResult)
            assertEquals(listOf(3, 30), listOf(it.qty, it.amt))
        }
        assertEquals(listOf<String>(), game.ticketList)
        assertEquals("0", game.totalAllText.text.toString())
    }

    @Test
    fun motorAndRangeKeepTheNumbersOfTheKindsChecked() {
        val game = start()
        // The clicks run in the order given, and checkBoxDouble3d2 is clicked twice.
        game.click(R.id.checkBoxA3d1, R.id.checkBoxSTR3d2, R.id.rate10Radio, R.id.textView1_3d2, R.id.textView2_3d2,
            R.id.checkBoxDouble3d2, R.id.motorText3d2, R.id.textViewAll_3d2, R.id.checkBoxDouble3d2, R.id.checkBoxTriple3d2)
        game.findViewById<EditText>(R.id.numToEdt).setText("222")
        game.add("0")
        // Only the number before the first '|' of each ticket is compared, in basket order.
        assertEquals(listOf("112", "121", "122", "211", "212", "221", "000", "111", "222"), game.ticketList.map { it.substringBefore('|') })
    }

    @Test
    fun aBuyTheServerRefusesKeepsTheBasketAndSaysForWhichDraw() {
        val game = start()
        // A balance of 5 can't cover one 10 ticket, so the server refuses the buy.
        Backend.server.users.getValue("player1").balance = 5
        game.click(R.id.checkBoxA3d1, R.id.checkBoxSTR3d2)
        game.add("123")
        game.click(R.id.buyButton2)
        // The buy button is enabled again once the buy has finished, which is when the dialog can
        // be read.
        Backend.waitFor { game.buyButton.isEnabled }
        assertEquals("Failed for times: ${game.nextDrawTimeString}", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(listOf("123|STR|10|A"), game.ticketList)
    }

    @Test
    fun aBuyPlacedForOneOfTwoDrawsClearsTheBasketAndShowsTheNewBalance() {
        val game = start()
        // A balance of 15 covers the 10:15 ticket but not the 10:30 one, leaving 5.
        Backend.server.users.getValue("player1").balance = 15
        game.click(R.id.checkBoxA3d1, R.id.checkBoxSTR3d2)
        game.add("123")
        game.handleSelectedTextViews(listOf("10:15 AM", "10:30 AM").map { TextView(game).apply { text = it } })
        game.click(R.id.buyButton2)
        Backend.waitFor { game.buyButton.isEnabled }
        assertEquals("Failed for times: 10:30 AM", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(listOf<String>(), game.ticketList) // buying again can't place 10:15 twice
        Backend.waitFor { game.text(R.id.userBalance2) == "Balance: 5" }
    }

    @Test
    fun closingTheGameDuringABuyEndsItQuietly() {
        val game = start()
        game.click(R.id.checkBoxA3d1, R.id.checkBoxSTR3d2)
        game.add("123")
        game.handleSelectedTextViews(listOf("10:15 AM", "10:30 AM").map { TextView(game).apply { text = it } })
        lateinit var progress: android.app.Dialog
        // The click, the capture of the progress dialog and the destroy all happen inside
        // Backend.inFlight. The activity is removed from games so that @After doesn't destroy it a
        // second time.
        Backend.inFlight {
            game.click(R.id.buyButton2)
            progress = ShadowDialog.getLatestDialog()
            games.removeAt(games.lastIndex).destroy()
        }
        assertSame(progress, ShadowDialog.getLatestDialog()) // no result dialog on the closed screen
    }

    @Test
    fun anEmptyBuyIsRefused() {
        val game = start()
        // With an empty basket nothing is posted, and the button stays usable.
        game.click(R.id.buyButton2)
        assertEquals("Add tickets to buy", ShadowToast.getTextOfLatestToast())
        assertTrue(game.buyButton.isEnabled)
        assertEquals(0, Backend.server.tickets.size)
    }

    @Test
    fun aScreenOpensOverTheHiddenSectionsAndClosesBackAndBackLeavesForThe2dScreen() {
        val game = start()
        game.click(R.id.changePasswordText2)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(game.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ChangePassword)
        assertEquals(View.GONE, game.findViewById<View>(R.id.linearLayout9).visibility)
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.fragmentContainer).visibility)
        // The first back press closes the open screen and shows the hidden sections again. The
        // second one leaves for MainActivity and finishes ThreeDGame.
        game.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, game.findViewById<View>(R.id.linearLayout9).visibility)
        assertEquals(View.GONE, game.findViewById<View>(R.id.fragmentContainer).visibility)
        game.onBackPressedDispatcher.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        assertTrue(game.isFinishing)
    }

    @Test
    fun notificationsShowAndADeactivatedUserIsSentBackToThe2dScreen() {
        Backend.signIn()
        // A status of 0 makes the launched activity finish and start MainActivity.
        Backend.server.users.getValue("player1").status = 0
        val game = launch()
        Backend.waitFor { game.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        // The notification line shows the server's "threed_notification" text.
        assertEquals(Backend.server.data["notification"].asJsonObject["threed_notification"].asString, game.text(R.id.notificationText2))
    }
}
