/*
 * Shows a play and win account summary for a date range, fetched from a remote service and listed
 * with a print button that renders a receipt PDF. onCreateView wires the views, sets the range to
 * the first of the current month through today, and fetches at once if a token and username are
 * stored. Later searches read the dates from the two text views, which the date pickers update
 * through convertMillisToDate and the setFrom/ToDateFromPicker helpers. Closing or pressing back
 * makes MainActivity's sections visible again and pops this fragment.
 */
package rs.example.goldan99.fragments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Paint.Align
import android.graphics.Paint.Style
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.PageInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker

import androidx.activity.OnBackPressedCallback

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

import rs.example.goldan99.MainActivity
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ResultEntry8
import rs.example.goldan99.dataclasses.accountHistoryRequest
import rs.example.goldan99.helper.RetrofitClient4

class AccountsPlayWinFragment : Fragment() {

    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var fromDateTextView: TextView
    private lateinit var toDateTextView: TextView
    /**
     * Sent as the default range on the first fetch. Set in setupDatePickers, so that method must
     * run before getAccountHistory is first called.
     */
    private lateinit var selectedFromDate: String
    private lateinit var selectedToDate: String
    private lateinit var searchButton: Button
    private lateinit var resultsListView: ListView
    private lateinit var closeButton: ImageButton
    /**
     * Assigned only together with username in onCreateView, so a non-null token means username is
     * also initialized when onSearchClick reads it.
     */
    private var loginToken: String? = null
    lateinit var progressBar: ProgressBar
    private var todayDate: String? = null
    /**
     * LocalDate copies of the range. They are kept in step with the string fields whenever a date
     * is set.
     */
    private var selectedFromDate1: LocalDate? = null
    private var selectedToDate1: LocalDate? = null
    /**
     * Backing list of accountsAdapter. ArrayAdapter keeps this list reference, so code changes it
     * in place and then calls notifyDataSetChanged rather than replacing it.
     */
    val allEntries = mutableListOf<ResultEntry8>() // Store all data
    lateinit var accountsAdapter: ArrayAdapter<ResultEntry8>
    private lateinit var username:String

    /**
     * Shows the progress bar, posts the range and username with a bearer token, and replaces the
     * list with one summary row when the response status is true.
     */
    private fun getAccountHistory(
        loginToken: String,
        fromDate: String,
        toDate: String,
        username: String
    ) {
        progressBar.visibility = View.VISIBLE
        val bearerToken = "Bearer $loginToken"
        val requestBody = accountHistoryRequest(
            username,
            fromDate,
            toDate
        )

        // Tied to the view's lifecycle, so the request is cancelled if the view is destroyed
        // before it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient4.instance.accountHistory2d(bearerToken, requestBody)
                Log.d("AccountHistoryResponse", "Response is $response")
                // Cleared before the status check, so a failed response leaves the list empty
                // instead of showing the previous range's row.
                allEntries.clear()
                if (response.status) {
                    val data = response.data
                    // The summary's numeric fields are turned into strings here, because the row
                    // views and the PDF receipt display them as text.
                    val resultEntry8 = ResultEntry8(
                        1,
                        data.username,
                        data.summary.amount.toString(),
                        data.summary.win_Amount.toString(),
                        data.summary.total.toString(),
                        data.summary.commission.toString()
                    )
                    allEntries.add(resultEntry8)
                    accountsAdapter.notifyDataSetChanged()
                    if (allEntries.isEmpty()) {
                        Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    accountsAdapter.notifyDataSetChanged() // the list was emptied above
                    Toast.makeText(context, "Request failed: ${response.message}", Toast.LENGTH_SHORT).show()
                    Log.e("AccountsPlayWinFragment", "Request failed: ${response.message}")
                }
            } catch (e: SocketTimeoutException) {
                Log.e("AccountsPlayWinFragment", "Timeout Error: ${e.message}")
                Toast.makeText(context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            } catch (e: CancellationException) {
                // Rethrown so coroutine cancellation is not swallowed by the general Exception
                // handler below and reported as "No data found".
                throw e // the view was closed
            } catch (e: Exception) {
                Log.e("AccountsPlayWinFragment", "Error: ${e.message}")
                Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show()
            } finally {
                // Runs on success, failure, timeout and cancellation alike, so the spinner never
                // stays visible.
                progressBar.visibility = View.GONE
            }
        }
    }


    private fun initializeViews(view: View) {
        fromDateTextView = view.findViewById(R.id.tv_selected_date1_account1)
        toDateTextView = view.findViewById(R.id.tv_selected_date2_accounts1)
        searchButton = view.findViewById(R.id.btn_submit_accounts1)
        resultsListView = view.findViewById(R.id.results_list_view_accounts1)
        closeButton = view.findViewById(R.id.close_button_accounts1)
        progressBar = view.findViewById(R.id.progress_bar2_accounts)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Order matters: the views must be found before the list, pickers and listeners use them.
        // The pickers must set the default range before the first fetch below.
        val view = inflater.inflate(R.layout.fragment_accounts_play_win, container, false)
        sharedPreferences = requireActivity().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
        initializeViews(view)
        setupListView()
        setupDatePickers()
        setupListeners()
        val savedToken = sharedPreferences.getString("token1", null)
        val savedUsername = sharedPreferences.getString("username", null)

        // With no stored token or username nothing is fetched, and loginToken stays null, so the
        // search button does nothing either.
        if (savedToken != null && savedUsername != null) {
            loginToken = savedToken
            username = savedUsername
            getAccountHistory(savedToken, selectedFromDate, selectedToDate, username)
        }
        return view
    }

    private fun setupListView() {
        accountsAdapter = object : ArrayAdapter<ResultEntry8>(
            requireContext(), R.layout.list_item_account, allEntries
        ) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Reuses a recycled row when one is offered and inflates a new one only otherwise.
                val view = convertView ?: LayoutInflater.from(context).inflate(
                    R.layout.list_item_account, parent, false
                )
                // A null entry leaves the four fields blank, and the print click then does
                // nothing.
                val entry = getItem(position)
                view.findViewById<TextView>(R.id.tv_play_point).text = entry?.play
                view.findViewById<TextView>(R.id.tv_won_points).text = entry?.win
                view.findViewById<TextView>(R.id.tv_commission).text = entry?.commission
                view.findViewById<TextView>(R.id.tv_net_to_pay).text = entry?.netToPay

                val printButton = view.findViewById<Button>(R.id.btn_print1)
                // Set again on every bind, so a recycled row's button prints the entry now at this
                // position and not the one it showed before.
                printButton.setOnClickListener {
                    onPrintClick(entry, this@AccountsPlayWinFragment, it)
                }
                return view
            }
        }
        resultsListView.adapter = accountsAdapter
    }

    /**
     * Draws a single receipt page, saves it under the app's private Documents folder, and asks the
     * system to open it in a PDF viewer.
     */
    fun generateReceiptPdf(entry: ResultEntry8) {
        val pdfDocument = PdfDocument()
        val pageInfo =
            PageInfo.Builder(240, 300, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas = page.canvas

        // Configure the paint
        val paint = Paint().apply {
            color = Color.BLACK
            textSize = 12f
            isAntiAlias = true
            typeface = Typeface.create("Arial", Typeface.NORMAL)
        }


        // Header: App Name and Subtitle
        val headerPaint = Paint(paint).apply {
            typeface = Typeface.create("Arial", Typeface.BOLD)
        }
        val brandPaint = Paint(paint).apply {
            color = Color.parseColor("#e76f51") // Brand color
            textSize = 10f
            textAlign = Align.CENTER
        }
        val dottedPaint = Paint(paint).apply {
            style = Style.STROKE
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }
        // Centered at x = 120. The baseline is 20 + 10 / 2 = 25 because brandPaint's text size is
        // 10.
        canvas.drawText(
            "goldan99",
            240 / 2f,
            20f   + brandPaint.textSize / 2,
            brandPaint
        ) // Centered
        paint.textSize = 10f
        paint.textAlign = Align.CENTER
        canvas.drawText(
            "* SHOW YOUR SKILL *",
            240 / 2f,
            50f,
            paint
        ) // Centered

        // Account Details

        paint.textAlign = Align.CENTER
        canvas.drawText("Accounts", 240 / 2f, 65f, paint)
        // Dashed rule from x = 5 to 235, drawing 5 units and skipping 5 as set in dottedPaint.
        canvas.drawLine(5f, 75f, 240 - 5f, 75f, dottedPaint)

        // Data fields
        paint.textSize = 12f
        // 240 - 5 - 10 = 225. Values are right-aligned to end at x = 225, while labels start at x
        // = 15, so the two columns share each row.
        val margin = (240 - 5 - 10).toFloat() // Adjust for padding
        paint.textAlign = Paint.Align.LEFT
        canvas.drawText("Username:", 15f, 85f, paint)
        canvas.drawText("Play:", 15f, 100f, paint)
        canvas.drawText("Win:", 15f, 115f, paint)
        canvas.drawText("Commission:", 15f, 130f, paint)
        canvas.drawText("Net to Pay:", 15f, 145f, paint)

        paint.textAlign = Paint.Align.RIGHT
        canvas.drawText(entry.userName, margin, 85f, paint)
        canvas.drawText(entry.play, margin, 100f, paint)
        canvas.drawText(entry.win, margin, 115f, paint)
        canvas.drawText(entry.commission, margin, 130f, paint)
        canvas.drawText(entry.netToPay, margin, 145f, paint)

        // Footer
        canvas.drawLine(5f, 160f, 240 - 5f, 160f, dottedPaint)
        paint.textAlign = Align.CENTER
        canvas.drawText(
            "Generated on: " + SimpleDateFormat(
                "dd/MM/yyyy hh:mm a", Locale.getDefault()
            ).format(
                Date()
            ),
            240 / 2f,
            170f,
            paint
        )

        // Finish the page
        pdfDocument.finishPage(page)

        val pdfFile =
            File(requireContext().filesDir, "Documents").apply {
                if (!exists()) mkdirs()
            }
        // The millisecond timestamp makes each name fresh, so the delete below only matters if two
        // receipts are made within the same millisecond.
        val file = File(pdfFile, "receipt_${System.currentTimeMillis()}.pdf")
        Log.d("PDFGeneration", "PDF saved at: ${file.absolutePath}")

        // Delete old file if it exists
        if (file.exists()) {
            file.delete()
        }

        try {
            file.outputStream().use { out ->
                pdfDocument.writeTo(out)
            }
            // The authority must match a FileProvider declared for this package. If the file's
            // folder is not covered by that provider, an exception is thrown and handled by the
            // catch below.
            val uri: Uri = FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "application/pdf")
                // The read grant lets the chosen viewer open the content URI. NEW_TASK allows
                // starting from the context returned by requireContext.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            requireContext().startActivity(Intent.createChooser(intent, "Open with"))
        } catch (e: Exception) {
            Log.e("PDFGeneration", "Error saving or opening PDF: ${e.message}", e)
            Toast.makeText(requireContext(), "Failed to generate or open PDF", Toast.LENGTH_SHORT)
                .show()
        } finally {
            // Closes the document whether writing or opening failed or not, releasing its page
            // resources.
            pdfDocument.close()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Intercept the back pressed event
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    openMainActivity()
                }
            })
    }

    // Restore MainActivity's UI and close this fragment
    private fun openMainActivity() {
        // Does nothing if the host is not a MainActivity, and in that case the fragment is not
        // popped either.
        val mainActivity = activity as? MainActivity
        mainActivity?.let { activity ->
            // Show MainActivity UI elements
            enableInteraction(activity)

            // Hide the overlay and the fragment container
            activity.findViewById<View>(R.id.overlay).visibility = View.GONE
            activity.findViewById<View>(R.id.fragmentContainer).visibility = View.GONE
            // Balance is refreshed only when a token was loaded from preferences.
            loginToken?.let { activity.getBalance(it) } // Fetch balance data

            // Refresh results
            activity.fetchResult2()
            // Popped after MainActivity's sections are visible again, so the screen behind is
            // ready when this fragment leaves.
            getActivity()?.getSupportFragmentManager()?.popBackStack()
        }
    }

    private fun enableInteraction(activity: MainActivity) {
        activity.apply {
            findViewById<ConstraintLayout>(R.id.footerSection).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.blocksContainer).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.nav_buttons).visibility = View.VISIBLE

        }
    }

    private fun setupDatePickers() {
        // The picker's days are UTC midnights, so both the default range and the picked dates are
        // read in UTC, where each is the device's own day.
        val today = Instant.ofEpochMilli(MaterialDatePicker.todayInUtcMilliseconds())
            .atZone(ZoneOffset.UTC).toLocalDate()

        // Calculate the first day of the current month
        val startOfMonth = today.with(TemporalAdjusters.firstDayOfMonth())

        // Store today's date as a string
        todayDate = today.toString()

        // Set default From Date (first day of the current month)
        selectedFromDate1 = startOfMonth

        // For example, on the 17th of a month the default range runs from that month's day 1 to
        // day 17, in yyyy-MM-dd form.
        selectedFromDate = startOfMonth.toString()


        // Set default To Date (today's date)
        selectedToDate1 = today
        selectedToDate = today.toString()

        // Update UI with default dates
        fromDateTextView.text = startOfMonth.toString()
        toDateTextView.text = today.toString()

        // Set click listeners for date pickers
        fromDateTextView.setOnClickListener {
            onFromDateClick(this, it)
        }
        toDateTextView.setOnClickListener {
            onToDateClick(this, it)
        }
    }

    /**
     * Opens a single-date picker that starts on today and passes the picked day, as a yyyy-MM-dd
     * string, to onDateSelected.
     */
    private fun openDatePicker(onDateSelected: Function<in String, *>) {
        // Showing the picker needs parentFragmentManager, which is only available while the
        // fragment is attached, so a detached fragment just logs.
        if (isAdded) {
            // Create the date picker builder
            val today = MaterialDatePicker.todayInUtcMilliseconds()
            val builder = MaterialDatePicker.Builder.datePicker()
            builder.setTitleText("Select Date")
            builder.setTheme(0)
            builder.setSelection(today)

            // Build the calendar constraints
            val constraintsBuilder = CalendarConstraints.Builder()
            // Sets the last month the calendar can show to the month of today.
            constraintsBuilder.setEnd(today)
            builder.setCalendarConstraints(constraintsBuilder.build())

            // Build the picker
            val picker = builder.build()

            // Convert the selected epoch millis to a yyyy-MM-dd date
            picker.addOnPositiveButtonClickListener(FragmentLongFunction(onDateSelected, 1)::apply)

            // Show the picker
            picker.show(parentFragmentManager, "DATE_PICKER")
        } else {
            Log.e("DatePicker", "Activity is not in a valid state to show the DatePicker.")
        }
    }

    private fun setupListeners() {
        closeButton.setOnClickListener { onCloseClick(this, it) }
        // Unlike the first fetch, this takes the dates from the text views. They hold the same
        // values as the string fields because both are set together.
        searchButton.setOnClickListener {
            onSearchClick(this, it)
        }
    }


    /**
     * Strict parse of a yyyy-MM-dd HH:mm:ss value into a 12-hour clock time. For example, a time
     * part of 13:05:00 becomes 01:05 PM, while malformed input is returned unchanged.
     */
    private fun convertToDisplayTime(tckTime: String): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            inputFormat.isLenient = false // Prevent auto-correcting invalid formats
            val outputFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val date = inputFormat.parse(tckTime) ?: return tckTime
            outputFormat.format(date)
        } catch (e: Exception) {
            Log.e("TimeConversionError", "Failed to convert tck_time: $tckTime", e)
            tckTime // Return the original value if conversion fails
        }
    }

    /**
     * These helpers take the fragment explicitly and use with(fragment), which lets them reach its
     * private members from the companion object.
     */
    companion object {
        @JvmStatic
        fun onPrintClick(entry: ResultEntry8?, fragment: AccountsPlayWinFragment, view: View) = with(fragment) {
            // A null entry produces no PDF and no message.
            entry?.let {
                generateReceiptPdf(it)
            }
        }

        @JvmStatic
        fun onFromDateClick(fragment: AccountsPlayWinFragment, view: View) = with(fragment) {
            openDatePicker(AccountsPlayWinFunction(fragment, 0))
        }

        @JvmStatic
        fun setFromDateFromPicker(fragment: AccountsPlayWinFragment, selectedDate2: String): Unit? = with(fragment) {
            fromDateTextView.text = selectedDate2
            selectedFromDate = selectedDate2
            // LocalDate.parse accepts only ISO yyyy-MM-dd text. The text view and string field are
            // set before it, so they are already updated if it throws.
            selectedFromDate1 = LocalDate.parse(selectedDate2)
        }

        @JvmStatic
        fun onToDateClick(fragment: AccountsPlayWinFragment, view: View) = with(fragment) {
            openDatePicker(AccountsPlayWinFunction(fragment, 1))
        }

        @JvmStatic
        fun setToDateFromPicker(fragment: AccountsPlayWinFragment, selectedDate2: String): Unit? = with(fragment) {
            toDateTextView.text = selectedDate2
            selectedToDate = selectedDate2
            selectedToDate1 = LocalDate.parse(selectedDate2)
        }

        @JvmStatic
        fun convertMillisToDate(onDateSelected: Function<String, Unit>, selection: Long): Unit? {
            // The picker's selection is a UTC midnight, so reading it at UTC gives the day that
            // was tapped. toString then yields yyyy-MM-dd.
            val selectedDate = Instant.ofEpochMilli(selection)
                .atZone(ZoneOffset.UTC).toLocalDate().toString()
            return onDateSelected.apply(selectedDate)
        }

        @JvmStatic
        fun onCloseClick(fragment: AccountsPlayWinFragment, view: View) = fragment.openMainActivity()

        @JvmStatic
        fun onSearchClick(fragment: AccountsPlayWinFragment, view: View) = with(fragment) {
            val loginToken = this.loginToken

            // Without a stored token the click is ignored silently, with no message.
            if (loginToken != null) {
                val fromDate = fromDateTextView.text.toString()
                val toDate = toDateTextView.text.toString()

                // Check if dates are selected
                if (fromDate.isNotEmpty() && toDate.isNotEmpty()) {
                    getAccountHistory(loginToken, fromDate, toDate, username)
                } else {
                    Toast.makeText(context, "Please select both dates", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
