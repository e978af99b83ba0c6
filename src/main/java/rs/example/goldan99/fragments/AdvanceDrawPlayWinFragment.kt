/*
 * Shows a grid of upcoming draw times for the rest of the day, lets the user pick which ones to
 * play in advance, and then hands the picks to MainActivity. The remaining draw count, worked out
 * from the clock, sets how many cells the grid builds, and each cell's label is a quarter-hour
 * step from the next draw time. Selection lives in selectedTextViews and is matched by label text,
 * so it carries over when the grid is rebuilt with fresh views. Saved picks are restored from
 * SharedPreferences JSON by cell id. A main-thread Handler runnable shows or hides the countdown
 * text, whose content arrives from TimeViewModel observers through the companion callbacks.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import util.LogHelper

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.TextViewData
import rs.example.goldan99.helper.TimeViewModel

import timeutil.DrawHoursHelper

/**
 * onCreateView wires the views and listeners and builds the grid once; onViewCreated then restores
 * the saved picks onto that grid and builds it again, so each view creation builds the grid twice.
 */
class AdvanceDrawPlayWinFragment : Fragment() {
    private lateinit var sharedPreferences: SharedPreferences
    private var loginToken: String? = null
    private var username: String? = null
    private lateinit var gridLayout : GridLayout
    private lateinit var selectAllButton : TextView
    private var currentDrawTime: LocalDateTime? = null
    private var nextDrawTime1: String? = null
    private lateinit var viewModel: TimeViewModel
    private lateinit var remainingDrawText : TextView
    private lateinit var remainingTimeText2 : TextView
    /**
     * Selected cells, compared by text rather than by identity elsewhere in the class, so entries
     * can be views from an earlier build of the grid.
     */
    private val selectedTextViews = mutableListOf<TextView>()
    /**
     * Cells of the current grid in creation order; index i holds the draw i quarter-hours after
     * the next draw and has view id i.
     */
    private val advanceDrawTxt = mutableListOf<TextView>()
    private lateinit var selectionBar : TextInputEditText
    /**
     * Drives the Select All button's look; onSelectAllClicked reads it to decide between selecting
     * and clearing.
     */
    private var isSelectAllButtonSelected = false
    /**
     * Written by updateRemainingDraws and read by the grid builder as the cell count, and by the
     * selection bar as the upper limit.
     */
    private var   remainingDrawCount : Int  = 0
    /**
     * Kept so a new countdown can cancel the previous one and onDestroyView can stop it.
     */
    private var countdownRunnable: Runnable? = null
    private lateinit var okayButton: TextView
    private lateinit var closeButton: ImageButton
    private lateinit var titleBar: TextView
    private val timeFormatter = DateTimeHelper.timeFormatter()
    private val dateTimeFormatter: DateTimeFormatter = DateTimeHelper.dateTimeFormatter()

     /**
      * Bound to the main looper, so posted runnables run on the UI thread and may touch views.
      */
     val handler = Handler(Looper.getMainLooper())


    @SuppressLint("SetTextI18n")
    private fun updateRemainingDraws() {
        val now = LocalDateTime.now()
        // Both bounds are built from today's date, so the seconds-of-day comparison below stays
        // within a single day.
        val startTime = DateTimeHelper.withNanoZero(DateTimeHelper.withSecondZero(DateTimeHelper.withMinuteFifteen(DateTimeHelper.withHourNine(now))))
        val endTime = DateTimeHelper.withNanoZero(DateTimeHelper.withSecondZero(DateTimeHelper.withMinuteFifteen(DateTimeHelper.withHourTwentyTwo(now))))

        // Outside the window no draws are left, and the grid is built with zero cells.
        if (now.isBefore(startTime)) {

            remainingDrawCount = 0  // Store this count in the class-level variable
            remainingDrawText.text = "Remaining Draw: $remainingDrawCount"
            return
        }

        if (now.isAfter(endTime)) {
            remainingDrawCount = 0  // Store this count in the class-level variable
            remainingDrawText.text = "Remaining Draw: $remainingDrawCount"
            return
        }

        // Example: with an interval of 900 seconds and 2,000 seconds left before the end bound,
        // integer division gives 2 remaining draws.
        val interval = DateTimeHelper.quarterHour().seconds
        val currentInSeconds = now.toLocalTime().toSecondOfDay()
        val startInSeconds = startTime.toLocalTime().toSecondOfDay()
        val endInSeconds = endTime.toLocalTime().toSecondOfDay()

        remainingDrawCount = if (currentInSeconds in startInSeconds..endInSeconds) {
            ((endInSeconds - currentInSeconds) / interval).toInt()
        } else {
            0
        }
        remainingDrawText.text = "Remaining Draw: $remainingDrawCount"

    }

    /**
     * initializeViews must run first because every later step uses its lateinit views;
     * updateRemainingDraws must precede updateAdvanceDrawTexts because the grid size comes from
     * remainingDrawCount.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_advance_draw, container, false)

        initializeViews(view)
        setupSharedPreferences()
        setupListeners()
        setUpServerTime()

        updateRemainingDraws()
        updateAdvanceDrawTexts()


        return view
    }
    /**
     * Prepends today's date and a space to the time string so that dateTimeFormatter can parse a
     * full date-time; a string it cannot parse is logged and yields null.
     */
    private fun parseCurrentDrawTime(timeString: String): LocalDateTime? {
        return try {
            val fullDateTimeString = "${LocalDate.now()} $timeString"
            LocalDateTime.parse(fullDateTimeString, dateTimeFormatter)
        } catch (e: DateTimeParseException) {
            LogHelper.logError("Error parsing draw time: ", e.message, "AdvanceDrawFragment")
            null
        }
    }
    private fun initializeViews(view: View) {
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        closeButton = view.findViewById(R.id.close_button5)
        titleBar = view.findViewById(R.id.title_bar)
        remainingDrawText = view.findViewById(R.id.remaining_draw_text_view)
        okayButton = view.findViewById(R.id.okay_button)
        selectionBar = view.findViewById(R.id.selection_bar)
        selectAllButton = view.findViewById(R.id.selectAll_button)
        remainingTimeText2 = view.findViewById(R.id.remainingTimeText2)
        gridLayout = view.findViewById(R.id.grid_layout_advance_draw)
    }

    /**
     * Fields are overwritten only when a key exists, so missing keys leave loginToken and username
     * null, and openMainActivity then skips the balance request.
     */
    private fun setupSharedPreferences() {
        // Retrieve and set values from SharedPreferences
        sharedPreferences.getString("token1", null)?.let { loginToken = it }
        sharedPreferences.getString("username", null)?.let { username = it }
    }
    private fun setupListeners() {
        okayButton.setOnClickListener { onOkayClicked(this, it) }
        closeButton.setOnClickListener { onCloseClicked(this, it) }

        // Registered against viewLifecycleOwner, so the back handler is removed together with this
        // view; Back behaves like the close button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        })

        setupTextViewListeners()
        setupSelectAllButton()
        setupSelectionBar()
    }

    /**
     * When onCreateView reaches this, advanceDrawTxt has not been filled yet; grid cells get their
     * click handling in createTextView.
     */
    private fun setupTextViewListeners() {
        advanceDrawTxt.forEach { textView ->
            textView.setBackgroundResource(R.drawable.my_gradient_drawable2)
            textView.setTextColor(Color.WHITE)
            textView.setOnClickListener { onTextViewListenerClicked(this, textView, it) }
        }
    }

    // Select All / Deselect All button click
    private fun setupSelectAllButton() {
        selectAllButton.setOnClickListener {
            onSelectAllClicked(this, it)
        }
    }

    private fun setupSelectionBar() {
        selectionBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or non-numeric input gives null, which leaves every cell deselected.
                val inputValue = s.toString().toIntOrNull()
                deselectAllTextViews()

                inputValue?.let {
                    // Example: with 5 draws remaining, typing 8 shows the toast and selects the
                    // first 5 cells.
                    if (it > remainingDrawCount) {
                        Toast.makeText(context, "Entered value is bigger than available draws", Toast.LENGTH_SHORT).show()
                        selectTextViews(remainingDrawCount)
                    } else {
                        selectTextViews(it)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Selects the first drawCount cells in list order, which are the earliest draw times; cells
     * that are already selected are skipped so toggling does not turn them off.
     */
    private fun selectTextViews(drawCount: Int) {
        val textViewsToSelect = advanceDrawTxt.take(drawCount)

        textViewsToSelect.forEach { textView ->
            if (!selectedTextViews.contains(textView)) {
                toggleTextViewSelection(textView)
            }
        }
    }

    /**
     * Resets the look of every current cell and empties the selection, including entries that came
     * from older views.
     */
    private fun deselectAllTextViews() {
        advanceDrawTxt.forEach { textView ->
            textView.setBackgroundResource(R.drawable.my_gradient_drawable2)
            textView.setTextColor(Color.WHITE)
        }
    selectedTextViews.clear()}  // Clear selected TextViews after deselection


    private fun setUpServerTime() {
        // Initialize ViewModel
        viewModel = ViewModelProvider(this)[TimeViewModel::class.java]
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed;
        // each LiveData gets its own AdvanceDrawPlayWinFunction, distinguished by the second
        // argument.
        viewModel.currentDrawTime.observe(viewLifecycleOwner, AdvanceDrawPlayWinFunction(this, 0)::apply)
        viewModel.nextDrawTime.observe(viewLifecycleOwner, AdvanceDrawPlayWinFunction(this, 1)::apply)

        // Observe remaining time updates
        viewModel.remainingTime.observe(viewLifecycleOwner, AdvanceDrawPlayWinFunction(this, 2)::apply)

        // The periodic sync is started before the offset countdown.
        viewModel.syncServerTimePeriodically()

        // start countdowon using offset
        viewModel.startCountdownUsingOffset()
    }

    /**
     * Removes any earlier runnable first, so only one countdown loop posts to the handler at a
     * time.
     */
    fun startCountdown(nextDrawTime: LocalDateTime) {
        countdownRunnable?.let { handler.removeCallbacks(it) }  // Remove previous callbacks

        countdownRunnable = object : Runnable {
            @SuppressLint("SetTextI18n")
            override fun run() {
                val currentTime = LocalDateTime.now()
                // Negative once nextDrawTime has passed, which triggers the roll-forward below.
                val timeDiff = Duration.between(currentTime, nextDrawTime)

                val startTime = DrawHoursHelper.nineAm()
                val endTime = DrawHoursHelper.tenPm()

                // In this branch the runnable does not repost itself, so the loop stays stopped
                // until startCountdown is called again.
                if (currentTime.toLocalTime().isBefore(startTime) || currentTime.toLocalTime().isAfter(endTime)) {
                    // If the current time is outside the allowed range, hide the text view and stop countdown
                    remainingTimeText2.visibility = View.INVISIBLE

                } else {
                    // Show the text view if the time is within the allowed range
                    remainingTimeText2.visibility = View.VISIBLE

                    // The replacement countdown targets the draw one quarter-hour later, and its
                    // new runnable takes over from this one.
                    if (timeDiff.isNegative || timeDiff.isZero) {
                        // Calculate the next nextDrawTime
                        val newNextDrawTime = DateTimeHelper.plusQuarterHour(nextDrawTime)
                        startCountdown(newNextDrawTime)  // Recursively start a new countdown
                        return
                    }

                    // Continue countdown
                    handler.postDelayed(this, 1000) // Trigger every second
                }
            }
        }
        // The first run is immediate; after that the runnable reposts itself at one-second
        // intervals while inside the hours.
        handler.post(countdownRunnable!!)
    }

    private fun createTextView1(text: String, id: Int, width: Int, height: Int): TextView {
        return TextView(requireContext()).apply {
            layoutParams = GridLayout.LayoutParams().apply {
                this.width = width
                this.height = height
                rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(4, 4, 4, 4)
            }
            background = requireContext().getDrawable(R.drawable.my_gradient_drawable2)
            gravity = Gravity.CENTER
            this.text = text
            setTextColor(Color.WHITE)
            this.id = id
            setOnClickListener { onAltGridCellClicked(this@AdvanceDrawPlayWinFragment, this, it) }
        }
    }

    private fun updateAdvanceDrawTexts1() {
        gridLayout.removeAllViews()
        advanceDrawTxt.clear()
        val nextDrawTime = getNextDrawTime()

        // Restart countdown with the calculated nextDrawTime
        startCountdown(nextDrawTime)

        for (i in 0 until remainingDrawCount) {
            val incrementedTime = nextDrawTime.plusMinutes((i * 15).toLong())
            val textView = createTextView(
                text = incrementedTime.format(timeFormatter),
                id = i,
                width = 100,
                height = 50
            )
            advanceDrawTxt.add(textView)
            gridLayout.addView(textView)
        }

        reapplySelectionState()  // Reapply selection state
        checkSelectAllState()  // Check if Select All button should be updated
    }

    /**
     * Rebuilds the grid from scratch; called again by onViewCreated after onCreateView, and
     * restarts the countdown each time.
     */
    private fun updateAdvanceDrawTexts() {
        gridLayout.removeAllViews()
        advanceDrawTxt.clear()
        val nextDrawTime = getNextDrawTime()

        // Start the countdown for the next draw time
        startCountdown(nextDrawTime)

        // Log next draw time and remaining draw count
        Log.d("UpdateAdvanceDraws", "Next Draw Time: ${nextDrawTime.format(timeFormatter)}")
        Log.d("UpdateAdvanceDraws", "Remaining Draw Count: $remainingDrawCount")

        // Loop to create and add advance draw texts
        for (i in 0 until remainingDrawCount) {
            // Example: with the next draw at 10:45 and 3 remaining, the labels are 10:45, 11:00
            // and 11:15.
            val incrementedTime = nextDrawTime.plusMinutes((i * 15).toLong())

            // Create the text view and add it to the grid and list
            val textView = createTextView(
                text = incrementedTime.format(timeFormatter),
                id = i,
                width = 100,
                height = 50
            )
            advanceDrawTxt.add(textView)
            gridLayout.addView(textView)
        }

        // Re-apply selection after creating the views
        reapplySelectionState()

        // Check if all TextViews are selected, and update Select All button state accordingly
        checkSelectAllState()
    }


    // Helper function to reapply the selection after redrawing
    private fun reapplySelectionState() {
        // Selected entries may belong to the previous build, so cells are matched by label text
        // and only recoloured; the list itself is left unchanged.
        selectedTextViews.forEach { selectedTextView ->
            val match = advanceDrawTxt.find { it.text == selectedTextView.text }
            match?.let {
                it.setBackgroundResource(R.drawable.my_gradient_drawable14)
                it.setTextColor(Color.BLACK)
            }
        }
    }



    // Function to calculate the current draw time
    private fun getCurrentDrawTime(): LocalDateTime {
        val now = LocalDateTime.now()

        val minute = now.minute

        // Example: at 10:37 the minute becomes (37 / 15) * 15 = 30, so the current draw is
        // 10:30:00.
        val nextMinute = ((minute / 15) * 15) // Round down to the nearest multiple of 15 minutes

        return DateTimeHelper.withNanoZero(
            DateTimeHelper.withSecondZero(now.withMinute(nextMinute))
        )
    }
    // Function to calculate the next draw time
    private fun getNextDrawTime(): LocalDateTime {
        // Example: at 10:37 the current draw is 10:30 and the next one is a quarter-hour after it.
        val now = getCurrentDrawTime()

        return DateTimeHelper.plusQuarterHour(now)
    }


    // Function to create a TextView for the grid
    private fun createTextView(text: String, id: Int, width: Int, height: Int): TextView {
        return TextView(requireContext()).apply {
            layoutParams = GridLayout.LayoutParams().apply {
                this.width = width
                this.height = height
                rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                setMargins(4, 4, 4, 4)
            }
            background = requireContext().getDrawable(R.drawable.my_gradient_drawable2)
            gravity = Gravity.CENTER
            this.text = text
            setTextColor(Color.WHITE)
            this.id = id
            // Every cell toggles its own selection through the companion's onGridCellClicked.
            setOnClickListener { onGridCellClicked(this@AdvanceDrawPlayWinFragment, this, it) }
        }
    }

    // Function to toggle selection of TextViews
    private fun toggleTextViewSelection(textView: TextView) {
        // Matching is by text, so a cell whose label is held by a view from an earlier build still
        // counts as selected, and deselecting removes that older entry.
        val matchingTextView = selectedTextViews.find { it.text == textView.text }

        if (matchingTextView != null) {
            // If already selected, deselect it
            textView.setBackgroundResource(R.drawable.my_gradient_drawable2)
            textView.setTextColor(Color.WHITE)
            selectedTextViews.remove(matchingTextView)
        } else {
            // If not selected, select it
            textView.setBackgroundResource(R.drawable.my_gradient_drawable14)
            textView.setTextColor(Color.BLACK)
            selectedTextViews.add(textView)
        }

        // Check if all TextViews are now selected, then update the Select All button state
        checkSelectAllState()
    }

    // Function to check if all TextViews are selected and update the Select All button
    private fun checkSelectAllState() {
        // Only visible cells are considered; an empty grid makes all() true, so the button shows
        // as selected.
        val allSelected = advanceDrawTxt
            .filter { it.visibility == View.VISIBLE }
            .all { cell -> selectedTextViews.any { it.text == cell.text } } // a restored selection holds earlier views

        isSelectAllButtonSelected = allSelected
        selectAllButton.setBackgroundResource(
            if (isSelectAllButtonSelected) R.drawable.my_gradient_drawable14 else R.drawable.my_gradient_drawable2
        )
        selectAllButton.setTextColor(if (isSelectAllButtonSelected) Color.BLACK else Color.WHITE)
    }

    // Function to save selected texts to SharedPreferences
    private fun saveSelectedTextViewData(selectedTextViews: List<TextView>) {
        // Saved in a separate file from user_prefs; onViewCreated reads the same file and key.
        val sharedPreferences = requireActivity()
            .getSharedPreferences("AdvanceDrawPref", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()

        // Only id and label are stored, and each id is the cell's grid position when it was saved.
        val selectedTextViewData = selectedTextViews.map { TextViewData(it.id, it.text.toString()) }

        // Serialize the data and save it
        val json = Gson().toJson(selectedTextViewData)
        editor.putString("selectedTextViewData", json)
        // apply writes asynchronously, so the fragment can be popped immediately afterwards.
        editor.apply()
    }


    // Function to update the Select All button's appearance
    private fun updateSelectAllButtonUI() {
        selectAllButton.setBackgroundResource(
            if (isSelectAllButtonSelected) R.drawable.my_gradient_drawable14 else R.drawable.my_gradient_drawable2
        )
        selectAllButton.setTextColor(if (isSelectAllButtonSelected) Color.BLACK else Color.WHITE)
    }

    // Show the activity's footer, blocks and navigation sections again
    private fun enableInteraction(activity: MainActivity) {
        // Shows MainActivity's footer, blocks and navigation sections again.
        activity.findViewById<ConstraintLayout>(R.id.footerSection).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.blocksContainer).visibility = View.VISIBLE
        activity.findViewById<ConstraintLayout>(R.id.nav_buttons).visibility = View.VISIBLE
    }

    // Function to handle closing the fragment and returning to MainActivity
    private fun openMainActivity() {
        (activity as? MainActivity)?.let {
            enableInteraction(it)
            it.findViewById<View>(R.id.overlay).visibility = View.GONE  // Hide overlay
            it.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE  // Hide fragment container
            // The balance is requested only when a token was loaded from preferences.
            loginToken?.let { token -> it.getBalance(token)}
            it.fetchResult2()
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    /**
     * Looks cells up by id, meaning grid position, and toggles each one, so an id listed twice
     * ends up unselected; ids beyond the current grid are logged and skipped.
     */
    private fun selectSavedTextViews(savedData: List<TextViewData>) {
        savedData.forEach { textViewData ->
            val textView = advanceDrawTxt.find { it.id == textViewData.id }
            textView?.let {
                Log.d("AdvanceDrawFragment", "Selecting TextView: ${it.text} with ID: ${textViewData.id}")
                toggleTextViewSelection(it)
            } ?: Log.d("AdvanceDrawFragment", "TextView with ID: ${textViewData.id} not found")
        }
    }
    // Override onViewCreated to select the saved TextViews
    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown reposts itself every second; it stops with the view it updates.
        countdownRunnable?.let { handler.removeCallbacks(it) }
    }

    /**
     * Runs after onCreateView has built the grid, so saved ids can be resolved against it before
     * the grid is rebuilt below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sharedPreferences = requireActivity().getSharedPreferences("AdvanceDrawPref", Context.MODE_PRIVATE)
        val json = sharedPreferences.getString("selectedTextViewData", null)
        json?.let {
            // Create the Type object for the serialized list
            val type = object : TypeToken<List<TextViewData>>() {}.type

            // Deserialize the JSON string
            val savedData: List<TextViewData> = Gson().fromJson(it, type)

            // Select the saved TextViews
            if (savedData.isNotEmpty()) {
                // The restored entries are views from the first build; the rebuild that follows
                // reapplies their look to the new cells by text.
                selectSavedTextViews(savedData)
            }
        }

        updateRemainingDraws()
        updateAdvanceDrawTexts()

    }

    /**
     * The selection is persisted before MainActivity receives it, so reopening the fragment
     * restores the same picks.
     */
    private fun openMainActivityWithSelection(selectedTextViews: List<TextView>) {

       saveSelectedTextViewData(selectedTextViews)

        (activity as? MainActivity)?.let {
            enableInteraction(it)
            it.findViewById<View>(R.id.overlay).visibility = View.GONE  // Hide overlay
            it.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // Pass the selected TextViews to the MainActivity to handle them
            it.handleSelectedTextViews(selectedTextViews)
            it.supportFragmentManager.popBackStack()
        }
    }

    companion object {
        @JvmStatic
        fun onSelectAllClicked(fragment: AdvanceDrawPlayWinFragment, view: View) = with(fragment) {
            if (!isSelectAllButtonSelected) {
                // Select all TextViews that are visible and not already selected
                advanceDrawTxt
                    .filter { it.visibility == View.VISIBLE }
                    .forEach {
                        // Compared by text so that selections restored from an earlier build are
                        // not toggled off again.
                        if (selectedTextViews.none { selectedTextView -> selectedTextView.text == it.text }) {
                            toggleTextViewSelection(it)
                        }
                    }
                // Forced true even when the grid is empty or nothing was toggled, so the button
                // always shows as selected after this branch.
                isSelectAllButtonSelected = true
            } else {
                // Deselect all TextViews
                deselectAllTextViews()
                isSelectAllButtonSelected = false
            }
            updateSelectAllButtonUI()
        }

        @JvmStatic
        fun onOkayClicked(fragment: AdvanceDrawPlayWinFragment, view: View) =
            fragment.openMainActivityWithSelection(fragment.selectedTextViews)

        @JvmStatic
        fun onCloseClicked(fragment: AdvanceDrawPlayWinFragment, view: View) = fragment.openMainActivity()

        @JvmStatic
        fun onCurrentDrawTimeChanged(fragment: AdvanceDrawPlayWinFragment, newTime: String): Unit? = with(fragment) {
            // A time string that cannot be parsed leaves currentDrawTime null.
            currentDrawTime = parseCurrentDrawTime(newTime)
        }

        @JvmStatic
        fun onNextDrawTimeChanged(fragment: AdvanceDrawPlayWinFragment, newTime: String): Unit? = with(fragment) {
            nextDrawTime1 = newTime
        }

        @JvmStatic
        fun onRemainingTimeChanged(fragment: AdvanceDrawPlayWinFragment, newTimeString: String): Unit? = with(fragment) {
            // The literal "Error" from the view model switches the label to the sync failure
            // message.
            remainingTimeText2.text = if (newTimeString != "Error") {
                "Next Draw in: $newTimeString"
            } else {
                "Error syncing with server"
            }
        }

        /**
         * Grid cell clicks, like the other click handlers in this companion, only toggle that
         * cell's selection.
         */
        @JvmStatic
        fun onGridCellClicked(fragment: AdvanceDrawPlayWinFragment, textView: TextView, view: View) =
            fragment.toggleTextViewSelection(textView)

        @JvmStatic
        fun onTextViewListenerClicked(fragment: AdvanceDrawPlayWinFragment, textView: TextView, view: View) =
            fragment.toggleTextViewSelection(textView)

        @JvmStatic
        fun onAltGridCellClicked(fragment: AdvanceDrawPlayWinFragment, textView: TextView, view: View) =
            fragment.toggleTextViewSelection(textView)
    }
}
