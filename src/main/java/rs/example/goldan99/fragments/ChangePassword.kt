/*
 * A password-change screen shown over the ThreeDGame activity, for the signed-in user. When its
 * view is created it reads a token and username from the "user_prefs" preferences, binds two
 * password fields and wires the close button, the submit button and the back press. Submitting
 * checks the fields, then starts a coroutine in the fragment's lifecycle scope that sends an
 * UpdatePasswordRequest using the stored token. On success the fields are cleared and returnToGame
 * runs. returnToGame restores the activity's layouts, hides the overlay and the container,
 * refreshes the balance and pops the back stack.
 */
package rs.example.goldan99.fragments

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.example.goldan99.R
import rs.example.goldan99.ThreeDGame
import rs.example.goldan99.dataclasses.UpdatePasswordRequest
import rs.example.goldan99.dataclasses.UpdatePasswordResponse
import rs.example.goldan99.helper.RetrofitClient4

class ChangePassword : Fragment() {

    // UI elements
    private lateinit var closeButton: ImageButton
    private lateinit var changePasswordButton: Button
    private lateinit var newPasswordEditText: TextInputEditText
    private lateinit var confirmPasswordEditText: TextInputEditText

    // Stored values
    private var loginToken: String? = null
    private var username = "" // set with the token; without them no request is sent

    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_change_password, container, false)

        // Bind views
        closeButton = view.findViewById(R.id.close_button6)
        changePasswordButton = view.findViewById(R.id.idBtnChangePassword)
        newPasswordEditText = view.findViewById(R.id.idEdtNewPassword)
        confirmPasswordEditText = view.findViewById(R.id.idEdtConfirmPassword)

        // SharedPreferences for token + username
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", MODE_PRIVATE)
        // Both keys must be present; if either is missing, neither field is assigned, so
        // loginToken stays null and username stays empty.
        val token = sharedPreferences.getString("token1", null)
        val user = sharedPreferences.getString("username", null)

        if (token != null && user != null) {
            loginToken = token
            username = user
            Log.d("loginToken", "Token loaded")
        }

        // Listeners
        closeButton.setOnClickListener(ChangePasswordClickListener(this, 0))
        changePasswordButton.setOnClickListener(ChangePasswordClickListener(this, 1))

        // Back press handling
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                // Because the callback is registered with viewLifecycleOwner, it is dropped when
                // this view is destroyed. While it is enabled, back press runs returnToGame
                // instead of the default back navigation.
                override fun handleOnBackPressed() {
                    returnToGame()
                }
            }
        )

        return view
    }

    //region Actions

    private fun onChangePasswordButtonClicked() {
        // Trimming means surrounding spaces never reach the request, and a field holding only
        // spaces counts as empty.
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

        // The new and confirm values are equal by this point, since the check above returns on any
        // mismatch. username can still be empty if the preferences lacked it.
        val request = UpdatePasswordRequest(
            this.username,
            newPassword,
            confirmPassword
        )

        // Launch coroutine
        lifecycleScope.launch {
            // lifecycleScope is tied to the fragment, so the request coroutine is cancelled when
            // the fragment is destroyed.
            sendChangePasswordRequest(request)
        }
    }

    fun returnToGame() {
        // The safe cast means a host of any other type makes this a no-op, including no back stack
        // pop.
        val activity = activity as? ThreeDGame
        if (activity != null) {
            enableInteraction(activity)

            activity.findViewById<View>(R.id.overlay).visibility = View.GONE

            activity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE

            // The balance is refreshed only when a token was loaded in onCreateView.
            loginToken?.let { token ->
                activity.getBalance(token)
            }


            this.activity?.supportFragmentManager?.apply {
                // popBackStack is asynchronous, so the transaction is removed on a later frame
                // rather than immediately.
                popBackStack()
            }

        }
    }

    //endregion

    //region Networking


    private suspend fun sendChangePasswordRequest(request: UpdatePasswordRequest) {
        // Copying to a local lets the null check and the request use one consistent value.
        val currentToken = loginToken
        Log.d(
            "ChangePasswordRequest",
            "sendChangePasswordRequest"
        )

        try {
            // With no token the let block is skipped and response is null. The flow then falls
            // through to the "Error changing password" toast without any network call.
            val response: UpdatePasswordResponse? = currentToken?.let {
                val apiService = RetrofitClient4.getInstance()
                apiService.changePassword(
                    "Bearer $it",
                    request
                )
            }
            // Toasts and view changes are made on the main thread.
            withContext(Dispatchers.Main) {
                if (response?.status == true) {
                    Toast.makeText(
                        requireContext(),
                        "Password changed successfully",
                        Toast.LENGTH_SHORT
                    ).show()
                    newPasswordEditText.setText(null)
                    confirmPasswordEditText.setText(null)
                    // The confirm field stops taking focus after success, just before the screen
                    // is closed.
                    confirmPasswordEditText.isFocusable = false
                    returnToGame()
                } else {
                    Toast.makeText(
                        requireContext(),
                        "Error changing password",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

        } catch (e: Exception) {
            // Network or parsing error
            withContext(Dispatchers.Main) {
                Log.e("NetworkError", "Error: ${e.message}", e)
                Toast.makeText(
                    requireContext(),
                    "Network error: ${e.localizedMessage}",
                    Toast.LENGTH_SHORT
                ).show()
            }


        }
    }

    //endregion

    private fun enableInteraction(activity: ThreeDGame) {
        // Sets seven activity layouts back to VISIBLE. Layouts 5, 7 and 8 are fetched as
        // ConstraintLayout and the rest as LinearLayout, so each type argument must match that
        // view's real class or the access throws ClassCastException.
        activity.findViewById<LinearLayout>(R.id.linearLayout3).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout4).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout5).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout6).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout7).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout8).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout9).visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun onCloseClicked(fragment: ChangePassword, view: View) = fragment.returnToGame()

        @JvmStatic
        fun onChangeClicked(fragment: ChangePassword, view: View) = fragment.onChangePasswordButtonClicked()
    }
}
