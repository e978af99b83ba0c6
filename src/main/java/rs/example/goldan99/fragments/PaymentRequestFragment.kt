/*
 * Runs the screen where a signed-in user asks to add money to their balance, then sends the
 * request on to a WhatsApp chat. On creation it reads the token and username from shared
 * preferences, loads the balance (retrying up to three times in all) and loads the list of earlier
 * payment requests. The add button checks the amount and posts it with OkHttp. On success it
 * refreshes the list and fetches a WhatsApp number, then opens a chat with a prefilled message.
 * The companion functions take the fragment explicitly and run inside it, so they can use its
 * private fields and views. The back press and the close button both end in openMainActivity,
 * which restores the host's views and pops this fragment.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.BalanceResponse
import rs.example.goldan99.dataclasses.PaymentShowResponse
import rs.example.goldan99.dataclasses.WhatsApp1
import rs.example.goldan99.dataclasses.WhatsApp1Item
import rs.example.goldan99.dataclasses.WithDrawlRequest
import rs.example.goldan99.dataclasses.WithdrawalEntry1
import rs.example.goldan99.helper.RetrofitClient4

/**
 * Most members are assigned in onCreateView. Any network call that reads username or loginToken
 * needs the stored token and username to have been found there first.
 */
class PaymentRequestFragment : Fragment() {

    private lateinit var requestPermissionLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var paymentRequestEdt: TextInputEditText
    private lateinit var userBalanceTextView: TextView
    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var paymentAdapter: PaymentRequestPlayWinAdapter
    private lateinit var buttonPaymentRequest: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageButton
    /**
     * One list instance is reused. Each successful fetch clears and refills it, then hands it to
     * the adapter.
     */
    private val paymentEntries = mutableListOf<WithdrawalEntry1>()
    /**
     * Stays null unless shared preferences hold "token1". When it is null, onAddPaymentClick does
     * nothing for a valid amount.
     */
    private var loginToken: String? = null
    /**
     * Assigned only when both token and username are stored. Reading it before that throws
     * UninitializedPropertyAccessException, which is why onCreateView checks isInitialized.
     */
    private lateinit var username: String
    /**
     * Holds the balance exactly as the server's string reports it. It is set only when a balance
     * reply has status true.
     */
    private var userBalance: String? = null
    /**
     * setupDatePickers sets selectedDate and todayDate to the same ISO yyyy-MM-dd string, for
     * example "2024-01-31" becomes that exact text.
     */
    private var selectedDate: String? = null
    private var selectedDate1: LocalDate? = null
    private var todayDate: String? = null
    private lateinit var sharedPreferences: SharedPreferences
    private var mob: String? = null
    /**
     * Raw text of the amount field from the last add click. It is set before any check, so it may
     * hold an amount that was rejected.
     */
    private var amount: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_payment_request, container, false)
        // Keys read from this file: "token1", "username" and "mob".
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        // Order matters: initializeViews assigns resultsRecyclerView and closeButton, which
        // setupRecyclerView and setupListeners then use.
        initializeViews(view)
        setupRecyclerView()
        setupDatePickers()
        setupListeners()



        val token = sharedPreferences.getString("token1", null)
        val savedUsername = sharedPreferences.getString("username", null)
        val mobile = sharedPreferences.getString("mob", null)
        if (token != null && savedUsername != null) {
            loginToken = token
            username = savedUsername
            // The balance is loaded only when both token and username exist. With just a token,
            // nothing is fetched.
            getBalance(token)
        }

        // mob is kept only when all three values are stored. The token and username assignments
        // repeat the block above with the same values.
        if (token != null && savedUsername != null && mobile != null) {
            loginToken = token
            username = savedUsername
            mob = mobile
            Log.d("mob", "mob: $mobile")
        }

        // Reads username, which is assigned only in the blocks above when both token and username
        // are stored; without them there is nothing to fetch.
        if (::username.isInitialized) fetchPaymentShowData()

        // Hands the fragment to the companion handler, which checks the amount and starts the
        // request.
        buttonPaymentRequest.setOnClickListener {
            onAddPaymentClick(this, it)
        }

        return view
    }

    /**
     * The back callback is bound to viewLifecycleOwner, so it is removed when this view is
     * destroyed and does not outlive the screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Return to the main screen on back press
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    openMainActivity()
                }
            })
    }

    /**
     * Posts the username with the bearer token and rebuilds the table from the reply. Every
     * failure path only logs, so the table keeps whatever it showed before.
     */
    fun fetchPaymentShowData() {
        val apiService = RetrofitClient4.getInstance()
        val balanceRequest = WithDrawlRequest(username)
        apiService.fetchPaymentShow("Bearer $loginToken", balanceRequest)
            .enqueue(object : Callback<PaymentShowResponse> {
                override fun onResponse(
                    call: Call<PaymentShowResponse>,
                    response: Response<PaymentShowResponse>
                ) {
                    // A non-2xx reply and an empty body are handled the same way: the message is
                    // logged and nothing changes on screen.
                    if (response.isSuccessful && response.body() != null) {
                        val paymentRequestResponse = response.body()!!
                        // A reply with status false logs the server's message and leaves
                        // paymentEntries as they were.
                        if (paymentRequestResponse.status) {
                            paymentEntries.clear()
                            // srNo is the 1-based position in the reply, not a server id. A
                            // non-numeric amount becomes 0. created_at keeps only its first 10
                            // characters, which is the yyyy-MM-dd part. An empty reference shows
                            // as "N/A".
                            paymentRequestResponse.data
                                .forEachIndexed { index, data ->
                                    paymentEntries.add(
                                        WithdrawalEntry1(
                                            srNo = index + 1,
                                            username = data.username,
                                            amount = data.amount.toIntOrNull() ?: 0,
                                            status = data.status,
                                            createdAt = data.created_at.take(10),
                                            rrn = data.reference_id.ifEmpty { "N/A" }
                                        )
                                    )
                                }
                            // Passes the same mutable list instance that the next fetch will clear
                            // and refill.
                            paymentAdapter.updateEntries(paymentEntries)
                        } else {
                            Log.e("FetchError", paymentRequestResponse.message)
                        }
                    } else {
                        Log.e("FetchError", "Error: ${response.message()}")
                    }
                }

                override fun onFailure(call: Call<PaymentShowResponse>, t: Throwable) {
                    Log.e("FetchError", "Failure: ${t.message}")
                }
            })
    }

    /**
     * Calls callback exactly once per request. It passes the first item of the reply, or null on
     * an empty list, an HTTP error or a transport failure.
     */
    fun fetchWhatsappNumbers(callback: (WhatsApp1Item?) -> Unit) {
        RetrofitClient4.getInstance()
            .getWhatsapps()
            .enqueue(object : Callback<WhatsApp1> {
                override fun onResponse(call: Call<WhatsApp1>, response: Response<WhatsApp1>) {
                    if (response.isSuccessful) {
                        val whatsappList = response.body()
                        if (whatsappList != null && !whatsappList.isEmpty()) {
                            // Any entries after the first are ignored.
                            val whatsappNumber = whatsappList[0] // Get the first entry
                            callback(whatsappNumber)
                        } else {
                            Log.e("APIError", "No WhatsApp numbers found") // Log if empty
                            callback(null) // Pass null when no numbers found
                        }
                    } else {
                        Log.e("APIError", "Error fetching WhatsApp numbers: ${response.errorBody()?.string()}") // Log error
                        callback(null) // Pass null for error responses
                    }
                }


                override fun onFailure(call: Call<WhatsApp1>, t: Throwable) {
                    Log.e("APIError", "Error fetching WhatsApp numbers", t)
                    callback(null)
                }
            })


    }

    /**
     * Builds "PAY" plus a 14-digit timestamp accurate to the second. Two calls within the same
     * second return the same id.
     */
    private fun generateReferenceId(): String {
        val currentDate = java.util.Date()
        val formatter = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
        val dateTime = formatter.format(currentDate)
        return "PAY$dateTime"
    }


    /**
     * Gives labels for the two packages that onWhatsAppItem checks. Any other package name shows
     * as "Unknown".
     */
    private fun getAppName(packageName: String): String {
        return when (packageName) {
            "com.whatsapp.w4b" -> "WhatsApp Business"
            "com.whatsapp" -> "WhatsApp"
            else -> "Unknown"
        }
    }

    /**
     * attempt counts requests, starting at 1. An HTTP error or a transport failure goes to
     * retryFetchBalance, but a reply with status false or a null body is not retried.
     */
    private fun getBalance(token: String, attempt: Int = 1) {
        val call = RetrofitClient4.getInstance().getBalance("Bearer $token") // Use service directly
        call.enqueue(object : Callback<BalanceResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<BalanceResponse>, response: Response<BalanceResponse>) {
                if (response.isSuccessful) {
                    val balanceResponse = response.body()
                    if (balanceResponse != null && balanceResponse.status) {
                        // The balance string is shown as received, with no number formatting.
                        userBalanceTextView.text = "Balance : ₹${balanceResponse.balance}"
                        userBalance = balanceResponse.balance
                        println("Username: ${balanceResponse.username}")
                        println("balance: ${balanceResponse.balance}")


                    } else {
                        // Reached for a 2xx reply whose body is null or has status false. It only
                        // logs, and no retry follows.
                        println("Failed to retrieve balance: ${balanceResponse?.username}")
                    }
                } else {
                    println("Error: ${response.errorBody()?.string()}")
                    retryFetchBalance(token, attempt)
                }
            }

            override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                println("Error: ${t.message}")
                retryFetchBalance(token, attempt)
            }
        })
    }

    /**
     * Trace: attempt 1 fails and sends 2, attempt 2 fails and sends 3, and attempt 3 fails and
     * shows the toast. That makes at most three requests.
     */
    private fun retryFetchBalance(token: String, attempt: Int) {
        if (attempt < 3) {  // Retry only 2 times
            println("Retrying... Attempt: ${attempt + 1}")
            getBalance(token, attempt + 1)
        } else if (isAdded) { // the screen may have been closed meanwhile
            Toast.makeText(requireContext(), "Failed to fetch balance after 3 attempts", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The coroutine only enqueues the request, so it ends right away. The result arrives through
     * the WhatsAppItemFunction apply reference, which is built with this fragment, the username
     * and the amount.
     */
    fun goToWhatsapp(username: String, amount: String) {
        lifecycleScope.launch {
            fetchWhatsappNumbers(WhatsAppItemFunction(this@PaymentRequestFragment, username, amount, 0)::apply)
        }
    }

    /**
     * Looks up every view this screen uses from the inflated layout. The recycler's layout manager
     * is also set here, before setupRecyclerView attaches the adapter.
     */
    private fun initializeViews(view: View) {
        resultsRecyclerView = view.findViewById(R.id.results_recycler_view_payment_request)
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        paymentRequestEdt = view.findViewById(R.id.idEdtPaymentRequest10)
        buttonPaymentRequest = view.findViewById(R.id.idBtnMakePaymentRequest10)
        userBalanceTextView = view.findViewById(R.id.tv_user_balance10)
        closeButton = view.findViewById(R.id.close_button10)
        progressBar = view.findViewById(R.id.progress_bar2_payment_request)
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not found, and that
     * exception is turned into false. Any other exception is not caught here.
     */
    fun isPackageInstalled(packageName: String): Boolean {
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
     * The dialog has only a message and no buttons. It is handed to DialogRunnable, which is
     * posted on the main looper and runs 2000 ms later.
     */
    fun showCustomDialog(message: String) {
        // Create the AlertDialog.Builder
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(message)

        // Show the dialog
        val dialog = builder.create()
        dialog.show()

        // Use a Handler to delay dismissing the dialog
        android.os.Handler(Looper.getMainLooper()).postDelayed(DialogRunnable(dialog, 0), 2000) // 2000 milliseconds = 2 seconds
    }

    fun sendWhatsAppMessage(phoneNumber: String, message: String, packageName: String) {
        // The text is URL-encoded so that spaces and symbols survive as the text query parameter.
        val encodedMessage = Uri.encode(message)
        val uri = Uri.parse("https://wa.me/$phoneNumber?text=$encodedMessage")
        val whatsappIntent = Intent(Intent.ACTION_VIEW, uri)
        // setPackage limits the link to the chosen WhatsApp package instead of letting the system
        // pick any app that handles it.
        whatsappIntent.setPackage(packageName)
        startActivity(whatsappIntent)
    }

    /**
     * Does nothing when the host is not a MainActivity. Inside apply, findViewById, getBalance and
     * fetchResult2 belong to the activity.
     */
    private fun openMainActivity() {
        (activity as? MainActivity)?.apply {
            // Calls this fragment's private enableInteraction, passing the activity that apply is
            // running on.
            enableInteraction(this)
            findViewById<View>(R.id.overlay).visibility = View.GONE
            findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // Refreshes the activity's own balance with this screen's token, and only when a token
            // was loaded.
            this@PaymentRequestFragment.loginToken?.let { this.getBalance(it) }
            fetchResult2()
            // Pops the back stack of the activity that hosts this fragment.
            this@PaymentRequestFragment.activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * requireContext throws IllegalStateException if the fragment is no longer attached.
     */
    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun setupRecyclerView() {
        // Starts with an empty list. fetchPaymentShowData fills it later through updateEntries.
        paymentAdapter = PaymentRequestPlayWinAdapter(requireContext(), listOf(), loginToken)
        resultsRecyclerView.adapter = paymentAdapter
    }

    private fun setupDatePickers() {
        // The picker's today is UTC midnight of the device's day, so it is read in UTC and
        // selectedDate and todayDate match the device's local day.
        val today = Instant.ofEpochMilli(com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
        todayDate = today.toString()
        selectedDate1 = today
        selectedDate = today.toString()
    }

    private fun setupListeners() {
        closeButton.setOnClickListener {
            onCloseClick(this, it)
        }
    }

    /**
     * Shows the footer, the blocks container and the navigation buttons again in the host
     * activity.
     */
    private fun enableInteraction(activity: MainActivity) {
        activity.findViewById<ConstraintLayout>(R.id.footerSection).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.blocksContainer).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.nav_buttons).visibility = View.VISIBLE
    }

    /**
     * Sends one add-payment request. The JSON body always carries status "Pending", and the date
     * and reference_id come from the caller.
     */
    private fun startAddPayment(
        amount: Int,
        username: String,
        date: String,
        reference_id: String,
        loginToken: String?
    ) {
        val jsonObject = JSONObject().apply {
            put("username", username)
            put("amount", amount)
            put("date", date)
            put("reference_id", reference_id)
            put("status", "Pending")
        }

        // A new OkHttpClient is created for every request.
        val client = OkHttpClient()

        val requestBuilder = Request.Builder().apply {
            // The base URL comes from the system property "goldan99.api_url", with the default
            // used when it is not set. The path is appended to it.
            url(System.getProperty("goldan99.api_url", "https://api.example") + "/app/api/add_payment")
            post(jsonObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            addHeader("Authorization", "Bearer $loginToken")
        }

        val request = requestBuilder.build()

        // The blocking execute() and the body's read run on the IO dispatcher. Every view and
        // toast update is switched back to Main, because views may only be touched on the main
        // thread. Closing the screen cancels the coroutine, so nothing is shown after that.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val response = client.newCall(request).execute()
                val responseBody = response.body?.string()

                    withContext(Dispatchers.Main) {
                        if (response.isSuccessful) {
                            // A null body makes jsonResponse null, so the else branch shows
                            // "Unknown error". A body that is not JSON, or has no "status", throws
                            // JSONException. That exception leaves withContext and is shown by the
                            // catch below.
                            val jsonResponse = responseBody?.let { JSONObject(it) }

                            if (jsonResponse?.getBoolean("status") == true) {
                                val dataObject = jsonResponse.getJSONObject("data")
                                // This list is used only for the log line that follows.
                                val data = mutableListOf<String>()

                                // Add values to the list
                                data.add(dataObject.getString("username"))
                                data.add(dataObject.getInt("amount").toString())
                                data.add(dataObject.getString("date"))
                                data.add(dataObject.getString("reference_id"))
                                data.add(dataObject.getString("status"))
                                data.add(dataObject.getString("updated_at"))
                                data.add(dataObject.getString("created_at"))
                                data.add(dataObject.getInt("id").toString()) // Convert Int to String
                                Log.d("startAddPayment", "Add Payment Details: $data")

                                // On success the table is reloaded, the field is cleared and a
                                // short dialog is shown. Then the WhatsApp flow starts with the
                                // whole-number amount that was sent.
                                fetchPaymentShowData()
                                paymentRequestEdt.text = null
                                paymentRequestEdt.clearFocus()
                                showCustomDialog("Add Payment Request successful!")
                                goToWhatsapp(username, amount.toString())

                            } else {
                                // getString throws when the reply has no "message". The catch
                                // below shows that exception as a toast.
                                val errorMessage = jsonResponse?.getString("message") ?: "Unknown error"
                                Log.e("AddPayment", "Failed to Add Payment: $errorMessage")
                                showToast("Add Payment Request failed: $errorMessage")
                            }
                        } else {
                            Log.e("AddPayment", "Failed to Add Payment: ${response.message}")
                            // For a non-2xx reply, the toast shows the raw response body.
                            showToast("Add Payment Request failed: $responseBody")
                        }
                    }

            } catch (e: Exception) {
                // Also catches JSON errors thrown inside the Main block above.
                Log.e("AddPayment", "Error during Add Payment: ${e.message}")
                withContext(Dispatchers.Main) {
                    showToast("Error during Add Payment: ${e.message}")
                }
            }
        }
    }


    fun showAppSelectionDialog(whatsappApps: List<String>, phoneNumber: String, message: String) {
        // The labels are in the same order as whatsappApps, so the clicked index maps straight
        // back to a package name.
        val appNames = whatsappApps.map { getAppName(it) }
        val builder = MaterialAlertDialogBuilder(requireContext())
        // Dialog title and app list with its click handler
        builder.setTitle("Select WhatsApp App")
        builder.setItems(appNames.toTypedArray(), TwoTextDialogListener(whatsappApps, this, phoneNumber, message, 0))
        builder.show()
    }

    private fun showAppSelectionDialog(whatsappApps: List<String>, phoneNumber: String) {
        val appNames = whatsappApps.map { getAppName(it) }
        val builder = MaterialAlertDialogBuilder(requireContext())
        // Dialog title and app list with its click handler
        builder.setTitle("Select WhatsApp App")
        // Same chooser, but its listener opens the chat without any prefilled message.
        builder.setItems(appNames.toTypedArray(), ConfirmDialogListener(whatsappApps, phoneNumber, this, 0))
        builder.show()
    }

    // Posts a withdrawal status notification
    private fun showNotification(message: String) {
        // On Android 8 and later the notification shows only if a channel named
        // "withdrawal_channel" exists. Notification id 1 makes each post replace the one before.
        val builder = NotificationCompat.Builder(requireContext(), "withdrawal_channel")
        builder.setSmallIcon(R.drawable.playwin_2)
        builder.setContentTitle("Withdrawal Status")
        builder.setContentText(message)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setAutoCancel(true)
        builder.setVibrate(longArrayOf(1000L, 1000L))
        NotificationManagerCompat.from(requireContext()).notify(1, builder.build())
    }

    /**
     * Each function runs with(fragment), so it can reach the fragment's private members and
     * methods as if it were written inside the class.
     */
    companion object {
        @JvmStatic
        fun onAddPaymentClick(fragment: PaymentRequestFragment, view: View) = with(fragment) {
            // Traces: "150" becomes 150.0 and is sent as 150. "99.5" gets the minimum toast.
            // "49999.5" gets the maximum toast. "150.75" passes the check and is sent as 150,
            // because toInt truncates.
            amount = paymentRequestEdt.text.toString()
            if (amount!!.isNotEmpty()) {
                val amountValue = amount!!.toDouble()
                when {
                    amountValue < 100 -> showToast("Minimum Add amount is 100")
                    amountValue > 49999 -> showToast("Add amount cannot be greater than 49,999")
                    else -> {
                        // Without a token the click just returns, with no toast.
                        val loginToken = this.loginToken ?: return@with
                        val username = this.username
                        // The date uses the device's local time zone in yyyy-MM-dd form, so it can
                        // differ from todayDate, which comes from the picker's UTC day.
                        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        val currentDate = dateFormat.format(java.util.Date())
                        startAddPayment(amountValue.toInt(), username, currentDate, generateReferenceId(), loginToken)
                    }
                }
            } else {
                showToast("Amount is required")
            }
        }

        @JvmStatic
        fun onCloseClick(fragment: PaymentRequestFragment, view: View) = with(fragment) {
            openMainActivity()
        }

        @JvmStatic
        fun onWhatsAppItem(fragment: PaymentRequestFragment, username: String, amount: String, whatsappItem: WhatsApp1Item?): Unit? = with(fragment) {
            if (whatsappItem != null) {
                val whatsappNumber = "+91" + whatsappItem.add_payment_number
                Log.d("WhatsappResponse", "Whatsapp no from API is $whatsappNumber")
                val whatsappApps = ArrayList<String>()
                // WhatsApp Business is checked first, so when both apps are present it is the
                // first entry in the chooser.
                if (isPackageInstalled("com.whatsapp.w4b")) {
                    whatsappApps.add("com.whatsapp.w4b")
                    Log.d("WhatsappResponse", "WhatsApp Business found")
                } else {
                    Log.d("WhatsappResponse", "WhatsApp Business not found")
                }
                if (isPackageInstalled("com.whatsapp")) {
                    whatsappApps.add("com.whatsapp")
                    Log.d("WhatsappResponse", "Regular WhatsApp found")
                } else {
                    Log.d("WhatsappResponse", "Regular WhatsApp not found")
                }
                val message = "Add Payment Request successful for $username with amount $amount."
                // Both apps installed shows a chooser. Exactly one opens that app directly. None
                // goes to WhatsApp Web in a browser.
                if (whatsappApps.size > 1) {
                    showAppSelectionDialog(whatsappApps, whatsappNumber, message)
                } else if (whatsappApps.isNotEmpty()) {
                    sendWhatsAppMessage(whatsappNumber, message, whatsappApps.first())
                } else {
                    // No WhatsApp app installed: let the user pick a browser for WhatsApp Web
                    val webUrl = "https://web.whatsapp.com/send?phone=$whatsappNumber&text=${Uri.encode(message)}"
                    // The same message is URL-encoded into the web link. The chooser lets the user
                    // pick the app that opens it.
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), "Open with"))
                }
            } else {
                Toast.makeText(requireContext(), "No WhatsApp number available", Toast.LENGTH_SHORT).show()
            }
        }

        // TwoTextDialogListener kind 0: the chooser with the message.
        @JvmStatic
        fun sendToSelectedApp(whatsappApps: List<String>, fragment: PaymentRequestFragment, phoneNumber: String, message: String, dialog: DialogInterface, which: Int) = with(fragment) {
            // which is the clicked row, and it indexes whatsappApps in the same order as the
            // labels.
            sendWhatsAppMessage(phoneNumber, message, whatsappApps[which])
        }

        // ConfirmDialogListener kind 0: the chooser without a message.
        @JvmStatic
        fun onWhatsAppAppChosen(whatsappApps: List<String>, phoneNumber: String, fragment: PaymentRequestFragment, dialog: DialogInterface, which: Int) = with(fragment) {
            // Opens the chat with phoneNumber in the chosen package, with no text parameter.
            val packageName = whatsappApps[which]
            val whatsappIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/$phoneNumber"))
            whatsappIntent.setPackage(packageName)
            startActivity(whatsappIntent)
        }

        @JvmStatic
        fun dismissIfShowing(dialog: AlertDialog) {
            if (dialog.isShowing) {
                dialog.dismiss() // Dismiss the dialog after 2 seconds
            }
        }
    }
}
