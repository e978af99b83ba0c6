/*
 * Shows a non-cancelable "Time Over" warning on the game screen when TimeViewModel calls back. The
 * callback posts ThreeDGameRunnable with code 3 to the UI thread. The static helpers store the
 * built dialog in game.dialog and schedule ThreeDGameRunnable with code 4 two seconds later.
 * dismissTimeOverDialog closes whatever dialog game.dialog holds.
 */
package rs.example.goldan99

import android.os.Handler
import android.os.Looper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import rs.example.goldan99.helper.TimeViewModel

class ThreeDTimeOverDialogCallback(
    private val game: ThreeDGame
) : TimeViewModel.DialogCallback {

    override fun showTimeOverDialog() {
        game.runOnUiThread(ThreeDGameRunnable(game, 3))
    }

    companion object {

        @JvmStatic
        fun dismissTimeOverDialog(game: ThreeDGame) {
            // A null dialog gives null, not true, so nothing is dismissed.
            if (game.dialog?.isShowing == true) {
                game.dialog?.dismiss()
            }
        }

        @JvmStatic
        fun showTimeOverDialogIfActive(game: ThreeDGame) {
            // Does nothing, and schedules nothing, when the activity is finishing or destroyed.
            if (!game.isFinishing && !game.isDestroyed) {
                game.dialog = MaterialAlertDialogBuilder(game)
                    .setTitle("Time Over")
                    .setMessage("Your time is about to expire in 10 sec.")
                    .setCancelable(false)
                    .create()
                game.dialog?.show()

                Handler(Looper.getMainLooper()).postDelayed(
                    ThreeDGameRunnable(game, 4), 2000L
                )
            }
        }

    }

}
