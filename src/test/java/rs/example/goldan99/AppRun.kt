package rs.example.goldan99

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * The README's run: starts the stand-in (its clock at run.clock, default 10:07, in the draw window)
 * and the app's launcher activity on Robolectric, prints the texts it shows and saves
 * target/<screen>.png; with run.username and run.password it logs in and shows the next screen.
 * Its name keeps it out of the suite (surefire runs *Test classes).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class AppRun {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun run() {
        Backend.reset()
        Backend.clock(System.getProperty("run.clock", "10:07"))
        val app = RuntimeEnvironment.getApplication()
        var activity = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val username = System.getProperty("run.username") ?: return
        activity.findViewById<EditText>(R.id.usernameField).setText(username)
        activity.findViewById<EditText>(R.id.passwordField).setText(System.getProperty("run.password", ""))
        activity.findViewById<View>(R.id.login).performClick()
        Backend.waitFor { activity.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        ShadowToast.getTextOfLatestToast()?.let { return println("Toast: $it") }
        activity = launch(shadowOf(activity).nextStartedActivity)
    }

    // Starts the intent's activity, lets it load for a few seconds of its clock, then shows it.
    private fun launch(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        repeat(30) { Thread.sleep(100); looper.idleFor(Duration.ofMillis(100)) }
        val name = type.simpleName
        println("== $name ==")
        texts(activity.window.decorView).forEach(::println)
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/$name.png")
        return activity
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.ifEmpty { view.hint ?: "" }.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}
