/*
 * Shows the signed-in user's cancellable 3D tickets and keeps the list refreshed against a
 * server-driven draw countdown. On view creation it reads the token and username from the
 * user_prefs preferences, builds the adapter, loads the list once through cancelTicket and
 * subscribes to the TimeViewModel's draw time and remaining time. Countdown updates reach
 * onRemainingTimeChanged, which starts a three-call refresh burst near the 900-second mark and
 * resets the burst counter at zero. The cancelTicketJob slot and cancelTicketCount are the shared
 * state that keep bursts from overlapping or repeating. Back press returns to the ThreeDGame
 * screen through returnToGame.
 */
package rs.example.goldan99.fragments

import android.content.Context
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
import android.content.SharedPreferences
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import util.LogHelper
import java.net.SocketTimeoutException
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import rs.example.goldan99.R
import rs.example.goldan99.ThreeDGame
import rs.example.goldan99.dataclasses.CancelTicketData
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

class CancelFragment : Fragment() {

    private lateinit var selectedDate: String
    private lateinit var resultsRecyclerView: RecyclerView
    private lateinit var remainingTimeText2: TextView
    private var currentDrawTime: LocalDateTime? = null
    private val dateTimeFormatter = DateTimeHelper.dateTimeFormatter()
    private lateinit var closeButton: ImageButton
    private lateinit var progressBar: ProgressBar
    private lateinit var viewModel: TimeViewModel
    /**
     * Number of burst calls started since the last reset; a burst may start only while it is 0,
     * and it returns to 0 at countdown zero and when the view is destroyed.
     */
    private var cancelTicketCount = 0
    /**
     * One slot shared by both start functions: each returns early while the job here is active, so
     * at most one of them runs at a time.
     */
    private var cancelTicketJob: Job? = null
    /**
     * Set only together with cancelAdapter in onViewCreated, so the token-guarded refresh calls in
     * this class find the adapter initialised.
     */
    var loginToken: String? = null
    lateinit var cancelAdapter: CancelAdapter
    /**
     * Latest converted list from the server, replaced whole on each successful response.
     */
    lateinit var allEntries: List<CancelTicketData>
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var username: String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cancel, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The job runs in the view's lifecycle scope, which ends with the view anyway; clearing
        // the slot and the counter lets a recreated view start a fresh burst.
        stopCancelTicketRepeater()
        cancelTicketCount = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // The millisecond value, UTC midnight of the device's day, becomes that date read in UTC.
        // selectedDate holds it in ISO form, yyyy-MM-dd.
        val instant = Instant.ofEpochMilli(com.google.android.material.datepicker.MaterialDatePicker.todayInUtcMilliseconds())
        selectedDate = instant.atZone(ZoneOffset.UTC).toLocalDate().toString()
        resultsRecyclerView =
            view.findViewById(R.id.results_recycler_view3)
        resultsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        val cancelAllButton: Button = view.findViewById(R.id.btn_cancel_all)
        remainingTimeText2 =
            view.findViewById(R.id.remainingTimeText4)
        progressBar = view.findViewById(R.id.progress_bar2)
        setUpServerTime()
        // Both values must be present; otherwise no adapter is attached, no list is loaded and the
        // list stays empty.
        val storedToken = sharedPreferences.getString("token1", null)
        val storedUsername = sharedPreferences.getString("username", null)
        if (storedToken != null && storedUsername != null) {
            loginToken = storedToken
            username = storedUsername
            cancelAdapter = CancelAdapter(viewLifecycleOwner, loginToken!!, username, requireContext())
            resultsRecyclerView.adapter = cancelAdapter
            cancelTicket(storedToken)
        }
        cancelAllButton.setOnClickListener(CancelClickListener(this, 0))
        closeButton = view.findViewById(R.id.close_button2)
        closeButton.setOnClickListener(CancelClickListener(this, 1))
        // The callback is enabled from the start and bound to the view lifecycle, so each back
        // press while this view exists goes to returnToGame instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    returnToGame()
                }
            },
        )
    }

    private fun returnToGame() {
        // When the host is not ThreeDGame nothing happens, and since the back callback still
        // consumes the press, back then does nothing.
        val game = activity as? ThreeDGame
        if (game != null) {
            // The host's hidden sections are shown again and the overlay and container hidden
            // before the fragment is popped; the balance is refreshed only when a token was
            // loaded.
            enableInteraction(game)
            game.findViewById<View>(R.id.overlay).visibility = View.GONE
            game.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            loginToken?.let { game.getBalance(it) }
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun parseCurrentDrawTime(timeStr: String): LocalDateTime? {
        return try {
            // Today's device date, in ISO form, is prefixed to the time so the helper formatter
            // can parse a full date-time; a string that does not match is logged and yields null.
            val dateTimeString = "${LocalDate.now()} $timeStr"
            LocalDateTime.parse(dateTimeString, dateTimeFormatter)
        } catch (e: DateTimeParseException) {
            LogHelper.logError("Error parsing draw time: ", e.message, "CancelFragment")
            null
        }
    }

    /**
     * Accepts seconds or minutes:seconds. "14:55" gives 14*60+55 = 895 and "45" gives 45; an
     * unreadable part counts as 0, so "14:xx" gives 840; three or more parts, as in "1:02:03",
     * give 0.
     */
    private fun parseRemainingTimeToSeconds(timeStr: String): Int {
        return try {
            val parts = timeStr.split(":")
            when (parts.size) {
                1 -> parts[0].toIntOrNull() ?: 0
                2 -> (parts[0].toIntOrNull() ?: 0) * 60 + (parts[1].toIntOrNull() ?: 0)
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    private fun setUpServerTime() {
        // Observers are added before the sync and countdown start, and both are bound to
        // viewLifecycleOwner, so updates stop reaching this fragment once its view is gone.
        viewModel = ViewModelProvider(this).get(TimeViewModel::class.java)
        viewModel.currentDrawTime.observe(viewLifecycleOwner, CancelFunction(this, 0)::apply)
        viewModel.remainingTime.observe(viewLifecycleOwner, CancelFunction(this, 1)::apply)
        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset()
    }

    private fun startCancelTicketRepeater() {
        if (cancelTicketJob?.isActive == true) return
        cancelTicketJob =
            viewLifecycleOwner.lifecycleScope.launch {
                while (isActive) {
                    withContext(Dispatchers.Main) {
                        loginToken?.let { cancelTicket(it) }
                    }
                    delay(2000L)
                }
            }
    }

    private fun startThreeCancelTicketCalls() {
        if (cancelTicketJob?.isActive == true) return
        cancelTicketJob =
            viewLifecycleOwner.lifecycleScope.launch {
                cancelTicketCount = 0
                // The first call goes out at once and the next two follow 1 second apart, so the
                // burst spans about 2 seconds.
                repeat(3) {
                    if (it > 0) delay(1000L)
                    withContext(Dispatchers.Main) {
                        try {
                            withContext(Dispatchers.Main) {
                                loginToken?.let { cancelTicket(it) }
                            }
                            // cancelTicket returns as soon as its own request coroutine is
                            // launched, so this count records calls started, not responses
                            // received.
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

    fun cancelTicket(token: String) {
        val bearerToken = "Bearer $token"
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The token is sent with the Bearer prefix; the response's status flag decides
                // between refreshing the list and showing the server message.
                val apiResponse = RetrofitClient4.instance.cancelTicket3d(bearerToken)
                if (apiResponse.status) {
                    val tickets = apiResponse.data
                    // If any entry conversion throws, the general handler below shows its message
                    // and the adapter keeps its previous list.
                    allEntries =
                        tickets.map { entry ->
                            CancelTicketData(
                                id = entry.id,
                                barcode = entry.barcode,
                                qty = entry.qty.toInt(),
                                amt = entry.amt.toInt(),
                                nxt_draw = entry.nxt_draw,
                                tck_time = entry.tck_time
                            )
                        }
                    cancelAdapter.updateEntries(allEntries)
                } else {
                    Toast.makeText(context, "Request failed: ${apiResponse.message}", Toast.LENGTH_SHORT).show()
                    Log.e("CancelFragment", "Request failed: ${apiResponse.message}")
                }
            } catch (e: SocketTimeoutException) {
                LogHelper.logError("Timeout Error: ", e.message, "CancelFragment")
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                LogHelper.logError("Error: ", e.message, "CancelFragment")
                Toast.makeText(context, "An error occurred: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun stopCancelTicketRepeater() {
        cancelTicketJob?.cancel()
        cancelTicketJob = null
    }

    private fun stopCancelTicketRepeater0() {
        cancelTicketJob?.cancel()
        cancelTicketJob = null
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

    companion object {
        @JvmStatic
        fun onCancelAllClicked(fragment: CancelFragment, view: View) = with(fragment) {
            // The adapter is made with a stored session only; without one there is nothing to cancel.
            if (!fragment::cancelAdapter.isInitialized) return@with
            // The spinner stays visible until hideProgressBar is called; cancelAllTickets receives
            // a function reference rather than the fragment itself.
            progressBar.visibility = View.VISIBLE
            cancelAdapter.cancelAllTickets(CancelSupplier(fragment, 0)::get)
        }

        @JvmStatic
        fun hideProgressBar(fragment: CancelFragment): Unit? = with(fragment) {
            // Counterpart to onCancelAllClicked; it only hides the spinner and leaves the list as
            // it is.
            progressBar.visibility = View.GONE
        }

        @JvmStatic
        fun onCloseClicked(fragment: CancelFragment, view: View) = fragment.returnToGame()

        @JvmStatic
        fun onDrawTimeReceived(fragment: CancelFragment, drawTime: String): Unit? = with(fragment) {
            // Replaced on every emission, and null when the string could not be parsed.
            currentDrawTime = parseCurrentDrawTime(drawTime)
        }

        @JvmStatic
        fun onRemainingTimeChanged(fragment: CancelFragment, remaining: String): Unit? = with(fragment) {
            // The literal "Error" is treated as a sync failure; any other value, even a blank one,
            // is shown after the prefix.
            remainingTimeText2.text =
                if (remaining != "Error") "Next Draw in: $remaining" else "Error syncing with server"
            if (remaining != "Error" && remaining.isNotBlank()) {
                // For example "15:00" gives 900 and "14:52" gives 892, both inside the window;
                // once a burst has run, the count of 3 keeps later ticks in the window from
                // starting it again.
                val seconds = parseRemainingTimeToSeconds(remaining)
                // The three cancel calls run once while the countdown is between 890 and 900 seconds
                if (seconds in 890..900 && cancelTicketCount == 0) {
                    startThreeCancelTicketCalls()
                }
                // A value that cannot be parsed also yields 0, so it stops the job and resets the
                // counter just as a real zero does.
                if (seconds <= 0) {
                    stopCancelTicketRepeater()
                    cancelTicketCount = 0
                }
            }
        }
    }
}
