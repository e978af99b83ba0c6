/*
 * Shows the draws left today as a grid of quarter-hour times inside ThreeDGame's fragment
 * container, and lets the user pick draws by tapping cells, by Select All, or by typing a count.
 * onCreateView sets up the views, preferences, listeners and TimeViewModel observers, then counts
 * the remaining draws and builds the grid. onViewCreated then restores a saved selection and
 * rebuilds the grid, repainting that selection by matching cell text. Taps, Select All and the
 * count field add cells through toggleTextViewSelection, which keeps the Select All button in
 * step. A main-looper countdown callback runs alongside and is removed in onDestroyView; Okay
 * saves the selection as JSON and hands it to the activity, while Close and Back only restore the
 * game screen.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

import rs.example.goldan99.R
import rs.example.goldan99.ThreeDGame
import rs.example.goldan99.dataclasses.TextViewData
import rs.example.goldan99.helper.TimeViewModel

import timeutil.DrawHoursHelper

/**
 * Expects a ThreeDGame host. With any other host the safe casts yield null, so Close and Back do
 * nothing visible, and Okay only saves.
 */
class AdvanceDrawFragment : Fragment() {

    /**
     * Tracks whether every visible cell is selected; checkSelectAllState recomputes it and
     * onSelectAllClicked sets it directly.
     */
    private var isSelectAllButtonSelected = false
    /**
     * May hold views from an earlier grid build. toggleTextViewSelection, checkSelectAllState and
     * reapplySelectionState test membership by cell text, not by identity.
     */
    private val selectedTextViews = mutableListOf<TextView>()
    /**
     * Read from the "token1" preference; while null, returnToGame skips the balance refresh.
     */
    private var loginToken: String? = null
    private lateinit var sharedPreferences: SharedPreferences
    private var username: String? = null
    private lateinit var titleBar: TextView
    private lateinit var closeButton: ImageButton
    private lateinit var remainingDrawText: TextView
    private lateinit var okayButton: TextView
    private lateinit var selectionBar: TextInputEditText
    private lateinit var selectAllButton: TextView
    private lateinit var remainingTimeText2: TextView
    private lateinit var gridLayout: GridLayout
    private lateinit var viewModel: TimeViewModel
    private var nextDrawTime1: String? = null
    /**
     * Cells of the current grid in time order; each cell's id equals its index here, which is what
     * selectSavedTextViews matches saved ids against.
     */
    private val advanceDrawTxt = mutableListOf<TextView>()
    private var currentDrawTime: LocalDateTime? = null // Set from server time
    /**
     * Set by updateRemainingDraws; decides how many cells are built and caps the count typed into
     * the selection bar.
     */
    private var remainingDrawCount = 0
    /**
     * The single countdown callback in use; startCountdown replaces it and onDestroyView removes
     * it.
     */
    private var countdownRunnable: Runnable? = null
    /**
     * Bound to the main looper, so the posted callback runs on the UI thread where it may change
     * view visibility.
     */
    private val handler = Handler(Looper.getMainLooper()) // Handler for countdown updates
    private val timeFormatter = DateTimeHelper.timeFormatter()
    private val dateTimeFormatter = DateTimeHelper.dateTimeFormatter()

    companion object {
        private const val TAG = "AdvanceDrawFragment"

        // These entry points take the fragment explicitly and run inside it with with, which lets
        // companion code set private fields.
        @JvmStatic
        fun applyServerDrawTime(fragment: AdvanceDrawFragment, currentDrawServerTime: String): Unit? = with(fragment) {
            currentDrawTime = parseCurrentDrawTime(currentDrawServerTime)
        }

        @JvmStatic
        fun applyNextDrawTime(fragment: AdvanceDrawFragment, nextDrawTime: String): Unit? = with(fragment) {
            nextDrawTime1 = nextDrawTime
        }

        // The value "Error" is read as a failure marker and replaced by a sync message; any other
        // value is shown after the prefix. Needs initializeViews to have run, since
        // remainingTimeText2 is lateinit.
        @JvmStatic
        fun showRemainingTimeText(fragment: AdvanceDrawFragment, it: String): Unit? = with(fragment) {
            remainingTimeText2.text = if (it != "Error") "Next Draw in: $it" else "Error syncing with server"
        }

        // All three click entry points behave the same: each toggles the given cell and ignores
        // the view argument.
        @JvmStatic
        fun onCreateTextViewClicked(fragment: AdvanceDrawFragment, textView: TextView, view: View) =
            fragment.toggleTextViewSelection(textView)

        @JvmStatic
        fun onCreateTextView1Clicked(fragment: AdvanceDrawFragment, textView: TextView, view: View) =
            fragment.toggleTextViewSelection(textView)

        @JvmStatic
        fun onListenerTextViewClicked(fragment: AdvanceDrawFragment, textView: TextView, view: View) =
            fragment.toggleTextViewSelection(textView)
    }

    // Initialize UI components
    private fun initializeViews(view: View) {
        // Must be set here, because setupSharedPreferences reads it right after this in
        // onCreateView.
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

    // Set up the ViewModel to sync with the server
    private fun setUpServerTime() {
        // Scoped to the fragment, while the observers below use viewLifecycleOwner and are dropped
        // when the view is destroyed.
        viewModel = ViewModelProvider(this)[TimeViewModel::class.java]
        // parseCurrentDrawTime returns null on a bad time string. A null emission fails at
        // applyServerDrawTime's non-null parameter.
        viewModel.currentDrawTime.observe(viewLifecycleOwner, AdvanceDrawStringFunction(this, 0)::apply)
        viewModel.nextDrawTime.observe(viewLifecycleOwner, AdvanceDrawStringFunction(this, 1)::apply)
        viewModel.remainingTime.observe(viewLifecycleOwner, AdvanceDrawStringFunction(this, 2)::apply)
        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset()
    }

    private fun parseCurrentDrawTime(currentDrawServerTime: String): LocalDateTime? {
        return try {
            // Today's date in ISO form, a space and the server value are joined, so
            // dateTimeFormatter has to accept that combined pattern.
            LocalDateTime.parse("${LocalDate.now()} $currentDrawServerTime", dateTimeFormatter)
        } catch (e: DateTimeParseException) {
            Log.e(TAG, "Error parsing draw time: ${e.message}")
            null
        }
    }

    // Starts the countdown logic

    internal fun startCountdown(nextDrawTime: LocalDateTime) {
        // Cancel any existing runnable before starting a new one
        countdownRunnable?.let { handler.removeCallbacks(it) }

        // Each tick compares the device clock with nextDrawTime. It stops reposting outside draw
        // hours and chains a new countdown once the target is reached. Otherwise it reposts itself
        // after 1000 ms.
        countdownRunnable = object : Runnable {

            @SuppressLint("SetTextI18n")
            override fun run() {
                // Uses the device clock, not the server-synced time held by TimeViewModel.
                val now = LocalDateTime.now()
                val remainingTime = Duration.between(now, nextDrawTime)

                val startTime = DrawHoursHelper.nineAm()
                val endTime = DrawHoursHelper.tenPm()

                // Check if the current time is within the draw hours
                if (now.toLocalTime().isBefore(startTime) || now.toLocalTime().isAfter(endTime)) {
                    // Returning without postDelayed ends the loop; nothing restarts it until
                    // startCountdown is called again, for example by a grid rebuild.
                    remainingTimeText2.visibility = View.INVISIBLE
                    return // Stop the Runnable as we are outside of the desired time range
                } else {
                    remainingTimeText2.visibility = View.VISIBLE
                }

                // Zero counts as reached, so a target hit exactly on the second moves straight to
                // the one a quarter hour later.
                if (remainingTime.isNegative || remainingTime.isZero) {
                    // Start a new countdown for the next 15-minute interval
                    val newNextDrawTime = DateTimeHelper.plusQuarterHour(nextDrawTime)
                    // The nested call removes this callback's pending posts, replaces
                    // countdownRunnable and posts the new one at once, so only one loop stays
                    // active.
                    startCountdown(newNextDrawTime)
                } else {
                    // Repeat the runnable every second
                    handler.postDelayed(this, 1000)
                }
            }
        }

        // Start the countdown immediately
        handler.post(countdownRunnable!!)
    }

    /**
     * Builds one grid cell with a fixed pixel size. Its row and column specs are UNDEFINED with
     * weight 1, so GridLayout places it in the next free slot and may stretch it. The cell starts
     * with the unselected look.
     */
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
            setText(text)
            setTextColor(Color.WHITE)
            // Callers pass the cell's index, which saved selections are later matched against.
            this.id = id
            setOnClickListener(AdvanceDrawTextClickListener(this@AdvanceDrawFragment, this, 1))
        }
    }
    /**
     * Same cell as createTextView except for the last argument given to the click listener.
     */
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
            setText(text)
            setTextColor(Color.WHITE)
            this.id = id
            setOnClickListener(AdvanceDrawTextClickListener(this@AdvanceDrawFragment, this, 2))
        }
    }



    /**
     * Selection is keyed by the displayed time. If an entry with the same text is selected, that
     * entry is removed, even when it is a view from an earlier grid, and this cell is repainted as
     * unselected. Otherwise this cell is added and highlighted.
     */
    private fun toggleTextViewSelection(textView: TextView) {
        // Check if the TextView is already selected
        val existingSelection = selectedTextViews.find { it.text == textView.text }

        if (existingSelection != null) {
            // Deselect the TextView
            textView.setBackgroundResource(R.drawable.my_gradient_drawable2)
            textView.setTextColor(Color.WHITE)
            selectedTextViews.remove(existingSelection)
        } else {
            // Select the TextView
            textView.setBackgroundResource(R.drawable.my_gradient_drawable14)
            textView.setTextColor(Color.BLACK)
            selectedTextViews.add(textView)
        }

        // Keeps the Select All button in step after every single toggle.
        checkSelectAllState()
    }

    private fun checkSelectAllState() {
        val visibleTextViews = advanceDrawTxt.filter { it.visibility == View.VISIBLE }
        // all() on an empty list is true. With no visible draws, the button shows as selected.
        // Cells are matched by their time, as a restored selection holds views of an earlier build.
        isSelectAllButtonSelected = visibleTextViews.all { cell -> selectedTextViews.any { it.text == cell.text } }

        // Update the Select All button based on state
        selectAllButton.setBackgroundResource(
            if (isSelectAllButtonSelected) R.drawable.my_gradient_drawable14 else R.drawable.my_gradient_drawable2
        )
        selectAllButton.setTextColor(if (isSelectAllButtonSelected) Color.BLACK else Color.WHITE)
    }



    /**
     * Repaints all current cells and empties the selection, but leaves the Select All button
     * untouched; callers repaint it afterwards where needed.
     */
    private fun deselectAllTextViews() {
        advanceDrawTxt.forEach { textView ->
            textView.setBackgroundResource(R.drawable.my_gradient_drawable2)
            textView.setTextColor(Color.WHITE)
        }
        selectedTextViews.clear()
    }

    @SuppressLint("SetTextI18n")
    private fun updateRemainingDraws() {
        // Counts the whole quarter hours left between now and the end time built by
        // withHourTwentyTwo and withMinuteFifteen. It shows zero before the start time and after
        // the end time.
        val now = LocalDateTime.now()

        val startTime = DateTimeHelper.withNanoZero(
            DateTimeHelper.withSecondZero(
                DateTimeHelper.withMinuteFifteen(DateTimeHelper.withHourNine(now))
            )
        )
        val humanReadableEndTime = DateTimeHelper.withNanoZero(
            DateTimeHelper.withSecondZero(
                DateTimeHelper.withMinuteFifteen(DateTimeHelper.withHourTwentyTwo(now))
            )
        )

        when {
            now.isBefore(startTime) -> {
                remainingDrawCount = 0
                remainingDrawText.text = "Remaining Draw: 0"
            }
            now.isAfter(humanReadableEndTime) -> {
                remainingDrawCount = 0
                remainingDrawText.text = "Remaining Draw: 0"
            }
            else -> {
                val duration: Duration = DateTimeHelper.quarterHour()
                val currentInSeconds = now.toLocalTime().toSecondOfDay()
                val startInSeconds = startTime.toLocalTime().toSecondOfDay()
                val endInSeconds = humanReadableEndTime.toLocalTime().toSecondOfDay()

                // Integer division drops a partial quarter. If the end resolves to 22:15 and
                // quarterHour is 900 seconds, at 21:40:30 the gap is 80100 - 78030 = 2070 seconds.
                // Then 2070 / 900 gives 2 draws, which the grid shows as 21:45 and 22:00.
                remainingDrawCount = if (startInSeconds <= currentInSeconds && currentInSeconds <= endInSeconds) {
                    ((endInSeconds - currentInSeconds) / duration.seconds).toInt()
                } else {
                    0
                }

                remainingDrawText.text = "Remaining Draw: $remainingDrawCount"
            }
        }
    }

    /**
     * Same computation as getCurrentDrawTime.
     */
    private fun getCurrentDrawTime1(): LocalDateTime {
        val now = LocalDateTime.now()
        return DateTimeHelper.withNanoZero(
            DateTimeHelper.withSecondZero(
                now.withMinute((now.minute / 15) * 15)
            )
        )
    }

    /**
     * Same as getNextDrawTime.
     */
    private fun getNextDrawTime1(): LocalDateTime {
        val current = getCurrentDrawTime()
        return DateTimeHelper.plusQuarterHour(current)
    }

    /**
     * Same rebuild as updateAdvanceDrawTexts, without the debug logging.
     */
    private fun updateAdvanceDrawTexts1() {
        // Clear existing views from the GridLayout
        gridLayout.removeAllViews()
        advanceDrawTxt.clear()

        val nextDrawTime = getNextDrawTime()
        startCountdown(nextDrawTime)

        // Generate new TextViews based on the remaining draws
        for (i in 0 until remainingDrawCount) {
            val drawTime = nextDrawTime.plusMinutes((i * 15).toLong()).format(timeFormatter)
            val textViewWidth = 100
            val textViewHeight = 50
            val textView = createTextView(drawTime, i, textViewWidth, textViewHeight)
            advanceDrawTxt.add(textView)
            gridLayout.addView(textView)
        }

        // Reapply previous selection state
        reapplySelectionState()
        checkSelectAllState()
    }

    /**
     * Floors the minute to a multiple of 15 on the device clock: minute 40 becomes (40 / 15) * 15
     * = 30, so 21:40 gives 21:30.
     */
    private fun getCurrentDrawTime(): LocalDateTime {
        val now = LocalDateTime.now()
        return DateTimeHelper.withNanoZero(
            DateTimeHelper.withSecondZero(
                now.withMinute((now.minute / 15) * 15)
            )
        )
    }

    /**
     * One quarter hour after the floored time, so 21:40 leads to a next draw at 21:45 when
     * plusQuarterHour adds 15 minutes.
     */
    private fun getNextDrawTime(): LocalDateTime {
        val current = getCurrentDrawTime()
        return DateTimeHelper.plusQuarterHour(current)
    }

    /**
     * Paints every current cell whose text matches a selected entry. The list keeps its older view
     * objects, so later checks must still compare by text.
     */
    private fun reapplySelectionState() {
        selectedTextViews.forEach { selectedTextView ->
            // Find the corresponding TextView in advanceDrawTxt and set its background
            val correspondingTextView = advanceDrawTxt.find { it.text == selectedTextView.text }
            correspondingTextView?.apply {
                setBackgroundResource(R.drawable.my_gradient_drawable14)
                setTextColor(Color.BLACK)
            }
        }
    }

    /**
     * Rebuilds the grid from scratch and restarts the countdown toward the next quarter hour. It
     * adds one cell per remaining draw, then repaints the selection and the Select All button.
     * remainingDrawCount must be current, so both call sites run updateRemainingDraws first.
     */
    private fun updateAdvanceDrawTexts() {
        // Clear existing views from the GridLayout
        gridLayout.removeAllViews()
        advanceDrawTxt.clear()

        val nextDrawTime = getNextDrawTime()
        startCountdown(nextDrawTime)
        Log.d("UpdateAdvanceDraws", "Next Draw Time: ${nextDrawTime.format(timeFormatter)}")
        Log.d("UpdateAdvanceDraws", "Remaining Draw Count: $remainingDrawCount")

        // Generate new TextViews based on the remaining draws
        for (i in 0 until remainingDrawCount) {
            // Cell i shows nextDrawTime plus i * 15 minutes; from 21:45, i = 2 gives 22:15.
            val drawTime = nextDrawTime.plusMinutes((i * 15).toLong()).format(timeFormatter)
            val textViewWidth = 100
            val textViewHeight = 50
            val textView = createTextView(drawTime, i, textViewWidth, textViewHeight) // Pass width and height
            advanceDrawTxt.add(textView)
            gridLayout.addView(textView)
        }

        // Reapply previous selection state
        reapplySelectionState()
        checkSelectAllState()
    }



    // Set click listeners for UI elements
    private fun setupListeners() {


        okayButton.setOnClickListener(AdvanceDrawClickListener(this, 0))
        closeButton.setOnClickListener(AdvanceDrawClickListener(this, 1))

        // Tied to the view lifecycle; while enabled it consumes every Back press, even when
        // returnToGame finds no ThreeDGame host.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                returnToGame()
            }
        })
        setupTextViewListeners()
        setupSelectAllButton()
        setupSelectionBar()

    }

    /**
     * Resets the look of the cells held in advanceDrawTxt at that moment and replaces their
     * listeners; cells built later keep the listener set in createTextView.
     */
    private fun setupTextViewListeners() {
        advanceDrawTxt.forEach { textView ->
            textView.setBackgroundResource(R.drawable.my_gradient_drawable2)
            textView.setTextColor(Color.WHITE)
            textView.setOnClickListener(AdvanceDrawTextClickListener(this, textView, 0))
        }
    }

    private fun setupSelectAllButton() {
        selectAllButton.setOnClickListener(AdvanceDrawClickListener(this, 2))
    }

    private fun setupSelectionBar() {
        selectionBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Parse the input text as an integer, and if it's valid, update the selected text views
                val inputValue = s.toString().toIntOrNull()

                deselectAllTextViews()

                inputValue?.let {
                    // Ensure that the entered value does not exceed the available draws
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
     * Selects the earliest count cells, since advanceDrawTxt is in time order. The !in check
     * compares view identity, unlike the text match in toggleTextViewSelection. The caller clears
     * the selection first, so every cell taken is toggled on.
     */
    private fun selectTextViews(count: Int) {
        // Take the first count text views
        val textViewsToSelect = advanceDrawTxt.take(count)

        for (textView in textViewsToSelect) {
            if (textView !in selectedTextViews) {
                toggleTextViewSelection(textView)
            }
        }
    }



    /**
     * When not all cells are selected, this adds each visible cell not yet selected by text and
     * keeps existing picks. Otherwise it clears everything. The flag is then forced and the button
     * is repainted from it.
     */
    fun onSelectAllClicked(view: View) {
        if (!isSelectAllButtonSelected) {
            // Select all visible text views
            advanceDrawTxt.forEach { textView ->
                if (textView.visibility == View.VISIBLE && !selectedTextViews.any {
                        it.text == textView.text
                    }) {
                    toggleTextViewSelection(textView)
                }
            }
            isSelectAllButtonSelected = true
        } else {
            // Deselect all text views
            deselectAllTextViews()
            isSelectAllButtonSelected = false
        }
        updateSelectAllButtonUI()
    }

    /**
     * Paints the button from the flag as it stands, without recounting cells as
     * checkSelectAllState does.
     */
    private fun updateSelectAllButtonUI() {
        selectAllButton.setBackgroundResource(
            if (isSelectAllButtonSelected) R.drawable.my_gradient_drawable14 else R.drawable.my_gradient_drawable2
        )
        selectAllButton.setTextColor(if (isSelectAllButtonSelected) Color.BLACK else Color.WHITE)
    }

    /**
     * Hands over the live selection list, which may hold views from an earlier grid build; their
     * ids and texts are what gets saved.
     */
    fun onOkayClicked(view: View) {
        // Pass the selected TextViews to the activity
        returnToGameWithDraws(selectedTextViews)
    }

    fun onCloseClicked(view: View) {
        returnToGame()
    }

    /**
     * Makes the activity's seven layouts visible again before the fragment is dismissed.
     */
    private fun enableInteraction(threeDGame: ThreeDGame) {

        threeDGame.findViewById<LinearLayout>(R.id.linearLayout3).visibility = View.VISIBLE
        threeDGame.findViewById<LinearLayout>(R.id.linearLayout4).visibility = View.VISIBLE
        threeDGame.findViewById<ConstraintLayout>(R.id.linearLayout5).visibility = View.VISIBLE
        threeDGame.findViewById<LinearLayout>(R.id.linearLayout6).visibility = View.VISIBLE
        threeDGame.findViewById<ConstraintLayout>(R.id.linearLayout7).visibility = View.VISIBLE
        threeDGame.findViewById<ConstraintLayout>(R.id.linearLayout8).visibility = View.VISIBLE
        threeDGame.findViewById<LinearLayout>(R.id.linearLayout9).visibility = View.VISIBLE
    }

    private fun returnToGame() {
        // Get the parent activity
        val threeDGame = activity as? ThreeDGame
        threeDGame?.apply {

            enableInteraction(this)
            // Hide overlay and fragment container
            findViewById<View>(R.id.overlay).visibility = View.GONE
            findViewById<View>(R.id.fragmentContainer).visibility = View.GONE

            // The balance refresh runs only when a token was found in preferences.
            this@AdvanceDrawFragment.loginToken?.let { getBalance(it) } // Refresh the balance

            // Pops this fragment off the back stack of the hosting activity's fragment manager.
            activity?.supportFragmentManager?.popBackStack()
        }
    }
    /**
     * Saving happens before the host check, so the selection is stored even when the host is not a
     * ThreeDGame and the rest is skipped.
     */
    private fun returnToGameWithDraws(selectedTextViews: List<TextView>) {
        // Save the selected data to SharedPreferences
        saveSelectedTextViewData(selectedTextViews)

        // Get the parent activity
        val threeDGame = activity as? ThreeDGame
        threeDGame?.apply {
            enableInteraction(this)
            // Hide the overlay and fragment container
            findViewById<View>(R.id.overlay).visibility = View.GONE
            findViewById<View>(R.id.fragmentContainer).visibility = View.GONE

            // Handle the selected TextViews in the activity
            handleSelectedTextViews(selectedTextViews)

            supportFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The countdown reposts itself every second; it stops with the view it updates.
        countdownRunnable?.let { handler.removeCallbacks(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores a selection written by saveSelectedTextViewData. onCreateView has already built
        // the grid, so the saved ids, which are grid indexes, select whatever times now sit at
        // those positions.
        val sharedPref = requireActivity().getSharedPreferences("AdvanceDrawPref1", Context.MODE_PRIVATE)
        val jsonString = sharedPref.getString("selectedTextViewData", null)

        if (jsonString != null) {
            val gson = Gson()
            // The TypeToken keeps the List element type, which Gson needs to build TextViewData
            // objects rather than generic maps.
            val typeToken = object : TypeToken<List<TextViewData>>() {}.type
            val savedData: List<TextViewData> = gson.fromJson(jsonString, typeToken)

            // Select the saved TextViews
            if (savedData.isNotEmpty()) {

                // Selection goes through toggles, so an id listed twice is selected and then
                // deselected again.
                selectSavedTextViews(savedData)
            }
        }

        // Update remaining draws and advance draw texts

        updateRemainingDraws()
        // The second rebuild recounts the draws and repaints the restored selection onto new cells
        // by matching text.
        updateAdvanceDrawTexts()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_advance_draw, container, false)
        // Runs first because it sets sharedPreferences and the lateinit views that every following
        // call relies on.
        initializeViews(view)
        setupSharedPreferences()
        setupListeners()
        setUpServerTime()
        updateRemainingDraws()
        updateAdvanceDrawTexts()
        return view
    }

    /**
     * Stores each selected cell as its id, a grid index, and its text. An empty selection writes
     * an empty JSON array, which onViewCreated skips; apply writes asynchronously.
     */
    private fun saveSelectedTextViewData(selectedTextViews: List<TextView>) {
        val sharedPref: SharedPreferences = requireActivity().getSharedPreferences("AdvanceDrawPref1", Context.MODE_PRIVATE)
        val editor = sharedPref.edit()

        // Create a list to hold serialized data
        val data = selectedTextViews.map { TextViewData(it.id, it.text.toString()) }

        // Serialize the list to JSON
        val gson = Gson()
        val json = gson.toJson(data)

        // Save to SharedPreferences
        editor.putString("selectedTextViewData", json)
        editor.apply()
    }



    /**
     * Overwrites the fields only when a value exists, so a missing key leaves the earlier value in
     * place.
     */
    private fun setupSharedPreferences() {
        sharedPreferences.getString("token1", null)?.let { loginToken = it }
        sharedPreferences.getString("username", null)?.let { username = it }
    }


    /**
     * Matches saved entries by grid index, not by time; an entry with no cell at that index is
     * only logged.
     */
    private fun selectSavedTextViews(savedData: List<TextViewData>) {
        savedData.forEach { data ->
            // Find the TextView by ID and check if it exists
            val textView = advanceDrawTxt.find { it.id == data.id }
            if (textView != null) {
                Log.d(TAG, "Selecting TextView: ${textView.text} with ID: ${data.id}")
                toggleTextViewSelection(textView) // Use the proper method to toggle the selection
            } else {
                Log.d(TAG, "TextView with ID: ${data.id} not found")
            }
        }
    }

}
