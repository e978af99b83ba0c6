/*
 * Lets a logged-in user set a new password: when the view is built it loads a token and username
 * from shared preferences, then on submit it checks the two entered passwords and sends an update
 * request with a bearer token from a coroutine tied to the fragment's lifecycle. A confirmed
 * success, the close button and the back button all lead to openMainActivity. That function shows
 * the host activity's sections again, refreshes its data and pops this fragment off the back
 * stack.
 */
package rs.example.goldan99.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.UpdatePasswordRequest
import rs.example.goldan99.helper.RetrofitClient4

class ChangePlayWinPassword : Fragment() {

    private lateinit var closeButton: ImageButton
    private lateinit var changePasswordButton: Button
    lateinit var newPasswordEditText: TextInputEditText
    lateinit var confirmPasswordEditText: TextInputEditText
    private lateinit var sharedPreferences: SharedPreferences
    private var username = "" // set with the token; without them no request is sent
    private var loginToken: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)

        closeButton = view.findViewById(R.id.close_button6)
        changePasswordButton = view.findViewById(R.id.idBtnChangePassword)
        newPasswordEditText = view.findViewById(R.id.idEdtNewPassword)
        confirmPasswordEditText = view.findViewById(R.id.idEdtConfirmPassword)


        sharedPreferences =
            requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        val savedToken = sharedPreferences.getString("token1", null)
        val savedUsername = sharedPreferences.getString("username", null)

        // Both values must be present; if only one was saved, neither is used, so loginToken stays
        // null and username stays empty.
        if (savedToken != null && savedUsername != null) {
            loginToken = savedToken
            username = savedUsername
            Log.d("loginToken", "Token loaded")
        }

        closeButton.setOnClickListener {
            onCloseButtonClicked(this, it)
        }

        changePasswordButton.setOnClickListener {
            onChangePasswordClicked(this, it)
        }



        // The callback is bound to viewLifecycleOwner, so it is removed with the view; while
        // active it replaces the default back behaviour with the same exit path as the close
        // button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        })

        return view
    }

    private fun onChangePasswordButtonClicked() {
        // Trimming means a field holding only spaces counts as empty, and the match check compares
        // trimmed text, so "abc " and "abc" are treated as equal.
        val newPassword = newPasswordEditText.text.toString().trim()
        val confirmPassword = confirmPasswordEditText.text.toString().trim()

        if (newPassword.isEmpty() || confirmPassword.isEmpty()) {
            Toast.makeText(requireContext(), "Please fill in all fields", Toast.LENGTH_SHORT).show()
            return
        }

        if (newPassword != confirmPassword) {
            Toast.makeText(
                requireContext(),
                "New password and confirm password do not match",
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val updatePasswordRequest = UpdatePasswordRequest(
            username = username,
            password = newPassword,
            password_confirmation = confirmPassword
        )

        // lifecycleScope cancels this coroutine if the fragment is destroyed before the request
        // completes.
        lifecycleScope.launch {
            sendChangePasswordRequest(updatePasswordRequest)
        }
    }

    private suspend fun sendChangePasswordRequest(updatePasswordRequest: UpdatePasswordRequest) {
        val token = this.loginToken
        Log.d(
            "ChangePasswordRequest",
            "sendChangePasswordRequest: Bearer <redacted>"
        )

        try {
            // With no token the API is not called and response is null, which falls through to the
            // error toast below.
            val response = token?.let {
                RetrofitClient4.instance.changePassword("Bearer $it", updatePasswordRequest)
            }

            withContext(Dispatchers.Main) {
                // Only an explicit true status counts as success; a false status or a null
                // response shows the error message.
                if (response?.status == true) {
                    Toast.makeText(
                        requireContext(),
                        "Password changed successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    newPasswordEditText.setText(null)
                    confirmPasswordEditText.setText(null)
                    confirmPasswordEditText.setFocusable(false)
                    openMainActivity()
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Error changing password",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        } catch (e: Exception) {
            // Any exception from the request is reported on the main thread with its localized
            // message, and the fragment stays open.
            withContext(Dispatchers.Main) {
                // Log the error and show a toast message
                Log.e("NetworkError", "Error: ${e.message}", e)
                Toast.makeText(
                    requireContext(),
                    "Network error: ${e.localizedMessage}",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    fun openMainActivity() {
        // The safe cast yields null when the fragment is detached or hosted elsewhere, in which
        // case nothing is restored and the back stack is not popped.
        val activity = activity as? MainActivity

        activity?.let {
            enableInteraction(it)

            it.findViewById<View>(R.id.overlay).visibility = View.GONE
            it.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // The balance is refreshed only when a token was loaded; fetchResult2 runs either way.
            loginToken?.let { token -> it.getBalance(token) }
            it.fetchResult2()

            // The overlay and container are hidden before the pop, so the host's main content is
            // already visible when this fragment is removed.
            getActivity()?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Shows the host's footer, main content block and navigation buttons by setting each to
     * VISIBLE.
     */
    private fun enableInteraction(activity: MainActivity) {

        val footerSection = activity.findViewById<ConstraintLayout>(R.id.footerSection)
        footerSection.visibility = View.VISIBLE

        val mainPageContentParent = activity.findViewById<ConstraintLayout>(R.id.blocksContainer)
        mainPageContentParent.visibility = View.VISIBLE

        val nav_buttons = activity.findViewById<ConstraintLayout>(R.id.nav_buttons)
        nav_buttons.visibility = View.VISIBLE
    }

    /**
     * The click listeners call these static helpers, which use with(fragment) to run the matching
     * instance method on the fragment passed in.
     */
    companion object {
        @JvmStatic
        fun onCloseButtonClicked(fragment: ChangePlayWinPassword, view: View) = with(fragment) {
            openMainActivity()
        }

        @JvmStatic
        fun onChangePasswordClicked(fragment: ChangePlayWinPassword, view: View) = with(fragment) {
            onChangePasswordButtonClicked()
        }
    }
}
