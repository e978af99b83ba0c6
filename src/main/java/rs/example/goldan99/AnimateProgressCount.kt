package rs.example.goldan99

import android.widget.TextView
import kotlinx.coroutines.delay

suspend fun animateProgressCount(successfulCount: Int, progressText: TextView, totalCount: Int) {
    if (successfulCount < 0) return  // Ensure there's no negative count

    // Start the counting animation from 0 to the successfulCount
    for (count in 0..successfulCount) {
        // The range includes both ends, so successfulCount 3 shows 0 to 3: four updates in about
        // 80 ms.
        progressText.text = "Inserting record: ${count}/${totalCount}"
        delay(20) // Adjust this delay to control the speed of the count animation
    }
}
