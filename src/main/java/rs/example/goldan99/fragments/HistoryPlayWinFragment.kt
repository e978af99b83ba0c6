/*
 * Shows a list of past tickets and their results for one chosen day, fetched from a server.
 * onCreateView wires the views and sets the date to today. If a token and username are saved in
 * preferences, it builds the adapter and runs a first fetch. getHistory sends the token and date
 * through RetrofitClient4, flattens the nested reply into ResultEntry2 rows and hands them to the
 * adapter. Choosing a date only updates the label and the stored date; Search runs the fetch
 * again. Closing or pressing back restores MainActivity's hidden sections, refreshes its data and
 * pops this fragment off the back stack.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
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
import java.util.function.Function
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.HistoryRequest
import rs.example.goldan99.dataclasses.HistoryResponse1
import rs.example.goldan99.dataclasses.ResultEntry2
import rs.example.goldan99.helper.RetrofitClient4

class HistoryPlayWinFragment : Fragment() {

    private lateinit var fromDateTextView: TextView
    private lateinit var searchButton: Button
    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var sharedPreferences: SharedPreferences
    private  lateinit var closeButton: ImageButton
    private lateinit var progressBar: ProgressBar
    /**
     * Stays null unless both the token and the username were found in preferences, so it serves as
     * the guard for any later fetch.
     */
    private var loginToken: String? = null
    /**
     * Assigned only together with loginToken, so reading it is safe only after loginToken has been
     * checked for null.
     */
    private lateinit var username: String
    /**
     * Initialized only when credentials exist, which is also the only case in which getHistory
     * runs and calls updateEntries.
     */
    lateinit var historyPlayWinFragmentAdapter: HistoryPlayWinFragmentAdapter

    private var todayDate: String? = null

    /**
     * Holds the flattened rows from the last successful fetch; a failed or rejected request leaves
     * the previous rows in place.
     */
    var allEntries: List<ResultEntry2> = emptyList()
    private var selectedDate1: LocalDate? = null
    /**
     * ISO yyyy-MM-dd text from LocalDate.toString, sent to the server as the from date.
     */
    private lateinit var selectedDate:String

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_history, container, false)

        // Initialize SharedPreferences
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        // Order matters: setupDatePickers writes to fromDateTextView, which initializeViews looks
        // up, and it also sets selectedDate, which the getHistory call below reads (a lateinit
        // read before that would throw).
        initializeViews(view)
        setupDatePickers()
        setupListeners()

        val token = sharedPreferences.getString("token1", null)
        val user = sharedPreferences.getString("username", null)
        // Without saved credentials the screen shows an empty list, and Search does nothing
        // because loginToken stays null.
        if (token == null || user == null) {
            return view
        }
        loginToken = token
        username = user

        // The adapter comes first: a quick answer can resume getHistory before it returns.
        setupRecyclerView()
        // Trigger initial server request
        getHistory(token, selectedDate, user)
        return view
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        })
    }

    private fun getHistory(loginToken: String, fromDate: String, username: String) {
        // Sent as a Bearer authorization value.
        val token = "Bearer $loginToken"
        val historyRequest = HistoryRequest(fromDate, username)

        // Runs in the view's lifecycle scope, so a request still in flight is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Make the API call
                val response: HistoryResponse1 = RetrofitClient4.getInstance().getHistory2d(token, historyRequest)

                // Handle response
                if (response.status) {
                    // For data [[a, b], [c]] the rows are numbered 1, 2, 1.
                    Log.d("HistoryResponse", "Response is $response")
                    // Numbering restarts at 1 for each inner list
                    allEntries = response.data.flatMap { entries ->
                        entries.mapIndexed { index, data ->
                            ResultEntry2(
                                index + 1,
                                data.tck_time,
                                data.nxt_draw,
                                data.barcode,
                                data.qty.toString(),
                                data.amt.toString(),
                                data.tck_result,
                                data.win_amount
                            )
                        }
                    }
                    historyPlayWinFragmentAdapter.updateEntries(allEntries)

                } else  {
                    // The server answered but marked the request as failed; its message is shown
                    // and the list is left as it was.
                    Toast.makeText(context, "Request failed: ${response.message}", Toast.LENGTH_SHORT).show()
                    Log.e("HistoryFragment", "Payment request failed: ${response.message}")
                }

            } catch (e: SocketTimeoutException) {
                Log.e("HistoryFragment", "Timeout Error: ${e.message}")
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                throw e // the screen was closed
            } catch (e: Exception) {
                Log.e("HistoryFragment", "Error: ${e.message}")
                Toast.makeText(context, "No data Found", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initializeViews(view: View) {
        fromDateTextView = view.findViewById(R.id.tv_selected_date2_history)
        searchButton = view.findViewById(R.id.btn_search_history)
        resultsRecyclerView = view.findViewById(R.id.results_recycler_view_history)
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        closeButton = view.findViewById(R.id.close_button3)
        progressBar = view.findViewById(R.id.progress_bar2_history)
    }

    private fun setupDatePickers() {
        // todayInUtcMilliseconds gives today's date as UTC midnight, so reading it back at UTC
        // yields the same calendar day the picker will show.
        val todayDate1 = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()

        todayDate = todayDate1.toString()
        selectedDate1 = todayDate1
        selectedDate = todayDate1.toString()
        fromDateTextView.text = todayDate1.toString()

        fromDateTextView.setOnClickListener { onFromDateClicked(it) }
    }

    private fun setupListeners() {
        closeButton.setOnClickListener { onCloseClicked(it) }
        searchButton.setOnClickListener { onSearchClicked(it)

        }
    }

    fun onFromDateClicked(view: View) {
        openDatePicker(FragmentDispatchFunction(2, this))
    }

    /**
     * The chosen date reaches the caller through onDateChosen, which receives an ISO date string.
     */
    private fun openDatePicker(onDateChosen: Function<in String, *>) {
        val todayInMillis = MaterialDatePicker.todayInUtcMilliseconds()
        // This overwrites the ISO date set in setupDatePickers with raw epoch milliseconds in text
        // form.
        todayDate = todayInMillis.toString()

        if (isAdded) { // Ensure the fragment is still attached
            val constraintsBuilder = CalendarConstraints.Builder()
                .setEnd(todayInMillis)

            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date")
                .setSelection(todayInMillis)
                .setCalendarConstraints(constraintsBuilder.build())
                .build()

            // The positive-button listener receives the selection as a Long of UTC-midnight epoch
            // milliseconds.
            datePicker.addOnPositiveButtonClickListener(FragmentLongFunction(onDateChosen, 4)::apply)

            datePicker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    /**
     * Records the chosen date without fetching; the user presses Search to load that day.
     * LocalDate.parse accepts only ISO text, which pickDate always produces.
     */
    private fun onDateChosen(selectedDate2:String) {
        fromDateTextView.text = selectedDate2
        selectedDate = selectedDate2
        selectedDate1 = LocalDate.parse(selectedDate2)
    }

    fun onSearchClicked(view: View) {
        // loginToken is non-null only when username was assigned too, so the lateinit username
        // read here cannot fail.
        loginToken?.let { getHistory(it,selectedDate,username) }
    }

    private fun setupRecyclerView() {
        val context: Context = requireContext()
        // The adapter gets the fragment's lifecycleScope, which outlives the view, together with
        // the same token and username used for fetching.
        historyPlayWinFragmentAdapter = HistoryPlayWinFragmentAdapter(context, emptyList(),loginToken,username,lifecycleScope)
        resultsRecyclerView.adapter = historyPlayWinFragmentAdapter
    }

    fun onCloseClicked(view: View) {
        openMainActivity()
    }

    private fun openMainActivity() {
        // When the host is not MainActivity the method returns at once, so nothing is restored and
        // the fragment stays on the back stack.
        val activity = activity as? MainActivity ?: return
        enableInteraction(activity)

        // Hides the overlay and the container that the fragment was shown in, so the main screen
        // becomes visible again.
        activity.findViewById<View>(R.id.overlay).visibility = View.GONE
        activity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE

        // Refresh the balance
        loginToken?.let { token -> activity.getBalance(token) }
        activity.fetchResult2()

        activity.supportFragmentManager.popBackStack()
    }

    private fun enableInteraction(activity: MainActivity) {
        activity.findViewById<ConstraintLayout>(R.id.footerSection).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.blocksContainer).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.nav_buttons).visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun pickDate(onDateChosen: Function<String, Unit>, selection: Long): Unit? {
            // Convert selected epoch time to LocalDate
            val selectedDate1 = Instant.ofEpochMilli(selection)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()

            return onDateChosen.apply(selectedDate1.toString())
        }

        // FragmentDispatchFunction kind 2
        @JvmStatic
        fun onDateChosen(fragment: HistoryPlayWinFragment, selectedDate2: String): Unit? = fragment.onDateChosen(selectedDate2)
    }
}
