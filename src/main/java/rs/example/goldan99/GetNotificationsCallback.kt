/*
 * Retrofit callback that fills the activity's notification text view with fetched notifications.
 * On a 2xx reply whose body has status true, each data item's unique_notification is joined one
 * per line and written to the view. It then posts MainActivityRunnable with code 1 to the view's
 * queue, so it runs later rather than at once. Any other outcome only prints to standard output.
 * The companion's static method calls animateHeaderText on that same view.
 */
package rs.example.goldan99

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.dataclasses.NotifcationResponse1

class GetNotificationsCallback(private val activity: MainActivity) : Callback<NotifcationResponse1> {
    override fun onResponse(call: Call<NotifcationResponse1>, response: Response<NotifcationResponse1>) {
        if (response.raw().isSuccessful) {
            val notificationResponse = response.body()
            if (notificationResponse != null && notificationResponse.status) {
                val notifications = notificationResponse.data.map { it.unique_notification }
                activity.notificationTextview.text = notifications.joinToString("\n")
                activity.notificationTextview.post(MainActivityRunnable(activity, 1))
            } else {
                println("Failed to fetch notifications.")
            }
        } else {
            println("Error: ${response.errorBody()?.string()}")
        }
    }

    override fun onFailure(call: Call<NotifcationResponse1>, t: Throwable) {
        println("Error: ${t.message}")
    }

    companion object {
        @JvmStatic
        fun runAnimateHeaderText(activity: MainActivity) {
            activity.animateHeaderText(activity.notificationTextview)
        }
    }
}
