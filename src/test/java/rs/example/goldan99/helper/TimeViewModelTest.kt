/*
 * Runs TimeViewModel on Robolectric's clock in UTC. At 10:52:30 it shows the 10:45 draw, 11:00 as
 * next and 07:30 remaining. Eight minutes later it has moved one draw on and called the time-over
 * dialog once. A sync against a closed port ends with "Error" as the remaining time.
 */
package rs.example.goldan99.helper

import android.os.Looper
import android.os.SystemClock
import java.net.ServerSocket
import java.time.Duration
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Instrumenting the helper package lets TimeViewModel read Robolectric's clock, and gives this class
// its own sandbox, so RetrofitClient4 is built here with the closed port of the second test.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["rs.example.goldan99.helper"])
class TimeViewModelTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun drawTimesCountdownAndTimeOverDialogFollowTheClock() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        SystemClock.setCurrentTimeMillis(1714560750000) // 2024-05-01 10:52:30
        val model = TimeViewModel()
        var dialogs = 0
        model.setDialogCallback(object : TimeViewModel.DialogCallback {
            override fun showTimeOverDialog() { dialogs++ }
        })
        model.startCountdownUsingOffset()
        looper.idle()
        assertEquals(listOf("10:52:30 AM", "10:45 AM", "11:00 AM", "07:30"),
            listOf(model.currentTime.value, model.currentDrawTime.value, model.nextDrawTime.value, model.remainingTime.value))
        looper.idleFor(Duration.ofMinutes(8))
        // At 11:00:30 the current draw is 11:00, the next is 11:15, and 14:30 remains.
        assertEquals(listOf("11:00 AM", "11:15 AM", "14:30", 1),
            listOf(model.currentDrawTime.value, model.nextDrawTime.value, model.remainingTime.value, dialogs))
    }

    @Test
    fun failedSyncReachesTheRemainingTimeReaders() {
        // Port 0 picks a free port, which is closed again at once, so nothing listens there.
        val closed = "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/"
        val old = System.setProperty("goldan99.base_url", closed)
        val model = TimeViewModel()
        model.syncServerTimePeriodically()
        if (old == null) System.clearProperty("goldan99.base_url") else System.setProperty("goldan99.base_url", old)
        // Polls up to 200 times, 25 ms apart, idling the looper so a value posted from the failing
        // call gets delivered.
        repeat(200) { if (model.remainingTime.value != "Error") { Thread.sleep(25); looper.idle() } }
        assertEquals("Error", model.remainingTime.value)
    }
}
