/*
 * Shows a list of ticket history records for a single day, fetched from a server with the saved
 * login token. onCreateView reads the token and username from preferences, then binds the views.
 * It sets the selected date to today in UTC and, only when both values exist, builds the adapter
 * and loads that day's records. Picking a date only updates selectedDate and the label; the search
 * button then reloads the list. Back press and the close path both hand control back to the
 * ThreeDGame activity, restore its panels, refresh the balance and pop this fragment off the back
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Locale
import java.util.function.Function
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import rs.example.goldan99.R
import rs.example.goldan99.ThreeDGame
import rs.example.goldan99.dataclasses.HistoryRequest1
import rs.example.goldan99.dataclasses.ResultEntry22
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

class HistoryFragment : Fragment() {

    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Always an ISO yyyy-MM-dd string, because every assignment comes from LocalDate.toString();
     * it is sent as record_date in getHistory.
     */
    private lateinit var selectedDate: String
    /**
     * Kept in step with selectedDate as a parsed LocalDate.
     */
    private lateinit var selectedDate1: LocalDate
    private lateinit var todayDate: String
    /**
     * Reused across fetches: it is cleared and refilled only after a response arrives, so a failed
     * request leaves the previous rows on screen.
     */
    val allEntries = mutableListOf<ResultEntry22>()

    private lateinit var historyFragmentAdapter: HistoryFragmentAdapter
    private var loginToken: String? = null
    private lateinit var username: String

    private lateinit var fromDateTextView: TextView
    private lateinit var searchButton: Button
    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var closeButton: ImageButton
    private lateinit var progressBar: ProgressBar

    private lateinit var viewModel: TimeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        viewModel = ViewModelProvider(this)[TimeViewModel::class.java]
        initializeViews(view)
        // Must run before getHistory, which reads the lateinit selectedDate that this call sets.
        setupDatePickers()
        setupListeners()
        val token = sharedPreferences.getString("token1", null)
        val savedUsername = sharedPreferences.getString("username", null)
        // username and historyFragmentAdapter are assigned only inside this branch; the search
        // path stays safe without them because it is guarded by loginToken, which also stays null
        // here.
        if (token != null && savedUsername != null) {
            loginToken = token
            username = savedUsername
            setupRecyclerView()
            getHistory(token, selectedDate, savedUsername)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so the callback is removed when the view is destroyed;
        // passing true makes it take over the default back action.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnToGame()
            }
        })
    }

    private fun initializeViews(view: View) {
        fromDateTextView = view.findViewById(R.id.tv_selected_date2_history)
        searchButton = view.findViewById(R.id.btn_search_history)
        resultsRecyclerView = view.findViewById(R.id.results_recycler_view_history)
        // The layout manager is set for every view, but an adapter is attached only after a
        // successful preference check.
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        closeButton = view.findViewById(R.id.close_button3)
        progressBar = view.findViewById(R.id.progress_bar2_history)
    }

    private fun setupRecyclerView() {
        historyFragmentAdapter = HistoryFragmentAdapter(
            requireContext(),
            emptyList(),
            loginToken,
            username,
            lifecycleScope
        )
        resultsRecyclerView.adapter = historyFragmentAdapter
    }

    private fun setupListeners() {
        closeButton.setOnClickListener(HistoryClickListener(this, 0))
        searchButton.setOnClickListener(HistoryClickListener(this, 1))
    }

    /**
     * Does nothing, including not popping the back stack, when the host activity is not a
     * ThreeDGame.
     */
    private fun returnToGame() {
        val gameActivity = activity as? ThreeDGame
        gameActivity?.let {
            enableInteraction(it)
            it.findViewById<View>(R.id.overlay).visibility = View.GONE
            it.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // The balance refresh is skipped when no token was found in preferences.
            loginToken?.let { token ->
                it.getBalance(token)
            }
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun setupDatePickers() {
        // todayInUtcMilliseconds gives midnight UTC of the current day. Converting it with
        // ZoneOffset.UTC keeps the same calendar day, whereas a zone west of UTC would move it to
        // the previous date.
        val todayMillis = MaterialDatePicker.todayInUtcMilliseconds()
        selectedDate1 = Instant.ofEpochMilli(todayMillis)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
        todayDate = selectedDate1.toString()
        selectedDate = selectedDate1.toString()
        fromDateTextView.text = selectedDate
        fromDateTextView.setOnClickListener(HistoryClickListener(this, 2))
    }

    private fun openDatePicker(onDateSelected: Function<in String, *>) {
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        todayDate = today.toString()
        // show() needs parentFragmentManager, which is only usable while the fragment is attached.
        if (isAdded) {
            // Date picker titled "Select Date", preset to today
            val datePicker = MaterialDatePicker.Builder.datePicker().apply {
                setTitleText("Select Date")
                setTheme(0)
                setSelection(today)
                // Ends the calendar's navigable range at the month containing today, so later
                // months cannot be browsed.
                setCalendarConstraints(CalendarConstraints.Builder().apply {
                    setEnd(today)
                }.build())
            }.build()

            // The picker's positive listener receives the chosen day as UTC epoch milliseconds.
            datePicker.addOnPositiveButtonClickListener(FragmentLongFunction(onDateSelected, 3)::apply)
            datePicker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    private fun getHistory(token: String, selectedDate: String, userName: String) {
        // The token is sent as an HTTP Bearer authorization value.
        val formattedToken = "Bearer $token"
        val request = HistoryRequest1(record_date = selectedDate)
        // Runs on the view's lifecycle scope, so the request is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val apiService = RetrofitClient4.instance
                val response = apiService.getHistory3d(formattedToken, request)
                allEntries.clear()
                // The response holds nested lists that are flattened and stripped of nulls before
                // numbering. For example, [[a, null], [b]] becomes [a, b] with srNo 1 and 2, so
                // numbering never skips for dropped nulls.
                val rows = response.data.flatten().filterNotNull().mapIndexed { index, record ->
                    ResultEntry22(
                        srNo = index + 1,
                        drawTime = record.tck_time,
                        nxt_draw = record.nxt_draw,
                        barcode = record.barcode.toString(),
                        ticketQuantity = record.qty,
                        ticketAmt = record.amt,
                        tck_result = record.tck_result,
                        winAmt = record.win_amount,
                    )
                }
                allEntries.addAll(rows)
                // The adapter gets the shared allEntries list itself rather than the new rows.
                historyFragmentAdapter.updateEntries(allEntries)
                // An empty but successful response shows the same message as a general failure.
                if (allEntries.isEmpty()) {
                    Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
                }
            } catch (e: SocketTimeoutException) {
                Log.e("HistoryFragment", "Timeout Error: ${e.message}")
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                throw e // the screen was closed
            } catch (e: Exception) {
                Log.e("HistoryFragment", "Error: ${e.message}")
                Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
            }

        }
    }

    private fun enableInteraction(activity: ThreeDGame) {
        activity.findViewById<LinearLayout>(R.id.linearLayout3).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout4).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout5).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout6).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout7).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout8).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout9).visibility = View.VISIBLE
    }

    private fun convertToDisplayTime(serverTime: String?): String {
        return if (!serverTime.isNullOrBlank()) {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                val outputFormat = SimpleDateFormat("hh:mm a", Locale.US)

                val date = inputFormat.parse(serverTime)
                date?.let { outputFormat.format(it) } ?: serverTime
            } catch (e: Exception) {
                Log.e("TimeConversionError", "Failed to convert tck_time: $serverTime", e)
                serverTime
            }
        } else {
            ""
        }
    }

    companion object {
        @JvmStatic
        fun onCloseButtonClick(fragment: HistoryFragment, view: View) = fragment.returnToGame()

        @JvmStatic
        fun onSearchButtonClick(fragment: HistoryFragment, view: View) = with(fragment) {
            // Reloads with whatever date is currently stored. When no token was loaded, nothing
            // happens.
            loginToken?.let { token -> getHistory(token, selectedDate, username) }
        }

        @JvmStatic
        fun onFromDateClick(fragment: HistoryFragment, view: View) = with(fragment) {
            openDatePicker(FragmentDispatchFunction(1, fragment))
        }

        @JvmStatic
        fun setSelectedDate(fragment: HistoryFragment, date: String): Unit? = with(fragment) {
            fromDateTextView.text = date
            selectedDate = date
            // LocalDate.parse expects ISO text, which matches the strings built by
            // onDateMillisPicked, so the value round-trips without loss.
            selectedDate1 = LocalDate.parse(date)
        }

        @JvmStatic
        fun onDateMillisPicked(onDateSelected: Function<String, Unit>, millis: Long): Unit? {
            // UTC is used for the same reason as in setupDatePickers: the picker's millis mark
            // midnight UTC of the chosen day, so the resulting yyyy-MM-dd string is that day in
            // any device zone.
            val selected = Instant.ofEpochMilli(millis)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
                .toString()
            return onDateSelected.apply(selected)
        }
    }
}
