/*
 * Keeps a clock and a 15-minute draw countdown in LiveData, corrected by an offset against a
 * fetched server time. syncServerTimePeriodically fetches the time every 10 seconds and stores
 * serverToLocalTimeOffset; startCountdownUsingOffset ticks about once a second, adds that offset
 * to the device clock and publishes the 12-hour time, the remaining countdown and, through
 * updateDateAndDrawTimes, the date and the current and next slot boundaries. Both loops run in
 * viewModelScope and are cancelled by stopUpdatingTime or onCleared. Until the first successful
 * sync the offset is 0, so the device clock is used unchanged.
 */
package rs.example.goldan99.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TimeViewModel : ViewModel() {

    private val _currentTime = MutableLiveData<String>()
    val currentTime: LiveData<String> = _currentTime

    private val _remainingTime = MutableLiveData<String>()
    val remainingTime: LiveData<String> = _remainingTime

    private val _currentDate = MutableLiveData<String>()
    val currentDate: LiveData<String> = _currentDate
    private val _nextDrawTime = MutableLiveData<String>()
    val nextDrawTime: LiveData<String> = _nextDrawTime
    private val _currentDrawTime = MutableLiveData<String>()
    val currentDrawTime: LiveData<String> = _currentDrawTime

    /**
     * job holds the sync loop and countdownJob the per-second loop; each start method cancels its
     * own previous job first, so at most one of each runs.
     */
    private var job: Job? = null
    private var countdownJob: Job? = null

    /**
     * Server time minus device time in milliseconds; written by the sync loop and read on every
     * countdown tick.
     */
    private var serverToLocalTimeOffset: Long = 0L
    private var dialogCallback: DialogCallback? = null

    interface DialogCallback {
        fun showTimeOverDialog()
    }
    override fun onCleared() {
        super.onCleared()
        stopUpdatingTime()
    }

    fun setDialogCallback(callback: DialogCallback) {
        this.dialogCallback = callback
    }

    fun startCountdownUsingOffset() {
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            while (isActive) {
                val nowMillis = System.currentTimeMillis()
                val adjustedNow = nowMillis + serverToLocalTimeOffset

                val calendar = Calendar.getInstance()
                calendar.timeInMillis = adjustedNow
                val hourOfDay = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)

                // --- 12-hour format with AM/PM ---
                val amPm = if (hourOfDay < 12) "AM" else "PM"
                // Maps 0–23 to 1–12: 0 gives 12 AM, 12 stays 12 PM, 13 gives 1 PM.
                val hour12 = when {
                    hourOfDay == 0 -> 12          // Midnight -> 12 AM
                    hourOfDay > 12 -> hourOfDay - 12
                    else -> hourOfDay
                }
                val formattedTime = String.format(Locale.US, "%02d:%02d:%02d %s", hour12, minute, second, amPm)
                _currentTime.value = formattedTime

                // --- Date and 15-minute slot calculation ---
                updateDateAndDrawTimes(hourOfDay, minute)

                // --- Calculate remaining time to next 15-min slot ---
                val targetCalendar = Calendar.getInstance()
                targetCalendar.timeInMillis = adjustedNow
                // Next quarter-hour boundary: at minute 37, 37/15 = 2 and (2+1)*15 = 45; at minute
                // 50 the result is 60, which becomes minute 0 of the next hour, and at hour 23 the
                // lenient Calendar rolls hour 24 into the next day.
                var nextMinute = (minute / 15 + 1) * 15
                if (nextMinute == 60) {
                    targetCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay + 1)
                    targetCalendar.set(Calendar.MINUTE, 0)
                } else {
                    targetCalendar.set(Calendar.MINUTE, nextMinute)
                }
                targetCalendar.set(Calendar.SECOND, 0)
                targetCalendar.set(Calendar.MILLISECOND, 0)

                val targetTimeMillis = targetCalendar.timeInMillis
                // Example: at 10:37:20.000 the target is 10:45:00, diff is 460000 ms, i.e. 460 s,
                // shown as 07:40.
                var diff = maxOf(0L,targetTimeMillis - adjustedNow)

                // The window is 1000 ms wide, the same as the tick delay, so the dialog callback
                // fires when roughly 30 seconds of the slot remain.
                if(diff in 29001..30000){
                    dialogCallback?.showTimeOverDialog()
                }
                if (diff <= 0) {
                    // Move to next slot
                    targetCalendar.add(Calendar.MINUTE, 15)
                    diff = maxOf(0L,targetCalendar.timeInMillis - adjustedNow)
                }

                val totalSeconds = diff / 1000
                val mins = totalSeconds / 60
                val secs = totalSeconds % 60

                val formattedCountdown = String.format(Locale.getDefault(), "%02d:%02d", mins, secs)
                _remainingTime.value = formattedCountdown

                delay(1000)
            }
        }
    }


    /**
     * The date line uses the device clock at call time, not the offset-adjusted time; only the
     * hour and minute passed in carry the offset.
     */
    private fun updateDateAndDrawTimes(hourOfDay: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        // --- Current Date ---
        val dayName = SimpleDateFormat("EEE", Locale.getDefault()).format(calendar.time)
        val fullDate = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.time)
        _currentDate.value = "Today, $dayName $fullDate"

        // --- Calculate next 15-minute interval ---
        var nextMinute = (minute / 15 + 1) * 15
        // Same rounding as the countdown: hour 10, minute 37 gives next draw 10:45 AM, and the
        // step back below gives current draw 10:30 AM.
        if (nextMinute == 60) {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay + 1)
            calendar.set(Calendar.MINUTE, 0)
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, nextMinute)
        }
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        val nextDrawFmt = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.time)
        _nextDrawTime.value = nextDrawFmt

        // Current slot start is the next boundary minus 15 minutes.
        calendar.add(Calendar.MINUTE, -15)
        val currentDrawFmt = SimpleDateFormat("hh:mm a", Locale.getDefault()).format(calendar.time)
        _currentDrawTime.value = currentDrawFmt
    }


    /**
     * Cancels both loops; either job may still be null if its loop was never started, and the
     * LiveData keep their last values.
     */
    fun stopUpdatingTime() {
        job?.cancel()
        countdownJob?.cancel()
    }

    fun syncServerTimePeriodically() {
        job?.cancel()
        job = viewModelScope.launch {
            while (isActive) {
                try {
                    // Suspends for the network call; any exception skips the offset update for
                    // this round.
                    val response = RetrofitClient4.instance.getCurrentTime()
                    // Convert to timestamp
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.YEAR, response.year)
                        set(Calendar.MONTH, response.month - 1) // Calendar months are 0-indexed
                        set(Calendar.DAY_OF_MONTH, response.day)
                        set(Calendar.HOUR_OF_DAY, response.hour)
                        set(Calendar.MINUTE, response.minute)
                        set(Calendar.SECOND, response.second)
                        set(Calendar.MILLISECOND, 0)
                    }
                    // Fields are read in the device's default time zone with milliseconds set to
                    // 0, and the local stamp is taken after the response arrives, so the request's
                    // round-trip time is folded into the offset.
                    val serverMillis = calendar.timeInMillis
                    val localMillis = System.currentTimeMillis()

                    // Calculate offset
                    serverToLocalTimeOffset = serverMillis - localMillis

                } catch (e: Exception) {
                    e.printStackTrace()
                    // The last good offset is kept. Readers of remainingTime show "Error" until the
                    // countdown's next tick.
                    _remainingTime.value = "Error"
                }

                // The delay also runs after a failure, so retries happen every 10 seconds.
                delay(10000) // 10 sec
            }
        }
    }
}
