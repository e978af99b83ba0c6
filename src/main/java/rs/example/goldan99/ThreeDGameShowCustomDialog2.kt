package rs.example.goldan99

import g.h
import kotlinx.coroutines.delay

/**
 * Keeps the dialog up 2 seconds, suspending rather than blocking, then dismisses it.
 */
private suspend fun showCustomDialog2(dialog: h) {
    delay(2000)
    dialog.dismiss()
}
