/*
 * Checks that draws picked in the 2D advance-draw grid are saved to shared preferences and used by
 * the next buy. The zone is chosen so that the device's clock is about noon, which leaves the
 * afternoon's draws in the grid. The test then closes the screen, checks that the countdown
 * stopped, reads the saved choice back through Gson, and buys once with the server clock at 12:00.
 */
package rs.example.goldan99.fragments

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import com.google.gson.Gson
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.TextViewData
import rs.example.goldan99.fragments.PlayWinScreens.view

@RunWith(RobolectricTestRunner::class)
class AdvanceDrawPlayWinFragmentTest {
    @Test
    fun theChosenDrawsAreKeptAndHandedToTheGame() {
        Backend.signIn()
        // The grid counts the day's draws left by the device's clock: a zone where it is about noon.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).hour)))
        val activity = PlayWinScreens.open(R.id.advanceDrawText)
        val grid = activity.view<GridLayout>(R.id.grid_layout_advance_draw)
        assertTrue(grid.childCount >= 36) // 1:00 PM to 10:00 PM at the least
        // Setting 3 in selection_bar is expected to pick the first three cells, which is what
        // chosen records and what the stored data is checked against.
        activity.view<EditText>(R.id.selection_bar).setText("3")
        val chosen = (0..2).map { (grid.getChildAt(it) as TextView).text.toString() }

        // Captured before okay_button closes the screen and the container stops holding it.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as AdvanceDrawPlayWinFragment
        activity.view<View>(R.id.okay_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The countdown's second-by-second runnable stopped with the screen.
        assertFalse(fragment.handler.hasCallbacks(ReflectionHelpers.getField(fragment, "countdownRunnable")))
        // The choice is saved as a JSON array of TextViewData under "selectedTextViewData".
        val stored = activity.getSharedPreferences("AdvanceDrawPref", Context.MODE_PRIVATE).getString("selectedTextViewData", null)
        assertEquals(chosen, Gson().fromJson(stored, Array<TextViewData>::class.java).map { it.text })

        // The next buy goes to the chosen draws.
        Backend.clock("12:00")
        // Typing 1 in one entry field and buying must post one ticket for each chosen draw. The
        // draws are compared as sets, so their order doesn't matter.
        activity.findViewById<EditText>(R.id.edt1045).setText("1")
        activity.findViewById<View>(R.id.buyNowText).performClick()
        Backend.waitFor { Backend.server.tickets.size == 3 }
        assertEquals(chosen.toSet(), Backend.server.tickets.map { it.nxtDraw }.toSet())
    }
}
