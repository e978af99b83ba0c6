/*
 * Shows the draw results for one chosen day and a live countdown to the next quarter-hour draw. A
 * Retrofit call fills allResults, and a once-a-second ticker refreshes the countdown and pushes a
 * filtered, newest-first copy of that list to the adapter, so fetched rows appear on the tick
 * after a fetch rather than from the fetch itself. Tapping the date label opens a Material date
 * picker whose choice lands in selectedDate and the label, and the search button then fetches that
 * date. The close button and back hand control to the hosting MainActivity and show its footer,
 * blocks and nav bar again, while the chart button hides them. Companion functions take the
 * fragment as a parameter and reach its private members for the click listeners.
 */
package rs.example.goldan99.fragments

import android.animation.ObjectAnimator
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
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.function.Function
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ResultEntry
import rs.example.goldan99.dataclasses.ResultRequestBody
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

class ResultPlayWinFragment : Fragment() {
    private lateinit var tvNextDrawTimeResult: TextView
    private lateinit var fromDateTextView: TextView
    private lateinit var viewModel: TimeViewModel
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageButton
    private lateinit var btnChartResult: Button
    private lateinit var searchButton: Button
    /**
     * Date sent in the request, in yyyy-MM-dd form; onCreateView assigns it before any listener
     * that reads it exists, and the picker handlers replace it later.
     */
    lateinit var selectedDate: String
    private var currentDrawTime:String? =null
    /**
     * Set only when both token1 and username are stored; openMainActivity refreshes the balance
     * with it and skips that step while it is null.
     */
    private var loginToken: String? = null
    private var username: String? = null


    /**
     * Source for every filter pass: fetchResult clears and refills it, and filterResultsByDrawTime
     * reads it each tick. Both run in lifecycleScope on the main thread, and neither loop
     * suspends, so a pass never sees a half-built list.
     */
    private val allResults = mutableListOf<ResultEntry>()
    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var adapter: ResultsPlayWinAdapter
    private var todayDate: String? = null
    private lateinit var sharedPreferences: SharedPreferences


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_result, container, false)

        // The private store that holds the token1 and username keys read below.
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        fromDateTextView = view.findViewById(R.id.tv_selected_date2_result)
        tvNextDrawTimeResult = view.findViewById(R.id.tv_nextDrawTime_result)
        btnChartResult = view.findViewById(R.id.btn_chart_result)
        searchButton = view.findViewById(R.id.btn_search_result)
        resultsRecyclerView = view.findViewById(R.id.results_recycler_view_history)
        progressBar = view.findViewById(R.id.progress_bar2_result)
        closeButton = view.findViewById(R.id.close_button4)
        btnChartResult.visibility = View.VISIBLE

        // LocalDate.now uses the device zone; toString gives yyyy-MM-dd, the same form the picker
        // handlers produce.
        val today = LocalDate.now()
        todayDate = today.toString()
        fromDateTextView.text = today.toString()
        selectedDate = today.toString()

        // Both calls set a click listener on the same label, and the later one replaces the
        // earlier. With this order a tap opens openDatePicker, so swapping the two calls changes
        // which picker appears.
        setUpDatePicker1(today)
        setupDatePickers()


        resultsRecyclerView.layoutManager = GridLayoutManager(context, 1)
        adapter = ResultsPlayWinAdapter(allResults)
        resultsRecyclerView.adapter = adapter

        // Both values must be present, or neither field is set.
        val token = sharedPreferences.getString("token1", null)
        val user = sharedPreferences.getString("username", null)
        if (token != null && user != null) {
            loginToken = token
            username = user

        }


        // First fetch, for today; its rows reach the screen on the next ticker pass.
        lifecycleScope.launch {
            fetchResult(selectedDate)
        }
        // Starts the one-second loop that drives the countdown and the result list.
        startUpdatingTime()

        btnChartResult.setOnClickListener { handleChartClick(this, it) }
        searchButton.setOnClickListener { handleSearchClick(this, it) }
        closeButton.setOnClickListener { handleMainActivityClick(this, it) }

        // Back closes through openMainActivity, which restores the host's controls before popping
        // this fragment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        })

        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        })
    }



    /**
     * Tap feedback for search: the button shrinks from 120% to normal size over 200 ms on both
     * axes, with the two animators started together.
     */
    private fun animateTextViewScale(button: Button) {
        val scaleXAnimator = ObjectAnimator.ofFloat(button, "scaleX", 1.2f, 1f)
        val scaleYAnimator = ObjectAnimator.ofFloat(button, "scaleY", 1.2f, 1f)
        scaleXAnimator.duration = 200
        scaleYAnimator.duration = 200
        scaleXAnimator.start()
        scaleYAnimator.start()
    }

    /**
     * Order matters here: restore the host's controls, hide the overlay and container, refresh
     * balance and results in the host, then pop this fragment. Nothing happens if the host is not
     * a MainActivity.
     */
    private fun openMainActivity() {
       val activity = activity as? MainActivity
        activity?.let { mainActivity ->
            // Restore user interaction
            enableInteraction(mainActivity)
            val fragmentOverlayLayout = mainActivity.findViewById<View>(R.id.overlay)
            fragmentOverlayLayout.visibility = View.GONE

            val fragmentContainer = mainActivity.findViewById<View>(R.id.fragmentContainer)
            fragmentContainer.visibility = View.GONE

            //RefreshBalance
                loginToken?.let { token ->
                    mainActivity.getBalance(token)
                }


            //RefreshResult
            mainActivity.fetchResult2()

            // Pop the fragment off the stack
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Today is taken from the picker's UTC clock, then the label's click listener is set to open
     * the picker that cannot go past today.
     */
    private fun setupDatePickers() {
        val today = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
        todayDate = today.toString() // Store today's date
        fromDateTextView.setOnClickListener { openDatePickerDialog(this, it) }
    }

    private fun setUpDatePicker1(today: LocalDate) {
        fromDateTextView.setOnClickListener { handleFromDateClick(this, today, it) }
    }

    /**
     * onDateSelected receives the picked day as a string. The picker is built and shown only while
     * the fragment is added; otherwise an error is logged and nothing opens.
     */
    private fun openDatePicker(onDateSelected: Function<in String, *>) {
        val today =
            MaterialDatePicker.todayInUtcMilliseconds() // Get today's date in milliseconds
        todayDate = today.toString()
        if (isAdded) { // Check if the fragment is added to an activity
            // Build a MaterialDatePicker that allows selection only until today
            val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
            datePickerBuilder.setTitleText("Select Date")
            datePickerBuilder.setInputMode(
                MaterialDatePicker.INPUT_MODE_CALENDAR) // Open the picker in calendar mode
            // The selection is in UTC milliseconds, the same unit the picker reports back.
            datePickerBuilder.setSelection(today) // Set the default selection to today

            // Build CalendarConstraints that end the date range at today
            val constraintsBuilder = CalendarConstraints.Builder()
            // setEnd limits the calendar range so that it ends at today.
            constraintsBuilder.setEnd(today) // Set the end date to today

            datePickerBuilder.setCalendarConstraints(constraintsBuilder.build())

            // Build the MaterialDatePicker
            val picker = datePickerBuilder.build()

            // Handle the date selection
            picker.addOnPositiveButtonClickListener(FragmentLongFunction(onDateSelected, 7)::apply)

            // Show the MaterialDatePicker
            picker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            // Handle the case where the fragment is not added
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    /**
     * Unlike openDatePicker, this picker sets no range limit. toEpochDay() * 86400000 turns the
     * local date into UTC midnight milliseconds, e.g. epoch day 20000 gives 1,728,000,000,000.
     */
    private fun openDatePicker2(today: LocalDate) {
        val datePickerBuilder = MaterialDatePicker.Builder.datePicker()
        datePickerBuilder.setTitleText("Select Date")
        datePickerBuilder.setInputMode(
            MaterialDatePicker.INPUT_MODE_CALENDAR) // Open the picker in calendar mode
        datePickerBuilder.setSelection(
            today.toEpochDay() * 86400000) // Set the default selection to the given date

        val picker = datePickerBuilder.build()

        // Handle the date selection
        picker.addOnPositiveButtonClickListener(ResultPlayWinFunction(this, 2)::apply)

        // Show the MaterialDatePicker
        picker.show(parentFragmentManager, "DATE_PICKER")
    }

    //Update Timer
    @SuppressLint("SetTextI18n")
    private fun setUpServerTime() {
        viewModel = ViewModelProvider(this).get(TimeViewModel::class.java)

        viewModel.currentDrawTime.observe(
            viewLifecycleOwner, ResultPlayWinFunction(this, 0)::apply)

        viewModel.remainingTime.observe(
            viewLifecycleOwner, ResultPlayWinFunction(this, 1)::apply)

        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset() // First sync and start countdown
    }

    /**
     * whenStarted pauses the loop while the fragment is below STARTED. It runs in the fragment's
     * lifecycleScope, not the view's, so it ends when the fragment is destroyed.
     */
    private fun startUpdatingTime() {
        lifecycleScope.launch {
            whenStarted {
                tickerFlow(1000).collect {
                    updateUI()
                    filterResultsByDrawTime()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun calculateNextDrawAndRemainingTime() {
        val nowMillis = System.currentTimeMillis()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = nowMillis

        val minutes = calendar.get(Calendar.MINUTE)
        // Rounds up to the next quarter hour. At minute 7, 7/15 = 0 gives 15; at 52 it gives 60.
        // At exactly minute 15 it gives 30, so a draw instant counts toward the following slot.
        val minutesToNext = (minutes / 15 + 1) * 15
        // 60 is not a valid minute, so the hour advances and the minute is set to 0; Calendar.add
        // also rolls the day past 23:45.
        if (minutesToNext == 60) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            calendar.set(Calendar.MINUTE, 0)
        } else {
            calendar.set(Calendar.MINUTE, minutesToNext)
        }
        // Zeroing seconds and millis puts the next draw exactly on the quarter-hour mark.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val nextDrawMillis = calendar.timeInMillis

        // Current Draw Time
        val currentDrawMillis = nextDrawMillis - 15 * 60 * 1000
        // The current draw is the slot that started 15 minutes before the next one, formatted in
        // the device locale.
        val currentDrawTimeFormatted =
            SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(currentDrawMillis))
        currentDrawTime = currentDrawTimeFormatted

        // Next Draw Time
        val nextDrawTimeFormatted =
            SimpleDateFormat("hh:mm a", Locale.getDefault()).format(Date(nextDrawMillis))

        // Calculate remaining time
        val remainingMillis = maxOf(0L, nextDrawMillis - nowMillis)
        // At 10:07:20 the next draw is 10:15, so 460000 ms gives 460 s and the label shows
        // "07:40". maxOf keeps the value at or above zero.
        val remainingSeconds = remainingMillis / 1000
        val mins = (remainingSeconds / 60)
        val secs = (remainingSeconds % 60)
        val remainingTimeFormatted = String.format(Locale.getDefault(), "%02d:%02d", mins, secs)
        "Next Draw in: $remainingTimeFormatted".also { tvNextDrawTimeResult.text = it }

        val elapsedTimeMillis = maxOf(0L, nextDrawMillis - currentDrawMillis)
    }

    /**
     * Each tick recomputes the draw slot and rewrites the countdown label through
     * calculateNextDrawAndRemainingTime.
     */
    private fun updateUI() {
        val currentTime = SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(Date())
        val currentDate = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.getDefault()).format(Date())

        calculateNextDrawAndRemainingTime()
    }

    /**
     * Emits once at once, then after each delay of period ms. emit suspends until the collector's
     * work returns, so each cycle takes period plus that work. The flow never completes and ends
     * only when the collecting coroutine is cancelled.
     */
    private fun tickerFlow(period: Long): Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(period)
        }
    }

    // for Result Filter
    private fun filterResultsByDrawTime() {
        // timeToMinutes turns these bounds into 555 and 1325, and the range check includes both
        // ends.
        val MIN_DRAW_TIME = "9:15 AM" // Earliest allowed draw time
        val MAX_DRAW_TIME = "10:05 PM" // Latest allowed draw time

        val minTimeMinutes = timeToMinutes(MIN_DRAW_TIME)
        val maxTimeMinutes = timeToMinutes(MAX_DRAW_TIME)


        // A time that fails to parse becomes 0 and is dropped. "09:30 PM" (1290) stays, "10:15 PM"
        // (1335) is removed, and the kept rows go latest first.
        val filteredResults = allResults.filter { result ->
            val drawTimeMinutes = timeToMinutes(result.res_time)
            drawTimeMinutes in minTimeMinutes..maxTimeMinutes
        }.sortedByDescending { result -> timeToMinutes(result.res_time) }

        // Runs every tick, so the adapter is handed a freshly built list each second.
        adapter.updateResults(filteredResults)

    }

    /**
     * SimpleDateFormat.parse reads only the leading match, so "21:30:00" still gives "09:30 PM".
     */
    private fun convertTo12HourFormat(time: String): String {
        return try {
            // "21:30" becomes "09:30 PM". On failure the input is returned as is, and
            // timeToMinutes may then give 0 for it. English markers in any device language, as
            // timeToMinutes reads them.
            val sdf24Hour = SimpleDateFormat("HH:mm", Locale.US) // "09:15"
            val sdf12Hour = SimpleDateFormat("hh:mm a", Locale.US) // "09:15 AM"
            val date = sdf24Hour.parse(time)
            sdf12Hour.format(date) // Convert to "09:15 AM"
        } catch (e: Exception) {
            time // If parsing fails, return the original
        }
    }

    //Fetch Result
    private suspend fun fetchResult(date: String) {
        val apiService = RetrofitClient4.instance
        // Shown before the request and hidden on every outcome below except cancellation.
        progressBar.visibility = View.VISIBLE
        // An earlier date's results go at once, so they never stand for this date; the next
        // filter pass shows the list.
        allResults.clear()

        try {
            val request = ResultRequestBody(date)
            // A suspending call; network failures and conversion errors reach the generic catch
            // below.
            val response = apiService.getResult(request)

            if (response.isSuccessful) {
                val result = response.body()
                if (result != null) {
                    // The adapter is not updated here; the next filter pass pushes the new list.
                    progressBar.visibility = View.GONE
                    Log.d("API Result", "Fetched ${result.size} results")

                    for (resultItem in result) {
                        // "12, 5,7" becomes ["12", "5", "7"]; the date string is kept as it
                        // arrived.
                        val numbersList = resultItem.res.split(",").map { it.trim() }
                        val formattedTime = convertTo12HourFormat(resultItem.res_time)
                        val resultEntry = ResultEntry(numbersList, resultItem.res_date, formattedTime)
                        allResults.add(resultEntry)
                    }

                } else {
                    // Reached only on a successful status with no body, so the message reads
                    // "Request failed: null".
                    Toast.makeText(context, "Request failed: $result", Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.GONE
                Log.d("API Result", "Response status is false or data is null")
                }
            } else {
                progressBar.visibility = View.GONE
                // errorBody may be null, and then the log shows "null".
                Log.d("API Result", "Error: ${response.errorBody()?.string()}")
                showToast("No result")
            }
        } catch (e: CancellationException) {
            throw e // the screen was closed
        } catch (e: Exception) {
            progressBar.visibility = View.GONE
            Log.e("API Error", "Exception: ${e.message}")
            showToast("Error fetching results")
        }
    }

    /**
     * requireContext throws if the fragment is no longer attached when a fetch ends.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * "10:05 PM" gives 22*60+5 = 1325 and "12:30 AM" gives 30, because hh reads 12 AM as hour 0.
     */
    private fun timeToMinutes(timeStr: String): Int {
        return try {
            // Note: We use "hh:mm a" to correctly parse "10:05 PM"
            val sdf = SimpleDateFormat("hh:mm a", Locale.US)
            // The AM/PM marker is the English one in any device language, as the fixed bounds and
            // convertTo12HourFormat write it; a failed parse yields 0.
            val date = sdf.parse(timeStr)
            // The Calendar and the parser both use the default time zone, so the hour comes back
            // as it was parsed.
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Get 24-hour time components for correct comparison
            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val minute = calendar.get(Calendar.MINUTE)
            hour * 60 + minute
        } catch (e: Exception) {
            0 // Return 0 on parsing failure
        }
    }

    /**
     * Hides the host's footer, blocks and nav bar while the chart is open; enableInteraction shows
     * them again when openMainActivity runs.
     */
    private fun disableInteraction() {
        activity?.findViewById<ConstraintLayout>(R.id.footerSection)?.visibility = View.GONE
        activity?.findViewById<ConstraintLayout>(R.id.blocksContainer)?.visibility = View.GONE
        activity?.findViewById<ConstraintLayout>(R.id.nav_buttons)?.visibility = View.GONE


    }

    private fun enableInteraction(activity: MainActivity) {
        // Show the footer section
        val footerSection = activity.findViewById<ConstraintLayout>(R.id.footerSection)
        // Show the blocks container
        val blocksContainer = activity.findViewById<ConstraintLayout>(R.id.blocksContainer)
        val nav_buttons = activity.findViewById<ConstraintLayout>(R.id.nav_buttons)
        footerSection.visibility = View.VISIBLE
        blocksContainer.visibility = View.VISIBLE
        nav_buttons.visibility= View.VISIBLE
    }


    /**
     * Every member takes the fragment explicitly, which gives these functions access to its
     * private state.
     */
    companion object {
        // The picker reports the selected day as UTC midnight
        @JvmStatic
        private fun deliverSelectedDate(onDateSelected: (String) -> Unit, dateInMillis:Long) {
            // Reading in UTC keeps the chosen day; in a zone west of UTC the same instant would
            // fall on the day before.
            val selectedDate = Instant.ofEpochMilli(dateInMillis)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
                .toString()
            onDateSelected(selectedDate)
        }

        // FragmentLongFunction kind 7: the picker's positive button.
        @JvmStatic
        fun dispatchPickedDate(onDateSelected: Function<String, Unit>, dateInMillis: Long): Unit? =
            deliverSelectedDate({ onDateSelected.apply(it) }, dateInMillis)

        /**
         * The string "Error" is the one value that switches the label to the sync-failure message;
         * any other text is shown as the remaining time.
         */
        @JvmStatic
        fun showRemainingTime(fragment: ResultPlayWinFragment, remainingTime: String): Unit? {
            if (remainingTime != "Error") {
                fragment.tvNextDrawTimeResult.text = "Next Draw in: $remainingTime"
            } else {
                fragment.tvNextDrawTimeResult.text = "Error syncing with server"
            }
            return Unit
        }

        /**
         * Integer division gives the epoch day, exact for the picker's UTC-midnight values, e.g.
         * 1,728,000,000,000 gives 20000. Only the label and selectedDate change; no fetch starts
         * until search.
         */
        @JvmStatic
        fun applyFromDateMillis(fragment: ResultPlayWinFragment, millis: Long): Unit? {
            val selectedDate = LocalDate.ofEpochDay(millis / 86400000)
            fragment.fromDateTextView.text = selectedDate.toString()
            fragment.selectedDate = fragment.fromDateTextView.text as String
            return Unit
        }

        /**
         * Same path as back: restore the host's controls, then pop.
         */
        @JvmStatic
        fun handleMainActivityClick(fragment: ResultPlayWinFragment, v: View) {
            fragment.openMainActivity()
        }

        /**
         * Opens the picker that ends at today; ResultPlayWinFunction(fragment, 3) receives the
         * chosen date string.
         */
        @JvmStatic
        fun openDatePickerDialog(fragment: ResultPlayWinFragment, v: View) {
            fragment.openDatePicker(ResultPlayWinFunction(fragment, 3))
        }

        /**
         * Fetches whatever selectedDate holds, which is today until a picker changes it.
         */
        @JvmStatic
        fun handleSearchClick(fragment: ResultPlayWinFragment, v: View) {
            // Shown before the fetch starts; the fetch hides it when its answer or failure comes.
            fragment.progressBar.visibility = View.VISIBLE
            fragment.animateTextViewScale(fragment.searchButton)
            fragment.lifecycleScope.launch {
                fragment.fetchResult(fragment.selectedDate)
            }
        }

        /**
         * Keeps selectedDate and the label in step without fetching; search does the fetch.
         */
        @JvmStatic
        fun applySelectedDate(fragment: ResultPlayWinFragment, date: String): Unit? {
            fragment.selectedDate = date
            fragment.fromDateTextView.text = date
            return Unit
        }

        /**
         * Opens the picker without a range limit, preselecting the given date.
         */
        @JvmStatic
        fun handleFromDateClick(fragment: ResultPlayWinFragment, today: LocalDate, v: View) {
            fragment.openDatePicker2(today)
        }

        /**
         * The host's controls are hidden first. Because of addToBackStack, a pop from the chart
         * returns to this fragment instead of closing the screen.
         */
        @JvmStatic
        fun handleChartClick(fragment: ResultPlayWinFragment, view: View) {
            fragment.disableInteraction()
            val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, ChartPlayWinFragment())
            transaction.addToBackStack(null)
            transaction.commit()
        }

        /**
         * Stores the new label and filters at once instead of waiting for the next tick; a
         * DateTimeParseException is logged, and Unit is still returned.
         */
        @JvmStatic
        fun handleDrawTimeUpdate(fragment: ResultPlayWinFragment, currentDrawTime: String): Unit? {
            try {
                fragment.currentDrawTime = currentDrawTime
                fragment.filterResultsByDrawTime()
            } catch (e: DateTimeParseException) {
                Log.e("AdvanceDrawFragment", "Error parsing draw time: ${e.message}")
            }
            return Unit
        }
    }

}
