/*
 * After the next draw time changes, waits ten seconds, then refetches the selected date's result,
 * updates the result texts and reloads the balance.
 */
package rs.example.goldan99

import android.util.Log
import kotlinx.coroutines.delay

suspend fun MainActivity.watchNextDrawTime() {
        if (currentDrawTimeString != null) {
            // previousNextDrawTime isn't updated here.
            if (nextDrawTimeString != previousNextDrawTime) {
                delay(10000) // Wait for 10 seconds after NextDrawTime changes
                Log.d("nextDrawTime", "NextDrawTime is $nextDrawTimeString and previous is $previousNextDrawTime")
                selectedDate?.let { fetchResult(it) }
                updateResultTexts(selectedTextBoxId)
                loginToken?.let { token -> getBalance(token) }
            }
        }
    }
