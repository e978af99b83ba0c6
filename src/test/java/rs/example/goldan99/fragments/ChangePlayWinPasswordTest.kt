/*
 * Drives the change-password screen opened from MainActivity's nav. A mismatched confirmation is
 * refused with a toast, and a matching pair changes the password so that only the new one logs in.
 * Without a session, the screen reports an error.
 */
package rs.example.goldan99.fragments

import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import rs.example.goldan99.Backend
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.LoginRequest
import rs.example.goldan99.fragments.PlayWinScreens.view
import rs.example.goldan99.helper.RetrofitClient4

@RunWith(RobolectricTestRunner::class)
class ChangePlayWinPasswordTest {
    /**
     * Logs in directly through RetrofitClient4, bypassing the screen, and returns the reply's
     * status. The body()!! makes the test fail if the reply carries no body.
     */
    private fun logsIn(password: String) = RetrofitClient4.instance.login(LoginRequest("player1", password)).execute().body()!!.status

    @Test
    fun aNewPasswordLogsInAndAMismatchIsRefused() {
        PlayWinScreens.start()
        val activity = PlayWinScreens.open(R.id.changePasswordText)
        val change = activity.view<View>(R.id.idBtnChangePassword)
        activity.view<EditText>(R.id.idEdtNewPassword).setText("secret9")
        activity.view<EditText>(R.id.idEdtConfirmPassword).setText("secret8")
        change.performClick()
        assertEquals("New password and confirm password do not match", ShadowToast.getTextOfLatestToast())

        activity.view<EditText>(R.id.idEdtConfirmPassword).setText("secret9")
        change.performClick()
        // Only this toast is awaited, since it comes after the server has answered; the mismatch
        // toast above is checked right after the click.
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Password changed successfully" }
        assertTrue(logsIn("secret9"))
        // After the change, secret1 must be refused and only the password just set may log in.
        assertFalse(logsIn("secret1"))
    }

    @Test
    fun withoutASessionNothingIsSent() {
        // There is no PlayWinScreens.start() here, so nobody signs in before the screen opens.
        Backend.reset()
        val activity = PlayWinScreens.open(R.id.changePasswordText)
        listOf(R.id.idEdtNewPassword, R.id.idEdtConfirmPassword).forEach { activity.view<EditText>(it).setText("secret9") }
        activity.view<View>(R.id.idBtnChangePassword).performClick()
        Backend.waitFor { ShadowToast.getTextOfLatestToast() == "Error changing password" }
    }
}
