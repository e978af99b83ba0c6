/*
 * Retrofit callback that logs the user out when the server reports an account status of 0. It
 * clears stored values, cancels the activity's status job, shows a toast, empties the login token
 * and removes "token1" from shared preferences. After one second it posts MainActivityRunnable
 * with code 2 on the main looper, and the companion's redirectToLogin opens the login screen and
 * finishes the activity. Any non-zero status or a null body does nothing; errors and failures are
 * only printed.
 */
package rs.example.goldan99

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.dataclasses.StatusResponse

class GetStatusCallback(private val activity: MainActivity) : Callback<StatusResponse> {
    override fun onResponse(call: Call<StatusResponse>, response: Response<StatusResponse>) {
        if (response.raw().isSuccessful) {
            val statusResponse = response.body()
            if (statusResponse != null) {
                if (statusResponse.status == 0) {
                    // This clearing runs in a separate coroutine, so the steps below do not wait
                    // for it to finish.
                    activity.lifecycleScope.launch {
                        activity.storedValues.clearValues("clear")
                    }
                    activity.statusJob?.cancel()
                    println("Status is Deactive for: ${statusResponse.username}")
                    activity.showToast("${statusResponse.username} is Deactivated.")
                    activity.loginToken = ""
                    with(activity.sharedPreferences.edit()) {
                        remove("token1")
                        apply()
                    }
                    // The one-second delay leaves time for the toast to show before the runnable
                    // fires.
                    val mainHandler = Handler(Looper.getMainLooper())
                    mainHandler.postDelayed(MainActivityRunnable(activity, 2), 1000) // Change 1000 to the number of milliseconds you want to wait
                }
            }
        } else {
            println("Error: ${response.errorBody()?.string()}")
        }
    }

    override fun onFailure(call: Call<StatusResponse>, t: Throwable) {
        println("Error: ${t.message}")
    }

    companion object {
        @JvmStatic
        fun redirectToLogin(activity: MainActivity) {
            val intent = Intent(activity, LoginActivity::class.java)
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
