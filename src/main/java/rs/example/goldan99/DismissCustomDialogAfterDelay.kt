/*
 * Suspends two seconds without blocking the thread, then dismisses the given dialog.
 */
package rs.example.goldan99

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.delay

suspend fun dismissCustomDialogAfterDelay(dialog: AlertDialog) {
    delay(2000)
    dialog.dismiss()
}
