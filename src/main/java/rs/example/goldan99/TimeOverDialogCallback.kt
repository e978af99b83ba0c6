/*
 * Shows a non-cancelable "Time Over" dialog on the main thread and closes it. The callback posts
 * MainActivityRunnable with 3 to the UI thread. The companion builds the dialog and stores it in
 * activity.dialog so dismissTimeOverDialog can reach it, then two seconds later posts the runnable
 * with 4.
 */
package rs.example.goldan99

import android.os.Handler
import android.os.Looper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import rs.example.goldan99.helper.TimeViewModel

class TimeOverDialogCallback(private val activity: MainActivity) : TimeViewModel.DialogCallback {



    override fun showTimeOverDialog() {
        activity.runOnUiThread(MainActivityRunnable(activity, 3))
    }


    companion object {
        @JvmStatic
        fun showTimeOverDialogIfActive(activity: MainActivity) {
            // Showing a dialog on a finishing or destroyed activity would fail, so nothing happens
            // then.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.dialog = MaterialAlertDialogBuilder(activity)
                    .setTitle("Time Over")
                    .setMessage("Your time is about to expire in 10 sec.")
                    .setCancelable(false)
                    .create()
                activity.dialog?.show()

                Handler(Looper.getMainLooper()).postDelayed(
                    MainActivityRunnable(activity, 4), 2000)
            }
        }


        @JvmStatic
        fun dismissTimeOverDialog(activity: MainActivity) {
            if (activity.dialog != null && activity.dialog?.isShowing == true) {
                activity.dialog?.dismiss()
            }
        }
    }
}
