/*
 * Shows one day's draw results as a list filtered to a single number band, with a live countdown
 * to the next draw. On view creation it binds views, reads the stored login token and username,
 * wires the date picker and the server-time ViewModel, then fetches today's results and shows the
 * 1000–1999 band. fetchResult fills allResults from the API, turning each comma-joined result into
 * separate numbers and each HH:mm time into 12-hour text. updateRecyclerView then derives the
 * displayed list from allResults without another request. Picking a date only records it: the list
 * changes for that date after the get-result button refetches, and click and LiveData handlers
 * live in the companion and act on the fragment passed in.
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
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Locale
import java.util.function.Function
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ResultEntry
import rs.example.goldan99.dataclasses.ResultRequestBody
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

class ChartPlayWinFragment : Fragment() {

    /**
     * Holds every parsed entry of the last fetch, with all its numbers. It is cleared at the start
     * of each fetch and only read by the filters, so switching bands reuses it without a request.
     */
    private val allResults: MutableList<ResultEntry> = mutableListOf()
    private lateinit var adapter: ChartResultsPlayWinAdapter
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Both stay null unless the preferences hold a token and a username together.
     */
    private var loginToken: String? = null
    private var username: String? = null
    private lateinit var backButton: ImageButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var fromDateTextView: TextView
    /**
     * The date sent to the API as yyyy-MM-dd text. It is set to today before any click handler can
     * read it, and changed by onDatePicked.
     */
    private lateinit var selectedDate: String
    private lateinit var tvNextDrawTimeResult: TextView // TextView for the countdown timer
    private lateinit var viewModel: TimeViewModel // ViewModel to handle server time sync and countdown
    private var currentDrawTime: String? = null
    /**
     * Written twice during setup: first with the device-zone date, then setupDatePickers
     * overwrites it with the UTC date, which can differ near midnight.
     */
    private var todayDate: String? = null

    private lateinit var textView10to19: TextView
    private lateinit var textView30to39: TextView
    private lateinit var textView50to59: TextView
    private lateinit var getResult: ImageButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_chart, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        backButton = view.findViewById(R.id.back_button)
        recyclerView = view.findViewById(R.id.results_recycler_view_chart)
        fromDateTextView = view.findViewById(R.id.date_input)
        tvNextDrawTimeResult = view.findViewById(R.id.tv_nextDrawTime_chart_result)
        textView10to19 = view.findViewById(R.id.textview_10_19)
        textView30to39 = view.findViewById(R.id.textview_30_39)
        textView50to59 = view.findViewById(R.id.textview_50_59)
        getResult = view.findViewById(R.id.get_result)


        // Initialize the adapter once with an empty mutable list
        adapter = ChartResultsPlayWinAdapter(mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter


        val today = LocalDate.now()
        todayDate = today.toString()
        fromDateTextView.text = today.toString() // Show today's date in UI
        selectedDate = today.toString()

        // Retrieve token and username from SharedPreferences
        val token = sharedPreferences.getString("token1", null)
        val usernameFromPrefs = sharedPreferences.getString("username", null)

        if (token != null && usernameFromPrefs != null) {
            loginToken = token
            username = usernameFromPrefs
        }

        // Set up Date Picker
        setupDatePickers()

        // Initialize ViewModel and set up LiveData observers
        setUpServerTime()

        // The three band listeners go through companion functions that pass this fragment, each
        // mapping its label to a 1000-wide range.
        textView10to19.setOnClickListener {
            onTextView10to19Click(this, it)
        }

        textView30to39.setOnClickListener {
            onTextView30to39Click(this, it)
        }

        textView50to59.setOnClickListener {
            onTextView50to59Click(this, it)
        }

        // fetchResult suspends until the request ends, so the list is built only after allResults
        // is filled. On failure allResults is empty and the list clears. The starting band matches
        // the 10–19 label's range.
        lifecycleScope.launch {
            fetchResult(selectedDate)
            updateRecyclerView(1000, 1999)
        }

        // Adjust back button behavior
        backButton.setOnClickListener {
            onBackButtonClick(this, it)
        }

        getResult.setOnClickListener {
            onGetResultClick(this, it)
        }

        // Handling back press using OnBackPressedDispatcher
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Handle back navigation
                openFragment(ResultPlayWinFragment())
            }
        })
    }

    /**
     * Pops the view: scale jumps to 1.2 and settles back to 1 over 200 ms on both axes, run as two
     * independent animators.
     */
    private fun animateTextViewScale(view: TextView) {
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f)
        scaleX.duration = 200
        scaleY.duration = 200
        scaleX.start()
        scaleY.start()
    }

    /**
     * Same pop as animateTextViewScale, applied to an image button.
     */
    private fun animateButtonScale(button: ImageButton) {
        val scaleX = ObjectAnimator.ofFloat(button, "scaleX", 1.2f, 1f)
        val scaleY = ObjectAnimator.ofFloat(button, "scaleY", 1.2f, 1f)
        scaleX.duration = 200
        scaleY.duration = 200
        scaleX.start()
        scaleY.start()
    }


    /**
     * Turns server 24-hour text into the zero-padded 12-hour form the filters parse. For example,
     * "14:05" becomes "02:05 PM" and "9:15" becomes "09:15 AM"; text that does not parse is kept
     * unchanged.
     */
    private fun convertTo12HourFormat(time: String): String {
        return try {
            // The AM/PM marker is the English one in any device language: only "AM" and "PM" are
            // recognised in updateRecyclerView and validTimeRange.
            val inputFormat = SimpleDateFormat("HH:mm", Locale.US)
            val outputFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val date = inputFormat.parse(time) // Parse the 24-hour time
            outputFormat.format(date) // Format it to 12-hour
        } catch (e: Exception) {
            time // Fallback to original if parsing fails
        }
    }

    /**
     * Replaces allResults with the results for date. A non-successful response, a null body or an
     * exception leaves allResults empty and shows a toast. Cancellation is rethrown so the
     * coroutine stops rather than being reported as a fetch error.
     */
    private suspend fun fetchResult(date: String) {
        val apiService = RetrofitClient4.instance
        // An earlier date's results go at once, so they never stand for this date.
        allResults.clear()

        try {
            // Perform the request and receive the response
            val response = apiService.getResult(ResultRequestBody(date))

            if (response.isSuccessful) {
                val resultBody = response.body()

                if (resultBody != null) {  // Check if the body is not null
                    Log.d("API Result", "Fetched ${resultBody.size} results")

                    for (result in resultBody) {
                        // For example, res "1023, 3400,5012" becomes ["1023", "3400", "5012"]. The
                        // numbers stay strings and are parsed only when a band is applied.
                        val individualNumbers = result.res.split(",").map { it.trim() }
                        val time12H = convertTo12HourFormat(result.res_time)
                        allResults.add(ResultEntry(individualNumbers, result.res_date, time12H))
                    }
                } else {
                    // Handle case where body is null (i.e., request failed)
                    Log.d("API Result", "Response status is false or data is null")
                    Toast.makeText(context, "Request failed: $resultBody", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Handle non-successful response (error)
                val errorBody = response.errorBody()
                Log.d("API Result", "Error: ${errorBody?.string()}")

                showToast("No result")
            }
        } catch (e: CancellationException) {
            throw e // the screen was closed
        } catch (e: Exception) {
            // Handle network or other exceptions
            Log.e("API Error", "Exception: ${e.message}")
            showToast("Error fetching results")
        }
    }

    // Convert time in 12-hour format to minutes since midnight
    private fun timeToMinutes(time: String): Int {
        // "9:15 AM" gives 9*60+15 = 555 and "10:05 PM" gives 22*60+5 = 1325. Any text that fails
        // to parse counts as 0, the same as midnight.
        return try {
            val format = SimpleDateFormat("hh:mm a", Locale.US)
            val date = format.parse(time)
            val calendar = Calendar.getInstance()
            calendar.time = date
            (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE)
        } catch (e: Exception) {
            0
        }
    }

    private fun filterResultsByDrawTime() {

        // Draw time boundaries
        val startTimeMinutes = timeToMinutes("9:15 AM")
        val endTimeMinutes = timeToMinutes("10:05 PM")

        val filteredResults = allResults
            .filter { result ->
                val entryTimeMinutes = timeToMinutes(result.res_time)
                entryTimeMinutes in startTimeMinutes..endTimeMinutes
            }
            .sortedByDescending { timeToMinutes(it.res_time) }
    }

    /**
     * Builds the displayed list from allResults for one band, inclusive at both ends. Entries
     * before 9:15 AM are dropped, each remaining entry keeps only the numbers in
     * minValue..maxValue (non-numeric ones are dropped), and entries left with none vanish. For
     * band 1000..1999, ["1023", "3400", "1999"] becomes ["1023", "1999"]. New ResultEntry objects
     * are made, so allResults keeps every number for the next band.
     */
    internal fun updateRecyclerView(minValue: Int, maxValue: Int) {
        val validResults = allResults.filter { resultEntry ->
            validTimeRange(resultEntry.res_time)
        }

        val filteredEntries = validResults.mapNotNull { entry ->
            val matchingNumbers = entry.res.filter { it.toIntOrNull()?.let { num -> num in minValue..maxValue } == true }
            matchingNumbers.takeIf { it.isNotEmpty() }?.let { ResultEntry(it, entry.res_date, entry.res_time) }
        }

        // Sort entries by res_time in descending order (recent times on top)
        val sortedEntries = filteredEntries.sortedByDescending { entry ->
            val timeParts = entry.res_time.split(":")
            // The sort key is minutes since midnight. For example, "02:30 PM" gives 14*60+30 = 870
            // and "12:15 AM" gives 0*60+15 = 15. A missing marker is read as AM and a non-numeric
            // part as 0.
            val hour = timeParts[0].toIntOrNull() ?: 0
            val minutesPart = timeParts[1].split(" ")
            val minutes = minutesPart[0].toIntOrNull() ?: 0
            val amPm = minutesPart.getOrNull(1)?.trim()?.uppercase() ?: "AM"

            // Convert to 24-hour format for comparison
            val adjustedHour = when {
                amPm == "PM" && hour < 12 -> hour + 12
                amPm == "AM" && hour == 12 -> 0
                else -> hour
            }
            adjustedHour * 60 + minutes
        }

        val displayedEntries = sortedEntries
            .filter { entry -> entry.res_time != "12:00 AM" } // Exclude entries with the default time
        // The adapter built in onViewCreated is reused; only its data is handed over.
        adapter.updateData(displayedEntries)

        // Log to verify the correct data is being passed
        Log.d("RecyclerViewUpdate", "Adapter updated with ${displayedEntries.size} results.")
    }

    /**
     * True only for "h:mm AM/PM" text at or after 9:15 AM. A missing or non-numeric hour or
     * minute, or no marker, gives false. For example, "09:14 AM" is false, "12:30 PM" stays hour
     * 12 and is true, and "12:05 AM" becomes hour 0 and is false. A marker other than AM or PM
     * leaves the hour as written.
     */
    private fun validTimeRange(resTime: String): Boolean {
        val timeParts = resTime.split(":")
        val hour = timeParts[0].toIntOrNull()
        if (hour == null) return false // If hour is null, return false immediately

        val minutesPart = timeParts[1].split(" ")
        val minute = minutesPart[0].toIntOrNull()
        if (minute == null) return false // If minute is null, return false immediately

        val amPm = minutesPart.getOrNull(1)?.trim()?.uppercase() ?: return false
        val adjustedHour = when {
            amPm == "PM" && hour < 12 -> hour + 12
            amPm == "AM" && hour == 12 -> 0
            else -> hour
        }

        // Check if the time is at or after 9:15
        return adjustedHour > 9 || (adjustedHour == 9 && minute >= 15)
    }

    /**
     * This is the UTC calendar date from the picker's own clock, matching the UTC date the picker
     * returns on selection.
     */
    private fun setupDatePickers() {
        // Get and set today's date
        val today = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
            .toString()
        todayDate = today

        // Handle date picker click
        fromDateTextView.setOnClickListener {
            onFromDateClick(this, it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setUpServerTime() {
        // ViewModelProvider(this) scopes the TimeViewModel to this fragment. Both observers below
        // use viewLifecycleOwner, so updates stop once the view is destroyed. Each goes through a
        // ChartPlayWinStringCallback bound to this fragment with its own selector value.
        viewModel = ViewModelProvider(this).get(TimeViewModel::class.java)

        // Draw time LiveData
        viewModel.currentDrawTime.observe(viewLifecycleOwner, ChartPlayWinStringCallback(this, 1)::invoke)
        // Countdown timer LiveData
        viewModel.remainingTime.observe(viewLifecycleOwner, ChartPlayWinStringCallback(this, 2)::invoke)

        // Start syncing the server time periodically and start the countdown
        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset()  // Start the countdown
    }


    /**
     * Shows a Material date picker preselected and opened at today, given as UTC-midnight millis.
     * It is shown only while the fragment is added, since parentFragmentManager throws otherwise.
     * The chosen Long selection is handed to a FragmentLongFunction that wraps callback.
     */
    private fun openDatePicker(callback: Function<in String, *>) {
        val today = MaterialDatePicker.todayInUtcMilliseconds()
        if (isAdded) {
            val materialDatePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date")
                .setSelection(today)
                .setCalendarConstraints(CalendarConstraints.Builder().setOpenAt(today).build())
                .build()

            materialDatePicker.addOnPositiveButtonClickListener(FragmentLongFunction(callback, 2)::apply)

            materialDatePicker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    /**
     * Does nothing unless the host is MainActivity. It hides the activity's interactive sections,
     * shows the overlay, replaces the container's content and adds the change to the back stack.
     * The container is then made visible and raised above its siblings so the new fragment draws
     * on top.
     */
    private fun openFragment(fragment: Fragment) {
        val activity = this.activity as? MainActivity
        activity?.let {
            disableInteraction()
            val overlay = it.findViewById<View>(R.id.overlay)
            overlay.visibility = View.VISIBLE // Show overlay

            val fragmentManager: FragmentManager = it.supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
            it.findViewById<View>(R.id.fragmentContainer).visibility = View.VISIBLE
            it.findViewById<View>(R.id.fragmentContainer).bringToFront()
        }
    }

    /**
     * GONE removes the three sections from layout as well as from view, and nothing here shows
     * them again.
     */
    private fun disableInteraction() {
        val activity = this.activity as? MainActivity
        activity?.let {
            val footerSection = it.findViewById<ConstraintLayout>(R.id.footerSection)
            val blocksContainer = it.findViewById<ConstraintLayout>(R.id.blocksContainer)
            val navButtons = it.findViewById<ConstraintLayout>(R.id.nav_buttons)

            // Hide interactive UI elements
            footerSection.visibility = View.GONE
            blocksContainer.visibility = View.GONE
            navButtons.visibility = View.GONE
        }
    }

    /**
     * requireContext throws if the fragment is not attached to a context.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The handlers are static and take the fragment explicitly. with(fragment) gives them the
     * fragment's private members, which a companion may reach.
     */
    companion object {
        @JvmStatic
        fun onTextView10to19Click(fragment: ChartPlayWinFragment, view: View) = with(fragment) {
            // Each range passes its ends to updateRecyclerView, both inclusive. The list changes
            // in place without a new request.
            val itemRange = 1000..1999
            animateTextViewScale(textView10to19)
            updateRecyclerView(itemRange.first, itemRange.last)
        }

        @JvmStatic
        fun onTextView30to39Click(fragment: ChartPlayWinFragment, view: View) = with(fragment) {
            val itemRange = 3000..3999
            animateTextViewScale(textView30to39)
            updateRecyclerView(itemRange.first, itemRange.last)
        }

        @JvmStatic
        fun onTextView50to59Click(fragment: ChartPlayWinFragment, view: View) = with(fragment) {
            val itemRange = 5000..5999
            animateTextViewScale(textView50to59)
            updateRecyclerView(itemRange.first, itemRange.last)
        }

        @JvmStatic
        fun onBackButtonClick(fragment: ChartPlayWinFragment, view: View) = with(fragment) {
            // Goes straight to ResultPlayWinFragment on the activity's manager, without the
            // overlay and section hiding that openFragment does on system back.
            val transaction = requireActivity().supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragmentContainer, ResultPlayWinFragment())
            transaction.addToBackStack(null)
            transaction.commit()
        }

        @JvmStatic
        fun onGetResultClick(fragment: ChartPlayWinFragment, view: View) = with(fragment) {
            animateButtonScale(getResult)
            // Refetches for the last picked date and always resets to the 1000–1999 band, whatever
            // band was shown before.
            lifecycleScope.launch {
                fetchResult(selectedDate)
                updateRecyclerView(1000, 1999)
            }
        }

        @JvmStatic
        fun onFromDateClick(fragment: ChartPlayWinFragment, view: View) = with(fragment) {
            openDatePicker(ChartPlayWinStringCallback(fragment, 0)::invoke)
        }

        @JvmStatic
        fun onDatePicked(fragment: ChartPlayWinFragment, selectedDate: String): Unit? = with(fragment) {
            // Only records and shows the date; results for it load on the next get-result click.
            fromDateTextView.text = selectedDate
            this.selectedDate = selectedDate
        }

        @JvmStatic
        fun onDrawTimeChanged(fragment: ChartPlayWinFragment, currentDrawTime: String): Unit? = with(fragment) {
            try {
                // Stores the draw time before filtering. A DateTimeParseException from the filter
                // is logged and swallowed, so this handler returns normally.
                this.currentDrawTime = currentDrawTime
                filterResultsByDrawTime()
            } catch (e: DateTimeParseException) {
                Log.e("AdvanceDrawFragment", "Error parsing draw time: ${e.message}")
            }
            Unit
        }

        @JvmStatic
        fun setNextDrawText(fragment: ChartPlayWinFragment, remainingTime: String): Unit? = with(fragment) {
            // The literal "Error" is the failure value; any other text is shown as a countdown.
            if (remainingTime != "Error") {
                tvNextDrawTimeResult.text = "Next Draw in: $remainingTime"
            } else {
                tvNextDrawTimeResult.text = "Error syncing with server"
            }
        }

        @JvmStatic
        fun onDateMillisSelected(callback: Function<String, Unit>, selection: Long): Unit? {
            // Picker selections are UTC-midnight millis, so reading them in UTC yields the chosen
            // calendar day whatever the device zone. For example, a selection of 0 gives
            // "1970-01-01".
            val localDate = Instant.ofEpochMilli(selection)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
                .toString()
            return callback.apply(localDate)
        }
    }
}
