/*
 * Exercises LoginActivity on Robolectric: logging in against the local test server, refusing empty
 * fields before any request, and the two WhatsApp contact buttons. Each test builds the activity
 * fresh and types into the username and password fields. Tests that reach the server call
 * Backend.reset first, then use Backend.waitFor to idle the main looper until the answer has shown
 * up as a toast, a finished activity or a started intent.
 */
package rs.example.goldan99

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * Builds, creates, starts and resumes the activity, then returns it.
     */
    private fun start() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    private fun LoginActivity.logIn(username: String, password: String) {
        findViewById<EditText>(R.id.usernameField).setText(username)
        findViewById<EditText>(R.id.passwordField).setText(password)
        findViewById<View>(R.id.login).performClick()
    }

    @Test
    fun goodLoginKeepsTheSessionAndOpensTheGameAWrongOneShowsTheServersMessage() {
        Backend.reset()
        val activity = start()
        activity.logIn("player1", "wrong")
        // The toast carries the server's own refusal text, and the activity stays open for another
        // try.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Invalid username or password" }
        assertFalse(activity.isFinishing)
        activity.logIn("player1", "secret1")
        Backend.waitFor { activity.isFinishing }
        // On success the activity finishes and has started MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val prefs = activity.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // The session is saved under username, mob and token1. The token is checked only for its
        // length of 36.
        assertEquals(listOf("player1", "9000000001", 36), listOf(prefs.getString("username", null), prefs.getString("mob", null), prefs.getString("token1", "")!!.length))
    }

    @Test
    fun anEmptyFieldIsRefusedBeforeAnyCall() {
        val activity = start()
        // No reset here: an empty password is rejected on the device before any server call, so
        // the loading view never shows.
        activity.logIn("player1", "")
        assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading).visibility)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun whatsappOpensTheOperatorsChatInTheWebOrTheChosenApp() {
        Backend.reset()
        val activity = start()
        activity.findViewById<View>(R.id.imageView2).performClick()
        // This button opens a chooser. The wait lets the server's answer arrive before it is read.
        Backend.waitFor { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val web = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The inner intent carries the operator's number from the server as the phone query
        // parameter.
        assertEquals("+919000000100", web.data!!.getQueryParameter("phone"))
        // Both WhatsApp packages are registered with the shadow package manager before the second
        // button is pressed.
        for (app in listOf("com.whatsapp", "com.whatsapp.w4b")) shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = app })
        activity.findViewById<EditText>(R.id.usernameField).setText("player1")
        activity.findViewById<View>(R.id.imageview1).performClick()
        Backend.waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals("com.whatsapp", chat.`package`)
        // The prefilled text includes the username typed into the field.
        assertEquals("Hello, I forgot my password. Username: player1", chat.data!!.getQueryParameter("text"))
    }
}
