/*
 * Shows a date-filtered list of payment records for the logged-in user, fetched from a Retrofit
 * service and handed to a RecyclerView adapter. onCreateView reads the stored token and username
 * from the "user_prefs" preferences and sets up the views, the adapter, a default date of today in
 * UTC, and the click listeners. It then asks for the payment gateway key and, in a coroutine, for
 * the entries of that date. Picking a date only updates the stored selection; the search button
 * re-runs the fetch with it. Closing or pressing back restores MainActivity's hidden sections,
 * refreshes its balance and results, and pops the back stack.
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
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request
import okio.ByteString.Companion.encode

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.function.Function

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.PaymentDetailsRequest
import rs.example.goldan99.dataclasses.PaymentEntry
import rs.example.goldan99.dataclasses.PaymentResponse
import rs.example.goldan99.helper.RetrofitClient4

/**
 * The companion functions take the fragment explicitly and run with it as receiver, so click
 * listeners reach private members through them.
 */
class PaymentPlayWinFragment : Fragment() {



    private lateinit var historyFragmentAdapter: PaymentHistoryFragmentAdapter

    private lateinit var fromDateTextView: TextView

    /**
     * Lateinit, and first assigned in setupDatePickers, so any read before onCreateView has run
     * that setup throws. It always holds an ISO "yyyy-MM-dd" string from LocalDate.toString.
     */
    internal lateinit var selectedDate: String

    private var todayDate: String? = null

    private var selectedDate1: LocalDate? = null

    private lateinit var closeButton: ImageButton

    /**
     * Set only when both a stored token and a username exist. openMainActivity and onSearchClicked
     * skip their network calls while it is null.
     */
    internal var loginToken: String? = null

    internal var userName: String? = null

    /**
     * Keeps the last non-empty result; an empty response clears the adapter but leaves this list
     * as it was.
     */
    private var allEntries: List<PaymentEntry> = emptyList()

    /**
     * Filled asynchronously by the getPayment callback, so it stays null until that response
     * arrives. fetchPaymentDetails reads it at call time.
     */
    private var razorPayKey: String? = null
    private var razorPaySecret: String? = null

    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var searchButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_payment, container, false)
        // Must be assigned before setupRecyclerView, which reads the token from these preferences.
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)


        closeButton = rootView.findViewById(R.id.close_button1)


        val token = sharedPreferences.getString("token1", null)
        val userName = sharedPreferences.getString("username", null)

        // Initialize views
        initializeViews(rootView)

        // Initialize RecyclerView with Adapter
        setupRecyclerView()

        // Setup Date Pickers
        setupDatePickers()

        // Setup listeners
        setupListeners()

        // Both values are required. Without either, no request is made and loginToken stays null,
        // so later searches and the balance refresh on close do nothing.
        if (token != null && userName != null) {
            loginToken = token
            this.userName = userName
            // getPayment is enqueued and the details fetch runs in its own coroutine, so the two
            // responses can arrive in either order.
            getPayment(token)
            lifecycleScope.launch {
                // selectedDate is today's UTC date here, because setupDatePickers ran just above.
                getPaymentDetails(token, selectedDate)
            }
        }




        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed. While enabled, back presses go to openMainActivity instead of the default
        // handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Navigate back to MainActivity
                    openMainActivity()

                }
            })
    }


    /**
     * Each id must exist in the activity's layout, or the visibility assignment on the returned
     * null throws.
     */
    private fun enableInteraction(mainActivity: MainActivity) {
        val footerSection = mainActivity.findViewById<ConstraintLayout>(R.id.footerSection)
        val blocksContainer = mainActivity.findViewById<ConstraintLayout>(R.id.blocksContainer)
        val nav_buttons = mainActivity.findViewById<ConstraintLayout>(R.id.nav_buttons)
        footerSection.visibility = View.VISIBLE
        blocksContainer.visibility = View.VISIBLE
        nav_buttons.visibility = View.VISIBLE
    }

    /**
     * The callback is invoked exactly once: with null for a missing id, a non-success status or
     * any exception, otherwise with the parsed JSON object. It always runs on the main thread.
     */
    private fun fetchPaymentDetails(paymentId: String?, callback: (Map<String, Any>?) -> Unit) {
        if (paymentId == null) {
            callback(null) // If paymentId is null, return null
            return
        }
        val razorpayKey =
            razorPayKey
        val razorpaySecret =
            razorPaySecret
        val client = OkHttpClient()

        // Basic authentication expects "id:secret" encoded as UTF-8 base64, which okio's
        // encode().base64() produces. A null part contributes no text.
        val credentials = "${razorpayKey ?: ""}:${razorpaySecret ?: ""}"

        val request = Request.Builder()
            .url("https://api.razorpay.com/v1/payments/${paymentId}")
            .addHeader(
                "Authorization", "Basic ${
                    credentials.encode()
                        .base64()
                }"
            )
            .build()


        // Launch the network call in a coroutine on an IO dispatcher
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = client.newCall(request).execute()


                if (response.isSuccessful) {

                    val responseBody = response.body?.string() // Use `.string()` for a String response
                    val gson = Gson()

                    // Gson parses untyped JSON numbers in a Map<String, Any> as Double, so an
                    // amount of 500 arrives as 500.0.
                    val entry: Map<String, Any> = gson.fromJson(
                        responseBody,
                        object : TypeToken<Map<String, Any>>() {}.type
                    )

                    // Switch back to the main thread to update the UI
                    withContext(Dispatchers.Main) {
                        callback(entry)
                    }
                } else {
                    // If response is not successful, log the error and return null
                    response.close()
                    withContext(Dispatchers.Main) {
                        Log.e("PaymentActivity", "Failed to fetch payment details: ${response.message}")
                        callback(null)
                    }
                }
            } catch (e: Exception) {
                // Catch any exception and log the error, ensuring we return null
                Log.e("PaymentActivity", "Error fetching payment details: ${e.message}")
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }


    private fun getPayment(token: String) {

        // On Android, Retrofit's enqueue delivers onResponse and onFailure on the main thread,
        // which lets them show toasts directly.
        RetrofitClient4.getInstance().getPayment("Bearer $token")
            .enqueue(object : Callback<PaymentResponse> {
                override fun onResponse(
                    call: Call<PaymentResponse>,
                    response: Response<PaymentResponse>,
                ) {
                    // Closed before the answer came: there is no context left to show it in
                    if (!isAdded) return
                    val errorBody = response.errorBody()
                    val data = response.body()
                    if (response.isSuccessful) {

                        // An HTTP success carrying status false is treated as a failure, and the
                        // whole body is shown in the toast.
                        if (data != null && data.status) {
                            // Only the public key id is kept; the gateway secret stays with the server
                            razorPayKey = data.RAZORPAY_KEY
                        } else {
                            Toast.makeText(
                                requireContext(), "Request failed: $data", Toast.LENGTH_SHORT
                            ).show()
                            println("Payment request failed: ${data?.description}")
                        }
                    } else {

                        Toast.makeText(
                            requireContext(),
                            "Error: $errorBody",
                            Toast.LENGTH_SHORT
                        ).show()
                        println("Error: ${errorBody?.string()}")


                    }
                }

                override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                    if (!isAdded) return
                    Toast.makeText(requireContext(), "Error: ${t.message}", Toast.LENGTH_SHORT)
                        .show()
                    println("Error: ${t.message}")

                }
            })


    }


    /**
     * The toasts call requireContext, which throws if the fragment is detached; callers launch
     * this in lifecycleScope so that closing the screen cancels it.
     */
    internal suspend fun getPaymentDetails(loginToken: String?, selectedDate: String) {

        if (loginToken == null) {
            Toast.makeText(requireContext(), "Token is null", Toast.LENGTH_SHORT).show()
            return
        }

        // requestData is null when userName is null. The response then stays null and the user
        // sees "Request failed: null".
        val requestData = loginToken.let { userName?.let { name -> PaymentDetailsRequest(name, selectedDate) } }


        try {
            // Call API
            val response =
                requestData?.let { RetrofitClient4.getInstance().getPaymentData("Bearer $loginToken", it) }

            if (response != null && response.status) {
                val data = response.data
                // Rows are numbered from 1 in server order. Only the text before the first space
                // of created_at is kept as the date, so "D T" becomes "D"; a missing created_at
                // becomes "Unknown Date".
                val mappedEntries = data.mapIndexed { index, entry ->
                    val vpa = entry.vpa
                    val rrn = entry.rrn
                    val id = entry.payment_id
                    val amount = entry.amount
                    val createdAt = entry.created_at
                    val entryDate = createdAt?.split(" ")?.firstOrNull() ?: "Unknown Date"
                    PaymentEntry(index + 1, vpa, rrn, id, amount, entryDate)
                }

                // The adapter is still cleared, so an earlier date's rows do not remain on screen
                // under the new date.
                if (mappedEntries.isEmpty()) {
                    historyFragmentAdapter.updateEntries(mappedEntries)
                    Toast.makeText(
                        requireContext(), "No Data Found for selected Date", Toast.LENGTH_SHORT
                    ).show()
                    return
                } else {
                    Log.d("getPaymentDetails", "Fetched entries: ${mappedEntries.map { it.date }}")

                    allEntries = mappedEntries
                    // Update adapter with the new dataset
                    historyFragmentAdapter.updateEntries(mappedEntries)
                }
            } else {
                Toast.makeText(
                    requireContext(), "Request failed: ${response?.message}", Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working. Without it, the generic catch below
            // would swallow the cancellation and call requireContext on a fragment that may
            // already be detached.
            throw e // the screen was closed
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()

            Log.d("getPaymentDetails", "getPaymentDetails: Error ${e.message} ")
        }
    }

    private fun initializeViews(rootView: View) {
        closeButton = rootView.findViewById(R.id.close_button1)
        fromDateTextView = rootView.findViewById(R.id.tv_selected_date2_history5)
        searchButton = rootView.findViewById(R.id.btn_search_history5)
        resultsRecyclerView = rootView.findViewById(R.id.results_recycler_view_history5)
        // The layout manager is set before setupRecyclerView attaches the adapter.
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        progressBar = rootView.findViewById(R.id.progress_bar2_history5)
    }


    /**
     * Sets up the RecyclerView with the adapter.
     */
    private fun setupRecyclerView() {
        // The token is read from preferences directly because onCreateView assigns loginToken only
        // after this setup.
        historyFragmentAdapter = PaymentHistoryFragmentAdapter(
            requireContext(), emptyList(),
            sharedPreferences.getString("token1", null) // loginToken is set only after this
        ) // Start with an empty list
        resultsRecyclerView.adapter = historyFragmentAdapter

    }


    /**
     * The picker opens on today and cannot go past it. The chosen selection reaches the callback
     * through FragmentLongFunction, built from the callback and 5.
     */
    private fun openDatePicker(callback: Function<in String, *>) {
        val today = MaterialDatePicker.todayInUtcMilliseconds()

        todayDate = today.toString() // Today's date in milliseconds

        // parentFragmentManager throws when the fragment is not attached, so the picker is shown
        // only while isAdded.
        if (isAdded) {  // Check if the Fragment is added to the activity
            val datePickerBuilder = MaterialDatePicker.Builder.datePicker().setTitleText("Select Date").setSelection(today)

            val constraintsBuilder = CalendarConstraints.Builder()


            constraintsBuilder.setEnd(today) // No dates after today

            datePickerBuilder.setCalendarConstraints(constraintsBuilder.build())

            val datePicker = datePickerBuilder.build()


            // Show DatePicker and handle selection
            datePicker.addOnPositiveButtonClickListener(FragmentLongFunction(callback, 5)::apply)
            datePicker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            // Handle case when Fragment is not added or Activity is not in an active state
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    private fun setupDatePickers() {
        val today = MaterialDatePicker.todayInUtcMilliseconds()

        // todayInUtcMilliseconds returns midnight UTC, so the conversion must also use UTC. In a
        // UTC-5 zone that instant is 19:00 of the previous day, which would select yesterday.
        val defaultDate = Instant.ofEpochMilli(today).atZone(ZoneOffset.UTC)
            .toLocalDate()   // Format as yyyy-mm-dd
        todayDate = defaultDate.toString()

        selectedDate1 = defaultDate
        selectedDate = defaultDate.toString()

        fromDateTextView.text = defaultDate.toString()

        // Tapping the date text opens the picker. The search button, not the picker, triggers a
        // new fetch.
        fromDateTextView.setOnClickListener {
            onDatePickerClicked(this, it)
        }
    }



    private fun setupListeners() {

        closeButton.setOnClickListener {
            onCloseClicked(this, it)
        }


        searchButton.setOnClickListener {
            onSearchClicked(this, it)
        }

    }


    /**
     * Returns without doing anything when the host is not a MainActivity. Otherwise it restores
     * the hidden sections, hides the overlay and container, and refreshes the balance only when a
     * token exists. It then refreshes results and pops this fragment off the back stack.
     */
    private fun openMainActivity() {
        val activity = activity as? MainActivity ?: return
        enableInteraction(activity)
        activity.findViewById<View>(R.id.overlay).visibility = View.GONE
        activity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
        loginToken?.let {  // Safely unwrap loginToken
            activity.getBalance(it) // Update the balance
        }


        activity.fetchResult2()
        this.activity?.supportFragmentManager?.popBackStack()
    }

    companion object {
        @JvmStatic
        fun convertMillisToDate(callback: Function<String, Unit>, selection: Long): Unit? {
            val selectedDate =
                Instant.ofEpochMilli(selection).atZone(ZoneOffset.UTC).toLocalDate()

            // Format the date as yyyy-mm-dd
            val formattedDate = selectedDate.toString()

            // Call the callback to update the UI
            return callback.apply(formattedDate)
        }

        @JvmStatic
        fun onDatePickerClicked(fragment: PaymentPlayWinFragment, view: View) = with(fragment) {
            // Opens the picker with a callback object built from 4 and this fragment.
            openDatePicker(FragmentDispatchFunction(4, fragment))
        }

        @JvmStatic
        fun applySelectedDate(fragment: PaymentPlayWinFragment, selectedDate2: String): Unit? = with(fragment) {
            fromDateTextView.text = selectedDate2
            selectedDate = selectedDate2
            selectedDate1 =
                LocalDate.parse(selectedDate2) // No need to specify DateTimeFormatter.ISO_LOCAL_DATE, it's the default format
        }

        @JvmStatic
        fun onCloseClicked(fragment: PaymentPlayWinFragment, view: View) = with(fragment) {
            openMainActivity()
        }

        @JvmStatic
        fun onSearchClicked(fragment: PaymentPlayWinFragment, view: View) = with(fragment) {
            lifecycleScope.launch {
                // A local copy is needed because loginToken is a mutable property and cannot be
                // smart-cast. Nothing is fetched unless both the token and the username are
                // present.
                val token = loginToken // Capture the value of loginToken
                if (token != null) {
                    if (userName != null) {
                        getPaymentDetails(token, selectedDate)
                    }
                }

            }
        }
    }
}
