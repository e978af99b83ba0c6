/*
 * Shows a withdrawal screen on top of MainActivity: it reads the stored token, username and mobile
 * from "user_prefs", loads the balance and the past withdrawals through RetrofitClient4, and lets
 * the user submit a new withdrawal. A tap on the withdraw button goes to onWithdrawButtonClicked,
 * which checks the amount against a 500 minimum and the last fetched balance, then hands off to
 * startWithDraw, which posts the request with OkHttp on an IO coroutine. On success the list and
 * balance are fetched again, a short dialog is shown, and a WhatsApp number is fetched so the
 * request can be sent through an installed WhatsApp app or WhatsApp Web. The fields loginToken,
 * username, mob and userBalance are shared state: the preference reads and the balance callback
 * set them, and the click handler reads them. Back or close restores the views MainActivity hid
 * and pops the back stack.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

import java.util.function.Function
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.BalanceResponse
import rs.example.goldan99.dataclasses.WhatsApp1
import rs.example.goldan99.dataclasses.WhatsApp1Item
import rs.example.goldan99.dataclasses.WithDrawlRequest
import rs.example.goldan99.dataclasses.WithdrawalEntry
import rs.example.goldan99.dataclasses.WithdrawalResponse2
import rs.example.goldan99.helper.RetrofitClient4

/**
 * All view fields are lateinit and are valid only after initializeViews runs in onCreateView, so
 * no method that touches a view may run before that.
 */
class WithDrawPlayWinFragment : Fragment() {

    private lateinit var resultsRecyclerView: RecyclerView
    /**
     * Amount input. onWithdrawButtonClicked parses its text as a Double, and startWithDraw clears
     * it after a successful request.
     */
    lateinit var withDrawEdt: TextInputEditText
    private lateinit var progressBar: ProgressBar
    private lateinit var buttonWithdraw: Button

    private lateinit var userBalanceTextView: TextView
    private lateinit var closeButton: ImageButton
    /**
     * A single list reused across fetches. fetchWithdrawalData clears it and refills it on each
     * successful response, then gives it to the adapter.
     */
    private val withdrawalEntries = mutableListOf<WithdrawalEntry>()
    private lateinit var withdrawalPlayWinAdapter: WithdrawalPlayWinAdapter

    private lateinit var sharedPreferences: SharedPreferences
    var loginToken: String? = null
    /**
     * username is assigned only when both the token and the username are stored. Reading it
     * earlier throws UninitializedPropertyAccessException, which is why onCreateView checks
     * isInitialized before it fetches the list.
     */
    private lateinit var username: String
    /**
     * mob is assigned only when the token, the username and the mobile are all stored. It is read
     * when a withdrawal is submitted.
     */
    private lateinit var mob: String

    /**
     * The balance as the server's string. It stays null until the first successful getBalance, and
     * the withdraw check then treats it as 0.0.
     */
    private var userBalance : String? = null

    /**
     * setupDatePickers sets these two fields and todayDate to today's UTC calendar day.
     */
    private var selectedDate1: LocalDate? = null

    private var selectedDate: String? = null

    private var amount: String?=null

    private var todayDate: String? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_with_draw, container, false)

        // Private preferences file. The keys token1, username and mob are read below.
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // Initialize views and set up components using the inflated view
        initializeViews(view)
        // On the first creation this runs before the preferences are read, so the adapter is built
        // while loginToken is still null.
        setupRecyclerView()
        // Sets today's date fields.
        setupDatePickers()
        // Wires only the close button. The withdraw button is wired after the preferences are
        // read.
        setupListeners()

        // Retrieve stored preferences
        val storedLoginToken = sharedPreferences.getString("token1", null)
        val storedUsername = sharedPreferences.getString("username", null)
        val storedMob = sharedPreferences.getString("mob", null)

        // Set local variables from shared preferences
        if (storedLoginToken != null && storedUsername != null) {
            // The balance request needs only the token, but both values must be stored before
            // either field is set.
            loginToken = storedLoginToken
            username = storedUsername
            getBalance(storedLoginToken)
        }

        // Repeats the two assignments above and also requires mob. Without a stored mobile, mob
        // stays unassigned while username is set.
        if (storedLoginToken != null && storedUsername != null && storedMob != null) {
            loginToken = storedLoginToken
            username = storedUsername
            mob = storedMob
            Log.d("mob" , "mob: $storedMob")
        }
        // This runs after the preference reads because the request uses both username and
        // loginToken, and only when they are stored.
        if (::username.isInitialized) fetchWithdrawalData()
        // Set up the withdraw button click listener
        buttonWithdraw.setOnClickListener {
            // Passes this fragment to the companion handler. The clicked view it receives is not
            // used there.
            onWithdrawButtonClicked(this, it)
        }

        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is tied to viewLifecycleOwner, so it is removed when this view is
        // destroyed. While it is active, back restores MainActivity's views instead of the default
        // pop alone.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        })
    }

    /**
     * Does nothing unless the host activity is a MainActivity. Otherwise it shows the sections
     * again, hides the overlay and container, refreshes the activity's balance and pops this
     * fragment.
     */
    private fun openMainActivity() {
        val activity = activity as? MainActivity
        activity?.let { mainActivity ->
            enableInteraction(mainActivity)
            // Hide fragment and overlay if needed
            mainActivity.findViewById<View>(R.id.overlay).visibility = View.GONE
            mainActivity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // The activity's own balance is fetched again, because a withdrawal made here may have
            // changed it.
            loginToken?.let { mainActivity.getBalance(it) }

            // popBackStack is asynchronous, so the fragment is removed after this call returns.
            this.activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Shows three sections of MainActivity's layout again. The ids must exist in that layout,
     * because each lookup result is used directly.
     */
    private fun enableInteraction(mainActivity: MainActivity) {
        val footerSection = mainActivity.findViewById<ConstraintLayout>(R.id.footerSection)
        val blocksContainer = mainActivity.findViewById<ConstraintLayout>(R.id.blocksContainer)
        val navButtons = mainActivity.findViewById<ConstraintLayout>(R.id.nav_buttons)
        footerSection.visibility = View.VISIBLE
        blocksContainer.visibility = View.VISIBLE
        navButtons.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    private fun getBalance(token: String, attemptCount: Int = 1) {
        val authorizationHeader = "Bearer $token"
        RetrofitClient4.getInstance()
            .getBalance(authorizationHeader)
            .enqueue(object : Callback<BalanceResponse> {
                override fun onResponse(call: Call<BalanceResponse>, response: Response<BalanceResponse>) {
                    if (response.isSuccessful) {
                        val balanceData = response.body()
                        if (balanceData != null && balanceData.status) {
                            // Shows the raw balance string with a rupee prefix, with no number
                            // formatting.
                            userBalanceTextView.text = "Balance : ₹${balanceData.balance}"

                            // Kept as the upper limit for the next withdrawal check.
                            userBalance =  balanceData.balance
                            println("Username: ${balanceData.username}")
                            println("balance: ${balanceData.balance}")
                        }

                        else {
                            println("Failed to retrieve balance: ${balanceData?.username}")
                        }
                    } else {
                        println("Error: ${response.errorBody()?.string()}")
                        retryFetchBalance(token, attemptCount)
                    }
                }

                override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                    println("Error: ${t.message}")
                    retryFetchBalance(token, attemptCount)
                }
            })
    }

    /**
     * Allows three requests in total. A failure on attempt 1 calls attempt 2, a failure on attempt
     * 2 calls attempt 3, and a failure on attempt 3 reaches the toast branch.
     */
    private fun retryFetchBalance(token: String, attemptCount: Int) {
        if (attemptCount < 3) {
            println("Retrying... Attempt: ${attemptCount + 1}")
            getBalance(token, attemptCount + 1)
        } else if (isAdded) { // the screen may have been closed meanwhile
            Toast.makeText(requireContext(), "Failed to fetch balance after 3 attempts", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Must run before setupRecyclerView, which sets the adapter on the recycler view found here.
     */
    private fun initializeViews(view: View) {
        resultsRecyclerView = view.findViewById(R.id.results_recycler_view_withdraw)
        // The layout manager is set here and the adapter in setupRecyclerView. The list draws only
        // once both are set.
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        withDrawEdt = view.findViewById(R.id.idEdtWithdraw10)
        buttonWithdraw = view.findViewById(R.id.idBtnMakeWithdraw10)

        userBalanceTextView = view.findViewById(R.id.tv_user_balance)
        closeButton = view.findViewById(R.id.close_button7)
        progressBar = view.findViewById(R.id.progress_bar2_withdraw)
    }

    /**
     * Every path calls callback exactly once. It receives the first item of a non-empty list, and
     * null for an empty or missing body, an HTTP error or a network failure.
     */
    internal fun fetchWhatsappNumbers(callback: (WhatsApp1Item?) -> Unit) {
        val apiService = RetrofitClient4.getInstance()
        val call = apiService.getWhatsapps()

        call.enqueue(object : Callback<WhatsApp1> {

            override fun onResponse(call: Call<WhatsApp1>, response: Response<WhatsApp1>) {
                if (response.isSuccessful) {
                    val whatsappList = response.body()
                    // Only the first number is used, even when the server returns several.
                    if (whatsappList != null && whatsappList.isNotEmpty()) {
                        val firstItem = whatsappList[0]
                        callback(firstItem)
                    } else {
                        Log.e("APIError", "No WhatsApp numbers found")
                        callback(null)
                    }
                } else {
                    Log.e("APIError", "Error fetching WhatsApp numbers: ${response.errorBody()?.string()}")
                    callback(null)
                }
            }

            override fun onFailure(call: Call<WhatsApp1>, t: Throwable) {
                Log.e("APIError", "Error fetching WhatsApp numbers", t)
                callback(null)
            }
        })
    }


    /**
     * The withdraw button is not wired here; onCreateView wires it after the stored values are
     * loaded.
     */
    private fun setupListeners() {

        closeButton.setOnClickListener { onCloseButtonClicked(this, it) }


    }

    private fun setupDatePickers() {
        // todayInUtcMilliseconds is midnight UTC of the device's current day. atZone reads that
        // instant in UTC to get the LocalDate.
        val today = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
        // LocalDate.toString gives the ISO yyyy-MM-dd form.
        todayDate = today.toString()

        selectedDate1 = today
        selectedDate = today.toString()
        // Set the default selected date to today's date
    }


    private fun openDatePicker(callback: Function<in String, *>) {
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        todayDate = today.toString()  // Store today's date if needed

        if (isAdded) {
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date")
                .setSelection(today)
                .setCalendarConstraints(
                    CalendarConstraints.Builder().setEnd(today)
                        .build()
                )
                .build()

            // Pass the callback function to handle the date selection
            datePicker.addOnPositiveButtonClickListener(FragmentLongFunction(callback, 8)::apply)
            // The callback receives the chosen day as a yyyy-MM-dd string, read in UTC as the
            // picker gives it.
            datePicker.show(parentFragmentManager, "DATE_PICKER")

        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }



    /**
     * Starts with an empty list. fetchWithdrawalData later replaces the rows through
     * updateEntries.
     */
    private fun setupRecyclerView() {
        withdrawalPlayWinAdapter = WithdrawalPlayWinAdapter(requireContext(), emptyList(), loginToken)
        resultsRecyclerView.adapter = withdrawalPlayWinAdapter
    }

    /**
     * Requires username to be assigned, because it builds the request body from it. onCreateView
     * calls this only after checking that, and a successful withdrawal calls it again.
     */
    internal fun fetchWithdrawalData() {
        val apiService = RetrofitClient4.getInstance()

        val authorizationToken = "Bearer ${loginToken}"

        apiService.fetchWithdrawalData(authorizationToken, WithDrawlRequest(username))
            .enqueue(object : Callback<WithdrawalResponse2> {
                override fun onResponse(call: Call<WithdrawalResponse2>, response: Response<WithdrawalResponse2>) {
                    if (response.isSuccessful) {
                        val withdrawalResponse = response.body()

                        if (withdrawalResponse != null) {
                            if (withdrawalResponse.status) {
                                // Clearing first stops repeated fetches from stacking rows. Each
                                // item then becomes an entry numbered from 1. created_at is cut to
                                // its first ten characters, which is the yyyy-MM-dd part of an ISO
                                // timestamp, or the whole string if it is shorter. A missing or
                                // empty RRN shows as N/A.
                                withdrawalEntries.clear()

                                // Add each item to the list
                                withdrawalResponse.data.forEachIndexed { index, item ->
                                    withdrawalEntries.add(
                                        WithdrawalEntry(
                                            srNo = index + 1,
                                            username = item.username,
                                            amount = item.amt.toInt(),
                                            mobile = item.mob,
                                            status = item.status,
                                            createdAt = item.created_at.take(10),  // Extract the date portion
                                            rrn = item.pay_rrn_number?.toString()?.takeIf { it.isNotEmpty() } ?: "N/A"
                                        )
                                    )
                                }

                                // Update adapter with the new list
                                withdrawalPlayWinAdapter.updateEntries(withdrawalEntries)
                            } else {
                                // With status false the server's message is logged and the list is
                                // left unchanged.
                                Log.e("FetchError", withdrawalResponse.message)
                            }
                            // Returns for any non-null body, so the generic error log below is
                            // skipped whether status was true or false.
                            return
                        }
                    }
                    // Reached only for an HTTP error or for a successful response whose body is
                    // null.
                    Log.e("FetchError", "Error: ${response.message()}")
                }
                override fun onFailure(call: Call<WithdrawalResponse2>, t: Throwable) {
                    Log.e("FetchError", "Failure: ${t.message}")
                }
            })
    }

    /**
     * Posts the withdrawal as JSON with a fixed Pending status. The amount is the whole number
     * that onWithdrawButtonClicked already checked against the minimum and the balance.
     */
    private fun startWithDraw(amt: Int, username: String, mob: String, token: String) {
        val requestBody = JSONObject().apply {
            put("username", username)
            put("amt", amt)
            put("mob", mob)
            put("status", "Pending")

        }

        // A new OkHttpClient is created for each request, so no connection pool is shared with the
        // Retrofit calls.
        val client = OkHttpClient()
        // The base URL comes from the JVM system property goldan99.api_url, with the literal as a
        // fallback, and the path is appended to it.
        val requestBuilder = Request.Builder()
            .url(System.getProperty("goldan99.api_url", "https://api.example") + "/game/api/withdrawal_create")
            .post(requestBody.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .addHeader("Authorization", "Bearer $token")

        val request = requestBuilder.build()


        // Perform the network call, and read its body, off the main thread; the button stays
        // disabled until the answer is handled. Closing the screen cancels the coroutine.
        buttonWithdraw.isEnabled = false
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // execute blocks, which is why this runs on Dispatchers.IO. The body can be read
                // only once, so it is read here and reused below.
                val response: okhttp3.Response = client.newCall(request).execute()
                val responseBody = response.body?.string()

                // Views and toasts must be touched on the main thread.
                withContext(Dispatchers.Main) {
                    buttonWithdraw.isEnabled = true
                    if (response.isSuccessful) {
                        // getJSONObject and getString throw JSONException when a key is missing.
                        // The catch below then re-enables the button and shows the error, and the
                        // list refresh, dialog and WhatsApp step are skipped.
                        val json = responseBody?.let { JSONObject(it) }
                        val data = json?.getJSONObject("data")

                        // These details are only logged; nothing else reads them.
                        val details = buildList {
                            data?.getString("username")?.let { add(it) }
                            data?.getString("amt")?.let { add(it) }
                            data?.getString("mob")?.let { add(it) }
                            data?.getString("status")?.let { add(it) }
                            data?.getString("updated_at")?.let { add(it) }
                            data?.getString("created_at")?.let { add(it) }
                            data?.getString("id")?.let { add(it) }

                        }


                        Log.d("startWithDraw", "Withdrawal Details: $details")
                        // The list and balance are fetched before the input is cleared, the
                        // confirmation dialog is shown and the WhatsApp step starts.
                        fetchWithdrawalData()
                        loginToken?.let {
                            getBalance(it)
                        }
                        withDrawEdt.text = null
                        withDrawEdt.clearFocus()

                        showCustomDialog("Withdrawal Request successful!")
                        goToWhatsapp(username,amt.toString())

                    } else {
                        // For a non-2xx status the raw response body is shown in the toast.
                        Log.e("WithdrawActivity", "Failed to Request withdraw: ${response.message}")
                        Toast.makeText(requireContext(), "Withdrawal Request failed: $responseBody", Toast.LENGTH_SHORT).show()
                    }
                }
            } catch (e: Exception) {
                Log.e("WithdrawActivity", "Error during Requesting withdrawal: ${e.message}")
                withContext(Dispatchers.Main) {
                    buttonWithdraw.isEnabled = true
                    Toast.makeText(requireContext(), "Error during Requesting withdrawal: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * The coroutine runs on the main thread and only starts the asynchronous request.
     * WhatsAppItemFunction's apply is passed as the callback, so the fetched item, or null, goes
     * to it with this fragment, the username and the amount.
     */
    internal fun goToWhatsapp(username : String , amount : String){

        lifecycleScope.launch {

            fetchWhatsappNumbers(WhatsAppItemFunction(this@WithDrawPlayWinFragment, username, amount, 1)::apply)
        }

    }

    /**
     * Builds a wa.me link with the message URL-encoded as text. setPackage limits the intent to
     * the given app, and startActivity throws ActivityNotFoundException if that app cannot handle
     * the link.
     */
    internal fun sendWhatsAppMessage(phone: String, message: String, packageName: String) {
        val url = "https://wa.me/$phone?text=${Uri.encode(message)}"
        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
        intent.setPackage(packageName)
        startActivity(intent)
    }

    private fun showAppSelectionDialog(installedApps: List<String>, whatsappNo: String) {
        val appNames = installedApps.map { getAppName(it) }
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Select WhatsApp App")
            .setItems(appNames.toTypedArray(), ConfirmDialogListener(installedApps, whatsappNo, this, 1))
        builder.show()
    }

    /**
     * appNames is mapped one to one from installedApps. The index of the tapped row therefore also
     * indexes installedApps, and the companion's dialog handlers rely on that.
     */
    internal fun showAppSelectionDialog(installedApps: List<String>, whatsappNo: String, message: String) {
        val appNames = installedApps.map { getAppName(it) }
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Select WhatsApp App")
            .setItems(appNames.toTypedArray(), TwoTextDialogListener(installedApps, this, whatsappNo, message, 1))
        builder.show()
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is not visible to this app, and
     * that is turned into false.
     */
    internal fun isPackageInstalled(packageName: String): Boolean {
        return try {
            Log.d("WhatsappResponse", "Checking package: $packageName")
            requireContext().packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Log.d("WhatsappResponse", "$packageName not found: ${e.message}")
            false
        }
    }


    /**
     * Only the two package names used in this class have labels; any other name gives Unknown.
     */
    private fun getAppName(packageName: String): String {
        return when (packageName) {
            "com.whatsapp.w4b" -> "WhatsApp Business"
            "com.whatsapp" -> "WhatsApp"
            else -> "Unknown"
        }
    }

    /**
     * The dialog has no buttons. DialogRunnable is posted on the main looper with this dialog
     * after 2000 ms.
     */
    internal fun showCustomDialog(message: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)
        val dialog = builder.create()
        dialog.show()
        Handler(Looper.getMainLooper()).postDelayed(DialogRunnable(dialog, 1), 2000)
    }

    private fun showNotification(message: String) {
        val builder = NotificationCompat.Builder(requireContext(), "withdrawal_channel")
            .setSmallIcon(R.drawable.playwin_2)
            .setContentTitle("Withdrawal Status")
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))

        with(NotificationManagerCompat.from(requireContext())) {
            notify(1, builder.build())
        }
    }

    /**
     * The handlers take the fragment as a parameter, and with(fragment) gives them access to its
     * private members and to requireContext.
     */
    companion object {
        /**
         * Works on the raw input. Empty input shows a toast. For example, 499.5 is refused by the
         * minimum, and 750 against a stored balance of 600 is refused by the ceiling. 750.9
         * against a balance of 1000 passes both checks and is submitted as 750 after toInt. With
         * no stored token, nothing is sent and nothing is shown.
         */
        @JvmStatic
        fun onWithdrawButtonClicked(fragment: WithDrawPlayWinFragment, view: View) = with(fragment) {
            val amountText = withDrawEdt.text.toString()
            amount = amountText
            if (amountText.isNotEmpty()) {
                val amountValue = amountText.toDouble()
                if (amountValue < 500.0) {
                    Toast.makeText(requireContext(), "Minimum withdraw amount is 500", Toast.LENGTH_SHORT).show()
                    return@with
                }
                // The ceiling is the last balance string the server returned in getBalance, none
                // (0) before it came. It is fetched again after each successful withdrawal, so a
                // second request is checked against the reduced balance.
                if (amountValue > (userBalance?.toDouble() ?: 0.0)) {
                    Toast.makeText(requireContext(), "Withdraw amount cannot be greater than balance", Toast.LENGTH_SHORT).show()
                    return@with
                }
                val currentUsername = username
                loginToken?.let { token ->
                    startWithDraw(amountValue.toInt(), currentUsername, mob, token)
                }
            } else {
                Toast.makeText(requireContext(), "Amount is required", Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Close works the same way as back.
         */
        @JvmStatic
        fun onCloseButtonClicked(fragment: WithDrawPlayWinFragment, view: View) = fragment.openMainActivity()

        /**
         * The picker returns UTC midnight in milliseconds. Reading it in UTC keeps the chosen
         * calendar day whatever the device's time zone, and passes it on as yyyy-MM-dd.
         */
        @JvmStatic
        fun onDateMillisPicked(callback: Function<String, Unit>, selection: Long): Unit? {
            // Convert selection to a formatted date and pass to callback
            return callback.apply(Instant.ofEpochMilli(selection).atZone(ZoneOffset.UTC).toLocalDate().toString())
        }

        /**
         * A null item shows the toast at the end. Otherwise the number gets a +91 prefix and the
         * two packages are checked, WhatsApp Business first, so it comes first in both the list
         * and the dialog. Two apps lead to a chooser dialog, one app is opened directly, and with
         * none the message goes to WhatsApp Web through a system chooser.
         */
        @JvmStatic
        fun onWhatsAppItemReceived(fragment: WithDrawPlayWinFragment, username: String, amount: String, whatsappItem: WhatsApp1Item?): Unit? = with(fragment) {
            // Check if the WhatsApp item is available
            whatsappItem?.let {
                val whatsappNo = "+91${it.number}"
                Log.d("WhatsappResponse", "Whatsapp no from API is $whatsappNo")

                val installedApps = mutableListOf<String>()

                // Check if WhatsApp Business is installed
                if (isPackageInstalled("com.whatsapp.w4b")) {
                    installedApps.add("com.whatsapp.w4b")
                    Log.d("WhatsappResponse", "WhatsApp Business found")
                } else {
                    Log.d("WhatsappResponse", "WhatsApp Business not found")
                }

                // Check if regular WhatsApp is installed
                if (isPackageInstalled("com.whatsapp")) {
                    installedApps.add("com.whatsapp")
                    Log.d("WhatsappResponse", "Regular WhatsApp found")
                } else {
                    Log.d("WhatsappResponse", "Regular WhatsApp not found")
                }

                // Compose the WhatsApp message
                val message = "Withdrawal Request successful for $username with amount $amount."

                // Handle different cases based on installed apps
                when {
                    // More than one entry means both packages were found.
                    installedApps.size > 1 -> showAppSelectionDialog(installedApps, whatsappNo, message)
                    // Exactly one app was found, so it is used without asking.
                    installedApps.isNotEmpty() -> sendWhatsAppMessage(whatsappNo, message, installedApps.first())
                    else -> {
                        // No WhatsApp app installed: open WhatsApp Web instead
                        val url = "https://web.whatsapp.com/send?phone=$whatsappNo&text=${Uri.encode(message)}"
                        val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                        val chooser = Intent.createChooser(intent, "Open with")
                        startActivity(chooser)
                    }
                }
            } ?: Toast.makeText(requireContext(), "No WhatsApp number available", Toast.LENGTH_SHORT).show()
        }

        // ConfirmDialogListener kind 1: the chooser without a message.
        @JvmStatic
        fun onWhatsAppLinkAppChosen(installedApps: List<String>, whatsappNo: String, fragment: WithDrawPlayWinFragment, dialog: DialogInterface, which: Int) = with(fragment) {
            // which is the tapped row index, in the same order as installedApps. This link carries
            // the number only, with no message text.
            val chosenApp = installedApps[which]
            val url = "https://wa.me/$whatsappNo"
            val intent = Intent(Intent.ACTION_VIEW, url.toUri())
            intent.setPackage(chosenApp)
            startActivity(intent)
        }

        // TwoTextDialogListener kind 1: the chooser with the message.
        @JvmStatic
        fun sendToSelectedApp(installedApps: List<String>, fragment: WithDrawPlayWinFragment, whatsappNo: String, message: String, dialog: DialogInterface, which: Int) = with(fragment) {
            // The same index rule applies, and the prepared message is sent through the chosen
            // package.
            val chosenApp = installedApps[which]
            sendWhatsAppMessage(whatsappNo, message, chosenApp)
        }

        /**
         * The isShowing check makes the call do nothing if the dialog was already dismissed, for
         * example by the user before the delay ended.
         */
        @JvmStatic
        fun dismissDialogIfShowing(dialog: AlertDialog) {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
