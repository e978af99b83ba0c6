package rs.example.goldan99.fragments

import android.os.Looper
import android.view.View
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import rs.example.goldan99.Backend
import rs.example.goldan99.MainActivity
import rs.example.goldan99.R

/**
 * The 2D screens' tests: a session at the stand-in at 10:07 (in UTC, the day the screens and the
 * stand-in both count), bets placed as the buy posts them, and MainActivity's nav opening a screen.
 */
object PlayWinScreens {
    fun start(): String {
        return Backend.signIn().also { Backend.clock("10:07") }
    }

    /** POST record, the 2D buy's request, for the draw at nxtDraw ("09:30") of the stand-in's day. */
    fun bet(token: String, nxtDraw: String, tckResult: String, qty: Int = 1, amt: Int = 10) {
        val body = """{"qty":$qty,"amt":$amt,"nxt_draw":"$nxtDraw","tck_result":"$tckResult"}"""
        OkHttpClient().newCall(Request.Builder().url(System.getProperty("goldan99.base_url") + "record")
            .header("Authorization", "Bearer $token").post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
    }

    /** Starts MainActivity and taps the nav control navId. */
    fun open(navId: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(navId).performClick()
        Backend.settle()
        return activity
    }

    /** The payment control's menu item: 0 payment history, 1 add money, 2 withdraw. */
    fun openPayment(item: Int): MainActivity = open(R.id.paymentText).also {
        choose(item)
        Backend.settle()
    }

    /** Taps item of the open payment menu and lets the screen come up, its calls not awaited. */
    fun choose(item: Int) {
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(item))
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun <T : View> MainActivity.view(id: Int): T = findViewById<View>(R.id.fragmentContainer).findViewById(id)
}
