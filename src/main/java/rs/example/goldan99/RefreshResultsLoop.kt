package rs.example.goldan99

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.coroutineScope

suspend fun MainActivity.refreshResultsLoop() = coroutineScope {
        while (isActive) {
            val time = viewModel.remainingTime.value?.takeIf { it != "Error" }

            // "14:45" becomes 885. A malformed value or "Error" gives 0, which ends the loop.
            val secondsLeft = time?.split(":")?.takeIf { it.size == 2 }?.let {
                val minutes = it[0].toIntOrNull() ?: 0
                val seconds = it[1].toIntOrNull() ?: 0
                minutes * 60 + seconds
            } ?: 0

            // Polls only while 14:30 to 15:00 remains.
            if (secondsLeft in 870..900) {
                selectedDate?.let { fetchResult(it) } // refresh result from backend
                updateResultTexts(selectedTextBoxId)
                delay(5000) // poll every 5 sec
            } else {
                break // exit if time out of window
            }
        }
    }
