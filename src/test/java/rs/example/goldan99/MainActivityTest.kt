/*
 * Checks MainActivity's header, results and navigation on Robolectric against the local test
 * server. Tests sign player1 in first and often fix the server clock, then build the activity.
 * Backend.waitFor idles the main looper until the screen shows what the server's answers should
 * produce. Where time must pass, each wait also advances the looper's clock so that timers fire.
 * Expected results come from result2d, so they match what the server returns for the same draw
 * time.
 */
package rs.example.goldan99

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rs.example.goldan99.fragments.ResultPlayWinFragment
import stubs.result2d

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Builds the activity through resume, reading the session that signIn put in user_prefs.
     */
    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * True once the activity has started LoginActivity. peek leaves the intent in place for later
     * checks.
     */
    private fun MainActivity.openedLogin() =
        shadowOf(this).peekNextStartedActivity()?.component?.className == LoginActivity::class.java.name

    @Test
    fun headerShowsBalanceAndServerClock() {
        Backend.signIn()
        Backend.clock("10:07")
        val activity = start()
        Backend.waitFor {
            // Advancing the looper one second per check lets the clock and balance timers run.
            looper.idleFor(Duration.ofSeconds(1))
            // Only the start is compared, so the seconds shown after 10:07 do not matter.
            activity.text(R.id.timeText1).startsWith("10:07") && activity.text(R.id.userBalance1) == "Balance : ₹5000"
        }
        assertEquals("player1", activity.text(R.id.username1))
        // The next draw after 10:07 on the 15-minute schedule is 10:15.
        assertEquals("Next Draw: 10:15 AM", activity.text(R.id.nextDrawText1))
    }

    @Test
    fun notificationsShowInTheHeader() {
        Backend.signIn()
        val activity = start()
        // No clock is set, so this needs only the notification fetch to land.
        Backend.waitFor { activity.text(R.id.notificationText) == "Draws every 15 minutes from 9:15 AM to 10:00 PM" }
    }

    @Test
    fun deactivatedUserIsLoggedOut() {
        Backend.signIn()
        // Status 0 marks player1 as deactivated before the activity first asks about the user.
        Backend.server.users.getValue("player1").status = 0
        val activity = start()
        Backend.waitFor { looper.idleFor(Duration.ofMillis(500)); activity.openedLogin() }
        assertEquals("player1 is Deactivated.", ShadowToast.getTextOfLatestToast())
        // Logging out on deactivation also removes the stored token.
        assertNull(activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("token1", null))
    }

    @Test
    fun todaysResultsShowByDrawAndRange() {
        Backend.signIn()
        Backend.clock("10:07")
        val activity = start()
        val today = LocalDate.now()
        val latest = result2d(today.atTime(10, 0))
        // At 10:07 the latest draw is 10:00, and resText1 through resText10 show its first ten
        // values.
        Backend.waitFor { activity.text(R.id.resText1) == "${latest[0]}" }
        assertEquals("${latest[9]}", activity.text(R.id.resText10))
        // Choosing the 30–39 range moves resText1 to index 10 of the same draw.
        activity.selectedTextBoxId = R.id.checkBox30_39
        activity.updateResultTexts(activity.selectedTextBoxId)
        assertEquals("${latest[10]}", activity.text(R.id.resText1))
        // The draw-time list, latest first; a tapped time shows that draw.
        val list = activity.findViewById<RecyclerView>(R.id.HorizontalScrollTime1)
        // Draws at 9:15, 9:30, 9:45 and 10:00 have happened by 10:07, so there are four times,
        // latest first.
        Backend.waitFor { list.childCount == 4 }
        list.getChildAt(3).performClick()
        // Child 3 is 9:15, and the 30–39 range is still selected, hence index 10.
        assertEquals("${result2d(today.atTime(9, 15))[10]}", activity.text(R.id.resText1))
    }

    @Test
    fun theNextDrawsResultShowsAfterTheDraw() {
        Backend.signIn()
        Backend.clock("10:14")
        val activity = start()
        Backend.waitFor { activity.text(R.id.resText1) == "${result2d(LocalDate.now().atTime(10, 0))[0]}" }
        // Moving the clock to one second before the draw lets the one-second idles below cross
        // 10:15.
        Backend.clock("10:14:59")
        val drawn = result2d(LocalDate.now().atTime(10, 15))
        Backend.waitFor {
            looper.idleFor(Duration.ofSeconds(1))
            // After the draw, the next one is 10:30.
            activity.text(R.id.resText1) == "${drawn[0]}" && activity.text(R.id.nextDrawText1) == "Next Draw: 10:30 AM"
        }
    }

    @Test
    fun navControlOpensItsScreenWhichClosesBack() {
        Backend.signIn()
        val activity = start()
        activity.findViewById<View>(R.id.resultText).performClick()
        // Fragment transactions run on the main looper, so it is idled before the fragment is
        // looked up.
        looper.idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is ResultPlayWinFragment)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.nav_buttons).visibility)
        activity.findViewById<View>(R.id.close_button4).performClick()
        looper.idle()
        // Closing pops the screen off the back stack, hides the container and shows the navigation
        // buttons again.
        assertEquals(0, activity.supportFragmentManager.backStackEntryCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fragmentContainer).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_buttons).visibility)
    }

    @Test
    fun logoutClearsTheTokenAndReturnsToLogin() {
        Backend.signIn()
        val activity = start()
        activity.findViewById<View>(R.id.logout1).performClick()
        Backend.waitFor { activity.openedLogin() }
        // Logout removes the token and finishes the activity, so the next launch asks for a login.
        assertNull(activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getString("token1", null))
        assertTrue(activity.isFinishing)
    }
}
