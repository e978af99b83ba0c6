/*
 * Shows the signed-in player's cancellable tickets and fetches them again around the draw
 * countdown. When the view is created, it reads the token and username from the "user_prefs"
 * store, builds the adapter and fetches the list once. A TimeViewModel scoped to the fragment then
 * sends draw-time and remaining-time strings to the handlers in the companion object, through
 * observers built with selectors 0 and 1. When the countdown passes through the 890–900 second
 * window, the fragment fetches three more times, one second apart, and the shared cancelTicketJob
 * lets only one such job run at a time. The close button and the back button both restore
 * MainActivity's hidden sections and pop this fragment.
 */
package rs.example.goldan99.fragments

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
import android.content.Context
import android.content.SharedPreferences
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.SocketTimeoutException
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.CancelTicketData
import rs.example.goldan99.dataclasses.CancelTicketRequest
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

class CancelPlayWinFragment : Fragment() {

    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var closeButton: ImageButton
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var selectedDate: String
    /**
     * Set only together with username and the adapter, so a non-null token means both lateinit
     * fields are ready; the token-guarded calls to cancelTicket below rely on that.
     */
    private var loginToken: String? = null
    private lateinit var remainingTimeText2: TextView
    private val dateTimeFormatter: DateTimeFormatter = DateTimeHelper.dateTimeFormatter()
    /**
     * Null until a draw time parses, and set back to null whenever one fails to parse.
     */
    private var currentDrawTime: LocalDateTime? = null
    private lateinit var progressBar: ProgressBar
    private lateinit var viewModel: TimeViewModel

    /**
     * Holds whichever of the burst or the repeater was started last; both return early while it is
     * active, so at most one runs at a time.
     */
    private var cancelTicketJob: Job? = null
    /**
     * Counts the calls sent by the current burst and stays above zero afterwards, so the 890–900
     * window cannot start a second burst until the countdown reaches zero and resets it.
     */
    var cancelTicketCount = 0
    private   lateinit var  allEntries: List<CancelTicketData>

    private lateinit var  username:String
    private  lateinit var cancelPlayWinAdapter: CancelPlayWinAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cancel, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        stopCancelTicketRepeater()
        // Reset so a view rebuilt for the same fragment instance can start a burst in its next
        // countdown window.
        cancelTicketCount = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPreferences =
            requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

        val selectedDateMs = com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds()

        val selectedLocalDate = Instant.ofEpochMilli(selectedDateMs)
            .atZone(ZoneOffset.UTC)
            .toLocalDate()

        // ISO yyyy-MM-dd form of the device's day (the picker's UTC midnight, read in UTC).
        selectedDate = selectedLocalDate.toString()

        resultsRecyclerView = view.findViewById(R.id.results_recycler_view3)
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        val cancel = view.findViewById<Button>(R.id.btn_cancel_all)
        remainingTimeText2 = view.findViewById<TextView>(R.id.remainingTimeText4)
        progressBar = view.findViewById(R.id.progress_bar2)

        // Both values must be present; otherwise no adapter is made, no fetch starts and
        // cancel-all does nothing.
        val savedToken = sharedPreferences.getString("token1", null)
        val savedUsername = sharedPreferences.getString("username", null)
        if (savedToken != null && savedUsername != null) {
            loginToken = savedToken
            username = savedUsername
            // The !! cannot fail here, since loginToken was just given a non-null value.
            cancelPlayWinAdapter = CancelPlayWinAdapter(viewLifecycleOwner, loginToken!!,username,requireContext())
            resultsRecyclerView.adapter = cancelPlayWinAdapter
            cancelTicket(savedToken, savedUsername)
        }

        setUpServerTime()

        cancel.setOnClickListener { view1 ->
            onCancelAllClicked(this@CancelPlayWinFragment, view1)
        }

        closeButton = view.findViewById<ImageButton>(R.id.close_button2)
        closeButton.setOnClickListener { view1 -> onBackToMainClicked(this@CancelPlayWinFragment, view1) }

        // Registered with the view lifecycle, so it is removed with the view and a rebuilt view
        // adds a fresh one.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                openMainActivity()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
    }

    private fun setUpServerTime() {
        // Scoped to the fragment rather than its view, so the model outlives view recreation,
        // while the observers below are tied to the view and detached with it.
        viewModel = ViewModelProvider(this).get(TimeViewModel::class.java)
        viewModel.currentDrawTime.observe(viewLifecycleOwner, CancelPlayWinStringCallback(this, 0)::invoke)
        viewModel.remainingTime.observe(viewLifecycleOwner, CancelPlayWinStringCallback(this, 1)::invoke)
        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset()
    }

    private fun handleDrawTime(drawTime: String) {
        currentDrawTime = parseCurrentDrawTime(drawTime)
    }

    private fun handleRemainingTime(remainingTime: String) {
        // "Error" is the sentinel for a failed sync; any other string is shown as the remaining
        // time.
        remainingTimeText2.text =
            if (remainingTime != "Error") "Next Draw in: $remainingTime" else "Error syncing with server"

        val isError = remainingTime == "Error"
        if (!isError && remainingTime.isNotBlank()) {
            val remainingSeconds = parseRemainingTimeToSeconds(remainingTime)

            // The window is 890 to 900 inclusive; for example "14:55" parses to 895 and starts the
            // burst, and the count guard stops later ticks in the same window from starting
            // another.
            if (remainingSeconds in 890..900 && cancelTicketCount == 0) {
                startThreeCancelTicketCalls()
            }

            // Unparseable text also yields 0, so it stops the job and reopens the window in the
            // same way as a finished countdown.
            if (remainingSeconds <= 0) {
                stopCancelTicketRepeater()
                cancelTicketCount = 0
            }
        }
    }


    /**
     * Reads mm:ss or plain seconds: "14:55" gives 14*60+55 = 895 and "42" gives 42. Any other
     * number of colon-separated parts, such as "1:02:03", gives 0, and a non-numeric part counts
     * as 0.
     */
    private fun parseRemainingTimeToSeconds(remainingTime: String): Int {
        return try {
            val parts = remainingTime.split(":")
            when (parts.size) {
                2 -> (parts[0].toIntOrNull() ?: 0) * 60 + (parts[1].toIntOrNull() ?: 0)
                1 -> parts[0].toIntOrNull() ?: 0
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun parseCurrentDrawTime(drawTime: String): LocalDateTime? {
        return try {
            // Prefixes the device's date in ISO form to the draw time, so the DateTimeHelper
            // pattern must match that combined text; a mismatch is logged and yields null.
            val today = LocalDate.now()
            LocalDateTime.parse("$today $drawTime", dateTimeFormatter)
        } catch (e: DateTimeParseException) {
            Log.e("CancelFragment", "Error parsing draw time: ${e.message}")
            null
        }
    }

    private fun startCancelTicketRepeater() {
        if (cancelTicketJob?.isActive == true) return

        // Fetches every 2 seconds until the job is cancelled or the view's lifecycle scope ends; a
        // pass skips the fetch while no token is stored.
        cancelTicketJob = viewLifecycleOwner.lifecycleScope.launch {
            while (isActive) {
                withContext(Dispatchers.Main) {
                    loginToken?.let {
                        cancelTicket(it,username)
                    }
                }
                delay(2000)
            }
        }
    }

    private fun startThreeCancelTicketCalls() {
        if (cancelTicketJob?.isActive == true) return // already running

        cancelTicketJob = viewLifecycleOwner.lifecycleScope.launch {
            // Reset here so the logged call numbers start at 1 for each burst.
            cancelTicketCount = 0
            repeat(3) { i ->
                if (i > 0) delay(1000)
                withContext(Dispatchers.Main) {
                    try {
                        withContext(Dispatchers.Main) {
                            // cancelTicket only launches its own coroutine and returns, so network
                            // failures are handled inside it; this catch sees only errors raised
                            // before that launch.
                            loginToken?.let { cancelTicket(it, username) }
                        }
                        // Incremented even when no token is stored and no request went out.
                        cancelTicketCount++
                        Log.d("CancelTicket", "Call #$cancelTicketCount sent")
                    } catch (e: Exception) {
                        Log.e("CancelTicket", "Call failed", e)
                    }
                }
            }
            Log.d("CancelTicket", "All 3 cancelTicket calls completed.")
        }
    }

    /**
     * Clearing the reference as well makes the isActive guards see no job.
     */
    private fun stopCancelTicketRepeater() {
        cancelTicketJob?.cancel()
        cancelTicketJob = null
    }

    private fun stopCancelTicketRepeater0()
    {
        cancelTicketJob?.cancel()
        cancelTicketJob = null
    }

    /**
     * Fetches the player's cancellable tickets and replaces the adapter's list with them. The
     * request built from playerId is only logged; the call itself carries just the bearer token.
     * The coroutine runs in the view's lifecycle scope, so it is cancelled when the view goes, and
     * callers get no result back.
     */
    fun cancelTicket(authToken: String, playerId:String){
        val token = "Bearer $authToken"
        val request = CancelTicketRequest(playerId)
        Log.d("cancelTicket","cancelTicket: Request is $request")
        viewLifecycleOwner.lifecycleScope.launch {
            try {

              val response = RetrofitClient4.getInstance().cancelTicket(token)
                if (response.status) {
                    Log.d("cancelTicket","cancelTicket: Response is $request")
                    allEntries =
                        response.data.flatten()
                    cancelPlayWinAdapter.updateEntries(allEntries)

                } else {
                    Toast.makeText(context, "Request failed: ${response.message}", Toast.LENGTH_SHORT).show()
                    Log.e("CancelFragment", "Request failed: ${response.message}")
                }
            } catch (e: SocketTimeoutException) {
                Log.e("CancelFragment", "Timeout Error: ${e.message}")
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                Log.e("CancelFragment", "Error: ${e.message}")
                Toast.makeText(context, "An error occurred: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun hideProgressBar() {
        progressBar.visibility = View.GONE
    }

    /**
     * Both arguments are ignored; the signature matches the click wiring in onViewCreated.
     */
    fun onBackToMainClicked(fragment: CancelPlayWinFragment?, v: View?) {
        openMainActivity()
    }


    fun onCancelAllClicked(fragment: CancelPlayWinFragment?, v: View?) {
        // The adapter is made with a stored session only; without one there is nothing to cancel.
        if (!::cancelPlayWinAdapter.isInitialized) return
        // In this file only the companion's hideProgressBar hides the bar again; the supplier
        // passed to the adapter is built with selector 1.
        progressBar.visibility = View.VISIBLE
        cancelPlayWinAdapter.cancelAllTickets(
            CancelSupplier(this, 1)::get
        )
    }

    private fun enableInteraction(mainActivity: MainActivity) {
        val footerSection = mainActivity.findViewById<ConstraintLayout>(R.id.footerSection)
        val blocksContainer = mainActivity.findViewById<ConstraintLayout>(R.id.blocksContainer)
        val navButtons = mainActivity.findViewById<ConstraintLayout>(R.id.nav_buttons)
        footerSection.visibility = View.VISIBLE
        blocksContainer.visibility = View.VISIBLE
        navButtons.visibility = View.VISIBLE
    }

    private fun openMainActivity() {
        // Does nothing when the host is not MainActivity, so the fragment then stays on screen.
        val mainActivity = activity as? MainActivity ?: return

        enableInteraction(mainActivity)
        mainActivity.findViewById<View>(R.id.overlay).visibility = View.GONE
        mainActivity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
        // Refreshing the balance needs the token; without one, only the results refresh runs.
        loginToken?.let { mainActivity.getBalance(it) }

        mainActivity.fetchResult2()

        // Popping the back stack removes this fragment after the activity's own sections are
        // visible again.
        activity?.supportFragmentManager?.popBackStack()
    }

    /**
     * These static entry points let helper objects outside the class reach the private handlers;
     * each one forwards to the fragment passed in.
     */
    companion object {
        // CancelPlayWinStringCallback: the observers of currentDrawTime (0) and remainingTime (1).
        @JvmStatic
        fun onDrawTimeChanged(fragment: CancelPlayWinFragment, drawTime: String): Unit? = fragment.handleDrawTime(drawTime)

        @JvmStatic
        fun onRemainingTimeChanged(fragment: CancelPlayWinFragment, remainingTime: String): Unit? =
            fragment.handleRemainingTime(remainingTime)

        /**
         * Forwards to the private hideProgressBar, which undoes the spinner shown by
         * onCancelAllClicked.
         */
        @JvmStatic
        fun hideProgressBar(fragment: CancelPlayWinFragment): Unit? = fragment.hideProgressBar()
    }
}
