/*
 * Shows an account summary for a chosen date range inside the hosting ThreeDGame activity, and can
 * print the summary as a receipt PDF. On creation it reads the token and username from
 * "user_prefs". It then defaults the range to the first day of the current UTC month through today
 * and fetches history through RetrofitClient4 into allEntries, which the ListView adapter renders.
 * Date views, close, search and per-row print buttons get listener objects built with this
 * fragment and a numeric code, and the companion's static functions change the fragment's private
 * state. initializeViews must run before the list and picker setup because both touch the views,
 * and setupDatePickers must run before the first fetch because it fills selectedFromDate and
 * selectedToDate.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

import java.io.File
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.Locale
import java.util.function.Function

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import rs.example.goldan99.DispatchingClickListener
import rs.example.goldan99.R
import rs.example.goldan99.ThreeDGame
import rs.example.goldan99.dataclasses.ResultEntry8
import rs.example.goldan99.dataclasses.accountHistoryRequest
import rs.example.goldan99.helper.RetrofitClient4

/**
 * The fragment's state lives in lateinit fields that onCreateView fills in a fixed order, so
 * reading any of them earlier throws UninitializedPropertyAccessException.
 */
class AccountsFragment : Fragment() {
    private lateinit var fromDateTextView: TextView
    private lateinit var toDateTextView: TextView
    private lateinit var searchButton: Button
    /**
     * Public and assigned in setupListView; it wraps allEntries directly, so changes to that list
     * show after notifyDataSetChanged.
     */
    lateinit var   accountsAdapter: ArrayAdapter<ResultEntry8>
    private lateinit var resultsListView: ListView
    private lateinit var closeButton: ImageButton
    /**
     * The range is held twice, as ISO strings for the request and as LocalDate values; the date
     * setup and both selection handlers update the two forms together.
     */
    private lateinit var todayDate: String
    private lateinit var selectedFromDate: String
    private lateinit var selectedToDate: String
    private lateinit var selectedFromDate1: LocalDate
    private lateinit var selectedToDate1: LocalDate
    private lateinit var sharedPreferences :SharedPreferences
    /**
     * Stays null unless both the token and the username were found in preferences; while null,
     * search does nothing and returnToGame skips the balance refresh.
     */
    private var loginToken: String? = null
    /**
     * Assigned only together with loginToken, and onSearchClicked reads it only inside
     * loginToken?.let, so that path never sees it uninitialized.
     */
    private lateinit var username: String
    lateinit var progressBar : ProgressBar

    /**
     * The one list the adapter holds; getAccountHistory clears and refills it in place rather than
     * replacing it, so the adapter's reference stays valid.
     */
    val allEntries = mutableListOf<ResultEntry8>()
    @SuppressLint("MissingInflatedId")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_accounts, container, false)
        // Private preferences under "user_prefs"; the session keys read below are "token1" and
        // "username".
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        // Initialize the views
        initializeViews(view)

        // Setup ListView
        setupListView()
        // Setup date pickers
        setupDatePickers()

        setupListeners()
        val token = sharedPreferences.getString("token1", null)
        val user = sharedPreferences.getString("username",null)


        if(token != null && user != null) {
            loginToken = token
            username = user
            // Uses the default range that setupDatePickers set a few lines above, so the first
            // load covers month-to-date without any user input.
            getAccountHistory(loginToken!!,selectedFromDate,selectedToDate,username)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created enabled; registering it with viewLifecycleOwner removes it when the view is
        // destroyed, so a later fragment's back press is not caught here.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Return to the main screen
                returnToGame()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

    }


    /**
     * Each id must exist in fragment_accounts; findViewById returns null for a missing id and the
     * non-null lateinit assignment then fails.
     */
    private fun initializeViews(view: View) {
        fromDateTextView = view.findViewById(R.id.tv_selected_date1_account)
        toDateTextView = view.findViewById(R.id.tv_selected_date2_accounts)
        searchButton = view.findViewById(R.id.btn_submit_accounts)
        resultsListView = view.findViewById(R.id.results_list_view_accounts)
        closeButton = view.findViewById(R.id.close_button_accounts)
        progressBar=view.findViewById(R.id.progress_bar2_accounts)
    }




    @SuppressLint("SimpleDateFormat")
    private fun convertToDisplayTime(tckTime: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                isLenient = false
            }
            val outputFormat = SimpleDateFormat("hh:mm a", Locale.US)
            inputFormat.parse(tckTime)?.let { outputFormat.format(it) } ?: tckTime
        } catch (e: Exception) {
            Log.e("TimeConversionError", "Failed to convert tck_time: $tckTime", e)
            tckTime
        }
    }

    /**
     * Each id is read with the view class named here, so the activity layout must declare that
     * exact type at that id or the cast fails.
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
     * Draws one 240x300 point page in two passes. Labels go left-aligned at x=15 on baselines 85,
     * 100, 115, 130 and 145. yPosition is then rewound by 60 (four 15-point steps) so the values
     * land right-aligned at x=225 on the same baselines. The second dashed rule sits at 160 and
     * the timestamp at 170.
     */
    fun generateReceiptPdf(entry: ResultEntry8) {
        val pdfDocument = PdfDocument()
        val pageInfo = PdfDocument.PageInfo.Builder(240, 300, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas: Canvas = page.canvas

        val paint = Paint().apply {
            color = Color.BLACK
            textSize = 12f
            isAntiAlias = true
            typeface = Typeface.create("Arial", Typeface.NORMAL)
        }
        // The Paint copy constructor takes paint's settings at this moment, so the later changes
        // to paint's size and alignment do not reach centerPaint or dashedPaint.
        val centerPaint = Paint(paint).apply {
            color = Color.parseColor("#e76f51")
            textSize = 10f
            textAlign = Paint.Align.CENTER
        }
        val dashedPaint = Paint(paint).apply {
            style = Paint.Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }

        val centerX = pageInfo.pageWidth / 2f
        val rightX = pageInfo.pageWidth - 15f
        var yPosition = 20f

        // Draw Header
        canvas.drawText("goldan99", centerX, yPosition + centerPaint.textSize / 2, centerPaint)

        yPosition += 30f
        // paint is reused and mutated in place, so every block below resets the size and alignment
        // it needs before drawing.
        paint.textSize = 10f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("* SHOW YOUR SKILL *", centerX, yPosition, paint)

        yPosition += 15f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText("Accounts", centerX, yPosition, paint)

        yPosition += 10f
        canvas.drawLine(5f, yPosition, pageInfo.pageWidth - 5f, yPosition, dashedPaint)

        yPosition += 10f
        paint.textSize = 12f
        paint.textAlign = Paint.Align.LEFT

        canvas.drawText("Username:", 15f, yPosition, paint)
        yPosition += 15f
        canvas.drawText("Play:", 15f, yPosition, paint)
        yPosition += 15f
        canvas.drawText("Win:", 15f, yPosition, paint)
        yPosition += 15f
        canvas.drawText("Commission:", 15f, yPosition, paint)
        yPosition += 15f
        canvas.drawText("Net to Pay:", 15f, yPosition, paint)

        yPosition -= 60f
        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText(entry.userName, rightX, yPosition, paint)
        yPosition += 15f
        canvas.drawText(entry.play, rightX, yPosition, paint)
        yPosition += 15f
        canvas.drawText(entry.win, rightX, yPosition, paint)
        yPosition += 15f
        canvas.drawText(entry.commission, rightX, yPosition, paint)
        yPosition += 15f
        canvas.drawText(entry.netToPay, rightX, yPosition, paint)

        yPosition += 15f
        canvas.drawLine(5f, yPosition, pageInfo.pageWidth - 5f, yPosition, dashedPaint)

        yPosition += 10f
        paint.textAlign = Paint.Align.CENTER
        val generatedDate = "Generated on: ${
            java.text.SimpleDateFormat(
                "dd/MM/yyyy hh:mm a",
                Locale.getDefault()
            ).format(Date())
        }"
        canvas.drawText(generatedDate, centerX, yPosition, paint)

        pdfDocument.finishPage(page)

        // Receipts go under the app's private files in "Documents". FileProvider.getUriForFile
        // throws unless the provider's configured paths cover this directory, and the catch below
        // turns that into a toast.
        val directory = File(requireContext().filesDir, "Documents")
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // The millisecond timestamp gives each receipt its own name, so earlier receipts are kept
        // and the delete below applies only on a same-millisecond collision.
        val file = File(directory, "receipt_${System.currentTimeMillis()}.pdf")
        Log.d("PDFGeneration", "PDF saved at: ${file.absolutePath}")

        if (file.exists()) {
            file.delete()
        }

        try {
            file.outputStream().use { pdfDocument.writeTo(it) }

            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // The read grant lets the chosen viewer open the content URI without access to the
                // app's private storage.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }

            requireContext().startActivity(Intent.createChooser(intent, "Open with"))
        } catch (e: Exception) {
            Log.e("PDFGeneration", "Error saving or opening PDF: ${e.message}", e)
            Toast.makeText(requireContext(), "Failed to generate or open PDF", Toast.LENGTH_SHORT).show()
        } finally {
            // Runs whether writing or launching failed, so the PdfDocument's native resources are
            // released on every path.
            pdfDocument.close()
        }
    }

    private fun setupListView() {
        accountsAdapter = object : ArrayAdapter<ResultEntry8>(
            requireContext(),
            R.layout.list_item_account,
            allEntries
        ) {
            // A recycled convertView is rebound on every call, including its print listener, so
            // the button always carries the item now at this position and not the row's former
            // item.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val view = convertView ?: LayoutInflater.from(context).inflate(
                    R.layout.list_item_account, parent, false
                )
                val item = getItem(position)

                view.findViewById<TextView>(R.id.tv_play_point).text = item?.play
                view.findViewById<TextView>(R.id.tv_won_points).text = item?.win
                view.findViewById<TextView>(R.id.tv_commission).text = item?.commission
                view.findViewById<TextView>(R.id.tv_net_to_pay).text = item?.netToPay

                val print=view.findViewById<Button>(R.id.btn_print1)
                // getItem can return null here, and onPrintClicked then ignores the tap.
                print.setOnClickListener(DispatchingClickListener(item, this@AccountsFragment, 2))

                return view
            }
        }

        // Set the adapter to the ListView
        resultsListView.adapter = accountsAdapter
    }




    private fun setupDatePickers() {
        // Uses the picker's UTC "today" so the default range matches the day the picker
        // highlights. For example, if today is the 17th, the range starts on the 1st of the same
        // month.
        val today = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC)
            .toLocalDate()

        val firstDayOfMonth = today.with(TemporalAdjusters.firstDayOfMonth())

        // LocalDate.toString gives ISO yyyy-MM-dd, the same form LocalDate.parse accepts in the
        // selection handlers.
        todayDate = today.toString()
        selectedFromDate1 = firstDayOfMonth
        selectedFromDate = selectedFromDate1.toString()
        selectedToDate1 = today
        selectedToDate = selectedToDate1.toString()

        fromDateTextView.text = firstDayOfMonth.toString()
        toDateTextView.text = today.toString()

        // Codes 0 and 1 tell the shared listener class which of the two date views was tapped.
        fromDateTextView.setOnClickListener(AccountsClickListener(this, 0))
        toDateTextView.setOnClickListener(AccountsClickListener(this, 1))
    }

    private fun setupListeners() {
        // Codes 2 and 3 distinguish the close button from the search button within the same
        // listener class.
        closeButton.setOnClickListener(AccountsClickListener(this, 2))
        searchButton.setOnClickListener(AccountsClickListener(this, 3))
    }

    /**
     * Shows the spinner and sends the username and ISO range with a Bearer header. A successful
     * status replaces the list with a single summary row, and a failed status leaves it empty. A
     * thrown error skips the clear, so the previous rows stay visible.
     */
    private fun getAccountHistory(token: String, fromDate: String, toDate: String, user:String) {
        progressBar.visibility = View.VISIBLE
        val bearerToken = "Bearer $token"
        val request = accountHistoryRequest(user,fromDate, toDate)


        // The coroutine is tied to the view lifecycle, so closing the screen cancels the call
        // before it can touch destroyed views.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient4.instance.accountHistory3d(bearerToken, request)
                Log.d("AccountHistoryResponse", "Response is $response")
                allEntries.clear()
                // The list was cleared before this check, so both branches must call
                // notifyDataSetChanged or the ListView would still show stale rows.
                if (response.status) {
                    val entries = response.data
                    allEntries.add(ResultEntry8(
                        1,
                        entries.username,
                        entries.summary.amount.toString(),
                        entries.summary.win_Amount.toString(),
                        entries.summary.total.toString(),
                        entries.summary.commission.toString()
                    ))
                    accountsAdapter.notifyDataSetChanged()

                    // Handle no data case
                    if (allEntries.isEmpty()) {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    accountsAdapter.notifyDataSetChanged() // the list was emptied above
                    Toast.makeText(context, "Request failed: ${response.message}", Toast.LENGTH_SHORT).show()
                    Log.e("AccountsFragment", "Request failed: ${response.message}")
                }
            } catch (e: SocketTimeoutException) {
                Log.e("AccountsFragment", "Timeout Error: ${e.message}")
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                // Rethrown so cancellation propagates normally instead of falling into the generic
                // handler and showing a toast for a closed screen.
                throw e // the view was closed
            } catch (e: Exception) {
                Log.e("AccountsFragment", "Error: ${e.message}")
                Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show() // On error, show "No data found"
            } finally {
                // Runs on success, failure, timeout and cancellation, so the spinner never stays
                // visible after the request ends.
                progressBar.visibility = View.GONE
            }
        }
    }

    /**
     * Opens a single-date picker preselected on today, with its calendar range capped at today.
     * The picker reports the chosen day as UTC-midnight millis, and a FragmentLongFunction
     * wrapping the callback receives them.
     */
    private fun openDatePicker(callback: Function<in String, *>) {
        // parentFragmentManager throws when the fragment is detached, so the picker is shown only
        // while it is added.
        if (isAdded) {
            val today = MaterialDatePicker.todayInUtcMilliseconds()
            val datePicker = MaterialDatePicker.Builder.datePicker()
                .setTitleText("Select Date")
                .setTheme(0)
                .setSelection(today)
                .setCalendarConstraints(
                    CalendarConstraints.Builder().run {
                        setEnd(today)
                        build() }
                )
                .build()

            // The bound apply method serves as the positive-button listener, so the callback runs
            // only on confirm and not on cancel or dismiss.
            datePicker.addOnPositiveButtonClickListener(FragmentLongFunction(callback, 0)::apply)
            datePicker.show(parentFragmentManager, "DATE_PICKER")

        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    /**
     * Shared by the back press and the close button. It restores the activity's layouts, hides the
     * overlay and the fragment container, refreshes the balance when a token exists, and pops the
     * back stack. With any host other than ThreeDGame it does nothing.
     */
    private  fun returnToGame() {
        val activity = getActivity()
        if (activity is ThreeDGame) {
            enableInteraction(activity)
            activity.findViewById<View>(R.id.overlay).visibility = View.GONE
            activity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // Refresh the balance when logged in
            loginToken?.let {
                activity.getBalance(it)
            }
            getActivity()?.supportFragmentManager?.let { fragmentManager ->
                fragmentManager.popBackStack()
            }
        }
    }

    /**
     * These static functions take the fragment explicitly; because the companion sits inside the
     * class, with(fragment) can reach its private fields and methods.
     */
    companion object {
        @JvmStatic
        fun onPrintClicked(item: ResultEntry8?, fragment: AccountsFragment, view: View) = with(fragment) {
            if (item != null) {
                generateReceiptPdf(item)
            }
        }

        @JvmStatic
        fun onFromDateClicked(fragment: AccountsFragment, view: View) = with(fragment) {
            // The from-date path passes code 1 to AccountsFunction, and the to-date path passes
            // code 0.
            openDatePicker(AccountsFunction(fragment, 1))
        }

        @JvmStatic
        fun onFromDateSelected(fragment: AccountsFragment, date: String): Unit? = with(fragment) {
            fromDateTextView.text = date
            selectedFromDate = date
            selectedFromDate1 = LocalDate.parse(date)
        }

        @JvmStatic
        fun onToDateClicked(fragment: AccountsFragment, view: View) = with(fragment) {
            openDatePicker(AccountsFunction(fragment, 0))
        }

        @JvmStatic
        fun onToDateSelected(fragment: AccountsFragment, date: String): Unit? = with(fragment) {
            toDateTextView.text = date
            selectedToDate = date
            selectedToDate1 = LocalDate.parse(date)
        }

        @JvmStatic
        fun onCloseClicked(fragment: AccountsFragment, view: View) = fragment.returnToGame()

        @JvmStatic
        fun onSearchClicked(fragment: AccountsFragment, view: View) = with(fragment) {
            loginToken?.let { token ->
                val fromDate = fromDateTextView.text.toString()
                val toDate = toDateTextView.text.toString()
                if (fromDate.isNotEmpty() && toDate.isNotEmpty()) {
                    getAccountHistory(token, fromDate, toDate, username)
                } else {
                    Toast.makeText(context, "Please select both dates", Toast.LENGTH_SHORT).show()
                }
            }
        }

        @JvmStatic
        fun onDateMillisSelected(callback: Function<String, Unit>, selectedDate: Long): Unit? {
            val formattedDate = Instant.ofEpochMilli(selectedDate)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
                .toString()
            return callback.apply(formattedDate)
        }
    }
}
