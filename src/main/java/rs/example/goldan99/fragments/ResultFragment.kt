/*
 * Lists draw results for a chosen date and counts down to the next quarter-hour draw. On creation
 * it defaults the date to today, reads the saved token and launches a fetch that posts the date,
 * converts each row's time to "hh:mm a", keeps slots from 9:15 AM to 10:05 PM and merges each
 * slot's A, B and C straights into one row, newest first. Date pickers turn their UTC-midnight
 * selection back into the ISO date in selectedDate, which a search reloads. A one-second ticker
 * rewrites the countdown while the fragment is started, and close or back restores the host game
 * screen.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.function.Function
import kotlin.math.max
import rs.example.goldan99.DispatchingClickListener
import rs.example.goldan99.R
import rs.example.goldan99.ThreeDGame
import rs.example.goldan99.dataclasses.MergedResultEntry
import rs.example.goldan99.dataclasses.ResultEntry123
import rs.example.goldan99.dataclasses.ResultRequestBody
import rs.example.goldan99.helper.RetrofitClient4

class ResultFragment : Fragment() {
    private  lateinit var  fromDateTextView: TextView
    /**
     * ISO date (LocalDate.toString form) sent as res_date on every fetch; it starts as the
     * device's local date and is replaced by the picker callbacks.
     */
    private lateinit var selectedDate: String
    private lateinit var todayDate: String
    private  lateinit var  tvNextDrawTimeResult: TextView
    /**
     * Start of the current 15-minute slot as "hh:mm a", rewritten on every countdown tick.
     */
    private lateinit var currentDrawTime: String
    private lateinit var  searchButton : Button
    private lateinit var  resultsRecyclerView : RecyclerView
    /**
     * Cleared and refilled only when a response carries rows, then merged before it reaches the
     * adapter.
     */
    private val allResults = mutableListOf<ResultEntry123>() // Full dataset
    private lateinit var  progressBar : ProgressBar
    private lateinit var  closeButton : ImageButton
    private lateinit var adapter:ResultsAdapter
    /**
     * Both stay null unless token and username are both saved; with no token the balance refresh
     * in returnToGame is skipped.
     */
    private var loginToken: String? = null
    private var username: String? = null
    private lateinit var sharedPreferences: SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_result, container, false)
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        fromDateTextView = view.findViewById(R.id.tv_selected_date2_result)
        tvNextDrawTimeResult = view.findViewById(R.id.tv_nextDrawTime_result)
        searchButton = view.findViewById(R.id.btn_search_result)
        resultsRecyclerView = view.findViewById(R.id.results_recycler_view_history)
        progressBar = view.findViewById(R.id.progress_bar2_result)
        closeButton  = view.findViewById(R.id.close_button4)
        val chartButton = view.findViewById<Button>(R.id.btn_chart_result)

        chartButton.visibility = View.INVISIBLE;
        val current =  LocalDate.now();
        fromDateTextView.text = current.toString()

        // Both start as the local date; setupDatePickers below then overwrites todayDate with the
        // UTC date.
        todayDate = current.toString()
        selectedDate = current.toString()

        // Both calls set a click listener on the same date field, and a view holds one click
        // listener, so the one from setupDatePickers, called second, is the one that stays.
        setUpDatePicker1( current)
        setupDatePickers()

        val layoutManager = GridLayoutManager(context, 1) // 1 column
        resultsRecyclerView.layoutManager = layoutManager

        // initialize adapter before calling updateResults
        adapter = ResultsAdapter(mutableListOf())
        resultsRecyclerView.adapter = adapter

        val token = sharedPreferences.getString("token1", null)
        val user = sharedPreferences.getString("username", null)

        // Token and username are taken only as a pair, so a half-saved login counts as logged out.
        if (token != null && user != null) {
            loginToken = token
            username = user
        }

        // The first load runs with the initial date, so the list fills without a search tap.
        lifecycleScope.launch {
          fetchResult(selectedDate)
        }

        startUpdatingTime()
        searchButton.setOnClickListener(ResultClickListener(this, 0))
        closeButton.setOnClickListener(ResultClickListener(this, 1))

        // Tied to viewLifecycleOwner, the callback goes away with the view; being enabled, it
        // consumes every back press, even when returnToGame finds no ThreeDGame host and does
        // nothing.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnToGame() // Function to handle back press
            }
        })

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnToGame() // Function to handle back press
            }
        })
    }

    private fun setUpDatePicker1(current: LocalDate) {
        fromDateTextView.setOnClickListener(DispatchingClickListener(this, current, 6))

    }
//Date Picker UI
    private fun openDatePicker(onDateSelected: Function<in String, *>) {
        // MaterialDatePicker works in UTC milliseconds, so today is taken as UTC midnight; it
        // seeds the selection and the calendar's end bound.
        val todayInMillis = MaterialDatePicker.todayInUtcMilliseconds()
        // Here todayDate holds milliseconds as text, unlike the date string setupDatePickers
        // stores.
        todayDate = todayInMillis.toString()

        // Showing the dialog needs parentFragmentManager, reachable only while the fragment is
        // added; otherwise it only logs.
        if (isAdded) { // Ensure Fragment is still attached
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date")
                .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .setSelection(todayInMillis)
                .setCalendarConstraints(CalendarConstraints.Builder().setEnd(todayInMillis).build())
                .build().apply {
                    // The UTC-midnight selection is read back in UTC before taking the date.
                    addOnPositiveButtonClickListener(FragmentLongFunction(onDateSelected, 6)::apply)
                }
             datePicker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }



    private fun setupDatePickers() {
        // Taking the date in UTC matches how the picker reports selections, so todayDate agrees
        // with picked dates even when the local date differs.
        todayDate = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()
            .toString()
        fromDateTextView.setOnClickListener(ResultClickListener(this, 2))
    }

    private fun openDatePicker2(current: LocalDate) {
        val datePicker = MaterialDatePicker.Builder.datePicker()
            .setTitleText("Select Date")
            .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
            .setSelection(
                current.toEpochDay() * (1000 * 60 * 60 * 24)
            )
            .build().apply {
                addOnPositiveButtonClickListener(ResultFunction(this@ResultFragment, 1)::apply)
            }

        datePicker.show(parentFragmentManager, "DATE_PICKER")
    }


    //Other UI Animation
    private fun animateTextViewScale(button: Button) {
        // Each axis shrinks from 120% back to normal size over 200 ms, run together so the button
        // scales evenly.
        val scaleXAnimator = ObjectAnimator.ofFloat(button, "scaleX", 1.2f, 1.0f)
        val scaleYAnimator = ObjectAnimator.ofFloat(button, "scaleY", 1.2f, 1.0f)

        scaleXAnimator.duration = 200  // 200ms
        scaleYAnimator.duration = 200

        scaleXAnimator.start()
        scaleYAnimator.start()
    }

    /**
     * With a ThreeDGame host it shows the game's sections again, hides the overlay and
     * fragmentContainer views, refreshes the balance when a token is known and pops the back
     * stack; with any other host it does nothing.
     */
    private fun returnToGame() {
        val game = activity as? ThreeDGame

        if (game != null) {

            enableInteraction(game)

            game.findViewById<View>(R.id.overlay).visibility = View.GONE
            game.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE

            // Refresh wallet balance if available
            loginToken?.let { game.getBalance(it) }
            activity?.supportFragmentManager?.popBackStack()
        }
    }




    //API Call for Result
    private suspend fun fetchResult(selectedDate: String) {
        val apiService = RetrofitClient4.instance

        progressBar.visibility = View.VISIBLE
        // An earlier date's rows go at once, so they never stand for this date.
        adapter.updateResults(emptyList())
        try {
            val request = ResultRequestBody(res_date = selectedDate)
            val response = apiService.getResult3d(request)


            if (response.isSuccessful) {
                val resultList = response.body()
                // A successful response with no rows is handled like a miss: a toast, with the
                // list left empty.
                if (resultList != null && resultList.data.isNotEmpty()) {
                    // The old entries are cleared only when new data arrives; the adapter was
                    // emptied when the request started.
                    allResults.clear()
                    Log.d("API Result", "Fetched ${resultList.data.size} results")
                    // Times are converted before storing so that the window filter and the
                    // grouping in mergeResultsByTime see the same "hh:mm a" strings.
                    resultList.data.forEach { entityList ->
                        val formattedTime = convertTo12HourFormat(entityList.res_time)
                        allResults.add(
                             ResultEntry123(
                                 entityList.straight,
                                 entityList.box,
                                 entityList.splitpair,
                                 entityList.frontpair,
                                 entityList.backpair,
                                 entityList.anypair,
                                 entityList.game,
                                 formattedTime
                        )
                        )
                    }
                    val mergedResults = mergeResultsByTime(allResults)
                    adapter.updateResults(mergedResults)
                    progressBar.visibility = View.GONE
                }
                else {
                    Toast.makeText(context, "No results found", Toast.LENGTH_SHORT).show()
                    progressBar.visibility = View.GONE
                    Log.d("API Result", "Response data is null or empty")


                }
            } else {
                progressBar.visibility = View.GONE
                val errorBody = response.errorBody()
                    // errorBody().string() consumes the body stream, so it can be read only once.
                    Log.d("API Result","Error: ${errorBody?.string()}")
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
     * The window runs from 555 (9:15 AM) to 1325 (10:05 PM) minutes inclusive; a time that fails
     * to parse becomes 0 and is dropped. Rows sharing a time string form one entry, each game's
     * straight comes from its last row in response order or is null when that game has none, and
     * entries end up latest first.
     */
    private fun mergeResultsByTime(allResults: List<ResultEntry123>): List<MergedResultEntry> {
        val START_TIME = "9:15 AM"
        val END_TIME   = "10:05 PM"
        val startMin   = timeToMinutes(START_TIME)
        val endMin     = timeToMinutes(END_TIME)
        val inRangeResults = allResults.filter { entry ->
            val t = timeToMinutes(entry.res_time)
            t in startMin..endMin
        }
        val grouped = inRangeResults.groupBy { it.res_time }

        val merged = grouped.map { (time, entries) ->
            MergedResultEntry(
                resTime = time,
                aStraight = entries.lastOrNull { it.game == "A" }?.straight,
                bStraight = entries.lastOrNull { it.game == "B" }?.straight,
                cStraight = entries.lastOrNull { it.game == "C" }?.straight
            )
        }.sortedByDescending { timeToMinutes(it.resTime) }


        return merged
    }




    /**
     * Called once per tick; of its work only the countdown text reaches the screen.
     */
    private fun updateUI() {
        // Get current time
        val currentTimeMillis = System.currentTimeMillis()
        val currentTimeFormatted = SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(Date(currentTimeMillis))

        // Format current date
        val currentDateFormatted = SimpleDateFormat("EEEE, dd-MM-yyyy", Locale.getDefault()).format(Date(currentTimeMillis))

        // Calculate next draw time
        calculateNextDrawAndRemainingTime()
    }

    private fun startUpdatingTime() {
        // whenStarted runs the block only while the lifecycle is at least STARTED, pausing it when
        // stopped, and lifecycleScope cancels it on destroy, so the endless ticker ends with the
        // fragment.
        lifecycleScope.launch {
            whenStarted {
                tickerFlow(1000L).collect {
                    updateUI()
                }
            }
        }
    }

    /**
     * Emits at once and then after each period, so the first update comes without waiting; it
     * never completes and ends only when its collector is cancelled.
     */
    private fun tickerFlow(period: Long): Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(period)
        }
    }




    // calculate time for result reflect
    @SuppressLint("SetTextI18n")
    private fun calculateNextDrawAndRemainingTime() {
        val now = System.currentTimeMillis()

        val interval = 15 * 60 * 1000L // 15-minute interval

        // Create calendar for next draw calculation
        val calendar = Calendar.getInstance().apply { timeInMillis = now }

        // Round up to next 15-minute multiple
        val minute = calendar.get(Calendar.MINUTE)
        // Minute 37 gives (37/15+1)*15 = 45; minute 52, or exactly 45, gives 60, handled by moving
        // to the next hour at minute 0, so the next draw is always later than now. Calendar.add
        // carries past midnight into the next day.
        val nextIntervalMinutes = ((minute / 15) + 1) * 15
        if (nextIntervalMinutes == 60) {
            calendar.add(Calendar.HOUR_OF_DAY, 1)
            calendar.set(Calendar.MINUTE, 0)
        } else {
            calendar.set(Calendar.MINUTE, nextIntervalMinutes)
        }
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // Get next and previous times in desired format
        val nextDrawTimeMillis = calendar.timeInMillis
        // One interval back from the next draw is the start of the current slot.
        val previousDrawTimeMillis = nextDrawTimeMillis - interval

        // Format times


        val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
         currentDrawTime = timeFormat.format(Date(previousDrawTimeMillis))
        val nextDrawTime = timeFormat.format(Date(nextDrawTimeMillis))

        // Remaining time calculation
        val diff = max(0L, nextDrawTimeMillis - now)
        val remainingTimeInSeconds = diff / 1000
        val minutes = remainingTimeInSeconds / 60
        val seconds = remainingTimeInSeconds % 60
        val remainingTimeStr = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds)

        // Update countdown text
        tvNextDrawTimeResult.text = "Next Draw in: $remainingTimeStr"

        val startTimeInterval = previousDrawTimeMillis
        val endTimeInterval = nextDrawTimeMillis
         max(0L, endTimeInterval - startTimeInterval)


    }

    /**
     * "14:30" becomes "02:30 PM", and parsing stops after the minutes, so "14:30:00" gives the
     * same. Leniency rolls an hour past 23 over, so "25:10" becomes "01:10 AM". A string that
     * cannot be parsed comes back unchanged.
     */
    private fun convertTo12HourFormat(time24Hour: String): String {
        return try {
            val inputFormat = SimpleDateFormat("HH:mm", Locale.US).apply {
                isLenient = true // Allow parsing of invalid formats
            }
            val outputFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val date = inputFormat.parse(time24Hour)
            date?.let { outputFormat.format(it) } ?: time24Hour
        } catch (e: Exception) {
            Log.e("TimeConversionError", "Failed to convert time: $time24Hour", e)
            time24Hour // Return original time if conversion fails
        }
    }

    /**
     * Parsed and read back in the device's default zone, so only the clock time counts: "02:30 PM"
     * gives 14*60+30 = 870 and "12:05 AM" gives 5. A failure returns 0, the same as midnight.
     */
    private fun timeToMinutes(t: String): Int {
        try {
            // Parse in 12-hour format
            val format12 = SimpleDateFormat("hh:mm a", Locale.US)
            val time = format12.parse(t) ?: return 0

            // Time parsed successfully, convert to calendar and calculate minutes
            val calendar = Calendar.getInstance()
            calendar.time = time
            return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
        } catch (e: Exception) {
            Log.e("TimeParseError", "Failed to parse time: $t", e)
            return 0
        }
    }

    /**
     * requireContext throws if the fragment is no longer attached when the toast is made.
     */
    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Makes seven sections of the host activity visible again.
     */
    private fun enableInteraction(activity: ThreeDGame) {
        activity.findViewById<LinearLayout>(R.id.linearLayout3).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout4).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout5).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout6).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout7).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.linearLayout8).visibility = View.VISIBLE
        activity.findViewById<LinearLayout>(R.id.linearLayout9).visibility = View.VISIBLE
    }

    /**
     * Static entry points that take the fragment as an argument and use with(fragment) to reach
     * its private members and views.
     */
    companion object {
        @JvmStatic
        fun onSearchButtonClicked(fragment: ResultFragment, view: View) = with(fragment) {
            progressBar.visibility = View.VISIBLE
            animateTextViewScale(searchButton)
            lifecycleScope.launch {
                fetchResult(selectedDate)
            }
        }

        @JvmStatic
        fun onCloseButtonClicked(fragment: ResultFragment, view: View) = fragment.returnToGame()

        @JvmStatic
        fun onDateFieldClicked(fragment: ResultFragment, current: LocalDate, view: View) = with(fragment) {
            openDatePicker2(current)
        }

        @JvmStatic
        fun onSelectDateClicked(fragment: ResultFragment, view: View) = with(fragment) {
            openDatePicker(ResultFunction(fragment, 0))
        }

        @JvmStatic
        fun applySelectedDate(fragment: ResultFragment, date: String): Unit? = with(fragment) {
            selectedDate = date
            fromDateTextView.text = date
        }

        @JvmStatic
        fun forwardPickedDate(onDateSelected: Function<String, Unit>, selection: Long): Unit? {
            val selectedDate = Instant.ofEpochMilli(selection)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
            return onDateSelected.apply(selectedDate.toString())
        }

        @JvmStatic
        fun applyPickedDate(fragment: ResultFragment, selection: Long): Unit? = with(fragment) {
            // Integer division by 86,400,000 inverts openDatePicker2's conversion: 172,800,000 ms
            // gives epoch day 2, and any time within a day floors to that day. The field's text is
            // read back so field and selectedDate hold the same string.
            val selectedDate = LocalDate.ofEpochDay(selection / (1000 * 60 * 60 * 24))
            fromDateTextView.text = selectedDate.toString()
            this.selectedDate = fromDateTextView.text as String
        }
    }
}
