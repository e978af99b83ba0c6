/*
 * Suspends for two seconds, then dismisses the given dialog.
 */
package rs.example.goldan99

import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.delay

suspend fun dismissDialogAfterDelay( dialog: AlertDialog) {
        delay(2000)
        dialog.dismiss()
    }
