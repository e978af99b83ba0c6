package rs.example.goldan99

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.dataclasses.LoginRequest
import rs.example.goldan99.dataclasses.LoginResponse2
import rs.example.goldan99.dataclasses.WhatsApp1
import rs.example.goldan99.dataclasses.WhatsApp1Item
import rs.example.goldan99.helper.PermissionManager
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.security.SecurityChecker

/**
 * The launcher: logs the user in, and contacts the operator on WhatsApp.
 */
class LoginActivity : AppCompatActivity() {
    private lateinit var usernameField: EditText
    private lateinit var passwordField: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The vendor's check runs at every start and handles an unreachable host itself.
        SecurityChecker()
        PermissionManager(this).requestAllPermissions(this)
        // A kept session goes straight to the game; logout and deactivation remove the token.
        if (getSharedPreferences("user_prefs", MODE_PRIVATE).getString("token1", null) != null) {
            return openMainActivity()
        }
        setContentView(R.layout.activity_login)
        usernameField = findViewById(R.id.usernameField)
        passwordField = findViewById(R.id.passwordField)
        findViewById<View>(R.id.login).setOnClickListener { login() }
        findViewById<View>(R.id.imageView2).setOnClickListener { sendToPrimaryWhatsapp(WhatsAppFunction1(this, 0)) }
        findViewById<View>(R.id.imageview1).setOnClickListener { sendToPrimaryWhatsapp(WhatsAppFunction1(this, 1)) }
    }

    // An empty field is refused here; otherwise POST login keeps the session in user_prefs as the
    // screens read it (token1, username, mob), or shows the server's message.
    private fun login() {
        val username = usernameField.text.toString().trim()
        val password = passwordField.text.toString()
        if (username.isEmpty() || password.isEmpty()) return showToast("Please enter username and password")
        val loading = findViewById<View>(R.id.loading)
        loading.visibility = View.VISIBLE
        RetrofitClient4.instance.login(LoginRequest(username, password)).enqueue(object : Callback<LoginResponse2> {
            override fun onResponse(call: Call<LoginResponse2>, response: Response<LoginResponse2>) {
                loading.visibility = View.GONE
                val body = response.body()
                if (body != null && body.status) {
                    getSharedPreferences("user_prefs", MODE_PRIVATE).edit().putString("token1", body.token)
                        .putString("username", body.data.username).putString("mob", body.data.mob).apply()
                    openMainActivity()
                } else {
                    showToast(body?.message ?: "Login failed: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<LoginResponse2>, t: Throwable) {
                loading.visibility = View.GONE
                showToast("Login failed: ${t.message}")
            }
        })
    }

    private fun openMainActivity() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // GET whatsapps: the callback gets the first entry, the operator's primary number, or null.
    fun sendToPrimaryWhatsapp(callback: (WhatsApp1Item?) -> Any?) {
        RetrofitClient4.instance.getWhatsapps().enqueue(object : Callback<WhatsApp1> {
            override fun onResponse(call: Call<WhatsApp1>, response: Response<WhatsApp1>) {
                callback(response.body()?.firstOrNull())
            }

            override fun onFailure(call: Call<WhatsApp1>, t: Throwable) {
                Log.e("APIError", "Error fetching WhatsApp numbers", t)
                callback(null)
            }
        })
    }

    // With both WhatsApp apps a chooser, with one the chat in it, with none WhatsApp Web in a
    // browser, as PaymentRequestFragment opens them.
    private fun contactOnWhatsapp(whatsappItem: WhatsApp1Item?, message: String) {
        if (whatsappItem == null) return showToast("No WhatsApp number available")
        // The API number is stored without a country code.
        val whatsappNumber = "+91" + whatsappItem.number
        val link = "https://wa.me/$whatsappNumber?text=${Uri.encode(message)}"
        val whatsappApps = listOf("com.whatsapp.w4b", "com.whatsapp").filter { isPackageInstalled(it) }
        if (whatsappApps.size > 1) {
            MaterialAlertDialogBuilder(this).setTitle("Select WhatsApp App")
                .setItems(arrayOf("WhatsApp Business", "WhatsApp"), ConfirmClickListener(this, whatsappApps, link)).show()
        } else if (whatsappApps.isNotEmpty()) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(whatsappApps.first()))
        } else {
            val webUrl = "https://web.whatsapp.com/send?phone=${Uri.encode(whatsappNumber)}&text=${Uri.encode(message)}"
            startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), "Open with"))
        }
    }

    private fun isPackageInstalled(packageName: String) = try {
        packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    companion object {
        // ConfirmClickListener: the WhatsApp app chosen in the chooser opens the chat link.
        @JvmStatic
        fun onListDialogClick(items: List<String>, text: String, activity: LoginActivity, dialog: DialogInterface, which: Int) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(text)).setPackage(items[which]))
        }

        // WhatsAppFunction1 kind 0: the help link's callback with the number from GET whatsapps.
        @JvmStatic
        fun onWhatsAppItem(activity: LoginActivity, whatsappItem: WhatsApp1Item?): Unit? =
            activity.contactOnWhatsapp(whatsappItem, "Hello, I need help with my ${activity.getString(R.string.app_name)} account.")

        // WhatsAppFunction1 kind 1: the forgotten-password link's callback with the number from GET whatsapps.
        @JvmStatic
        fun onForgotPasswordWhatsAppItem(activity: LoginActivity, whatsappItem: WhatsApp1Item?): Unit? =
            activity.contactOnWhatsapp(whatsappItem, "Hello, I forgot my password. Username: ${activity.usernameField.text}")
    }
}
