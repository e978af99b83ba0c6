package rs.example.goldan99

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.dataclasses.BalanceResponse
import rs.example.goldan99.dataclasses.LogoutResponse
import rs.example.goldan99.dataclasses.ResultRequestBody
import rs.example.goldan99.dataclasses.ResultResponse1Item
import rs.example.goldan99.fragments.AccountsPlayWinFragment
import rs.example.goldan99.fragments.AdvanceDrawPlayWinFragment
import rs.example.goldan99.fragments.CancelPlayWinFragment
import rs.example.goldan99.fragments.ChangePlayWinPassword
import rs.example.goldan99.fragments.HistoryPlayWinFragment
import rs.example.goldan99.fragments.PaymentPlayWinFragment
import rs.example.goldan99.fragments.PaymentRequestFragment
import rs.example.goldan99.fragments.ResultPlayWinFragment
import rs.example.goldan99.fragments.WithDrawPlayWinFragment
import rs.example.goldan99.helper.DrawAdapter
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

/**
 * The 2D game screen, and the host of the 2D screens, which open in fragmentContainer.
 */
class MainActivity : AppCompatActivity() {
    lateinit var buyButton: Button
    var loginToken: String? = null
    lateinit var sharedPreferences: SharedPreferences
    var statusJob: Job? = null
    val storedValues = StoredValues(this)
    lateinit var notificationTextview: TextView
    var dialog: AlertDialog? = null
    var qty = "0"
    var amt = "0"
    lateinit var viewModel: TimeViewModel
    var selectedDate: String? = null
    var selectedTextBoxId = 0
    var currentDrawTimeString: String? = null
    var nextDrawTimeString: String? = null
    var previousNextDrawTime: String? = null
    @Suppress("UNCHECKED_CAST")
    val layoutManager: LinearLayoutManager by lazy(ThreeDGameSupplier(this, 3) as () -> LinearLayoutManager)

    // The day's results (POST result) and the draw times the list shows, latest first; a tapped time
    // picks the draw whose numbers the result texts show, else the latest.
    private var results = listOf<ResultResponse1Item>()
    private val drawTimes = mutableListOf<String>()
    private var selectedDrawTime: String? = null
    private lateinit var resTexts: List<TextView>

    // The bet entry: the quantities of a block's hundred numbers (the grid) with its row and column
    // entries, the blocks, the ranges and the kinds of number the entries fill; the block shown; the
    // draws chosen in AdvanceDrawPlayWinFragment, none for the next draw.
    private lateinit var gridCells: List<EditText>
    private lateinit var lineEntries: List<EditText>
    private lateinit var blockBoxes: List<CheckBox>
    private lateinit var blockLabels: List<TextView>
    private lateinit var rangeBoxes: List<CheckBox>
    private lateinit var rangeLabels: List<TextView>
    private lateinit var kindBoxes: List<CheckBox>
    private var shownBlock = 0
    private val selectedDraws = mutableListOf<String>()
    private var marking: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE)
        loginToken = sharedPreferences.getString("token1", null)
        findViewById<TextView>(R.id.username1).text = sharedPreferences.getString("username", null)
        notificationTextview = findViewById(R.id.notificationText)
        resTexts = listOf(R.id.resText1, R.id.resText2, R.id.resText3, R.id.resText4, R.id.resText5,
            R.id.resText6, R.id.resText7, R.id.resText8, R.id.resText9, R.id.resText10).map { findViewById(it) }
        // The nav and header controls, in the order of MainActivityClickListener's kinds.
        listOf(R.id.resultText, R.id.historyText, R.id.cancelText, R.id.accountText1, R.id.changePasswordText,
            R.id.advanceDrawText, R.id.paymentText, R.id.refreshText, R.id.logout1, R.id.threeDGame)
            .forEachIndexed { kind, id -> findViewById<View>(id).setOnClickListener(MainActivityClickListener(this, kind)) }
        setUpBetEntry()
        findViewById<RecyclerView>(R.id.HorizontalScrollTime1).apply {
            layoutManager = this@MainActivity.layoutManager
            adapter = DrawAdapter(drawTimes) { time ->
                selectedDrawTime = time as String
                updateResultTexts(selectedTextBoxId)
            }
        }

        viewModel = ViewModelProvider(this)[TimeViewModel::class.java]
        listOf<LiveData<String>>(viewModel.currentTime, viewModel.remainingTime, viewModel.currentDate,
            viewModel.nextDrawTime, viewModel.currentDrawTime)
            .forEachIndexed { kind, data -> data.observe(this, LiveDataFunctionObserver(MainActivityFunction1(this, kind))) }
        viewModel.setDialogCallback(TimeOverDialogCallback(this))
        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset()

        RetrofitClient4.instance.getNotifications().enqueue(GetNotificationsCallback(this))
        loginToken?.let { token ->
            getBalance(token)
            // The account's status every ten seconds; GetStatusCallback logs a deactivated user out.
            statusJob = lifecycleScope.launch {
                while (isActive) {
                    RetrofitClient4.instance.getStatus("Bearer $token").enqueue(GetStatusCallback(this@MainActivity))
                    delay(10000)
                }
            }
        }
        selectedDate = LocalDate.now().toString()
        fetchResult2()
    }

    fun getBalance(token: String) {
        RetrofitClient4.instance.getBalance("Bearer $token").enqueue(object : Callback<BalanceResponse> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<BalanceResponse>, response: Response<BalanceResponse>) {
                val body = response.body()
                if (body != null && body.status) {
                    findViewById<TextView>(R.id.userBalance1).text = "Balance : ₹${body.balance}"
                } else {
                    Log.e(TAG, "Balance: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                Log.e(TAG, "Balance: ${t.message}")
            }
        })
    }

    fun fetchResult2() {
        lifecycleScope.launch { refreshSelectedResult() }
    }

    suspend fun fetchResult(date: String) {
        try {
            val response = RetrofitClient4.instance.getResult(ResultRequestBody(date))
            val body = response.body()
            if (!response.isSuccessful || body == null) {
                Log.e(TAG, "Result: ${response.code()}")
                return
            }
            results = body.sortedBy { it.res_time }
            drawTimes.clear()
            results.asReversed().mapTo(drawTimes) { drawTime(it) }
            findViewById<RecyclerView>(R.id.HorizontalScrollTime1).adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            Log.e(TAG, "Result: ${e.message}")
        }
    }

    // A draw's res holds one number for each block of a hundred: the ten of 10-19, then 30-39 and
    // 50-59. id is the chosen range's check box or its label; any other id shows 10-19.
    fun updateResultTexts(id: Int) {
        val offset = when (id) {
            R.id.checkBox30_39, R.id.checkBoxText30_39 -> 10
            R.id.checkBox50_59, R.id.checkBoxText50_59 -> 20
            else -> 0
        }
        val result = results.lastOrNull { drawTime(it) == selectedDrawTime } ?: results.lastOrNull()
        val numbers = result?.res?.split(",")?.map { it.trim() }.orEmpty()
        resTexts.forEachIndexed { i, text -> text.text = numbers.getOrNull(offset + i) ?: "-" }
    }

    // "21:30" as the header shows draw times, "09:30 PM".
    private fun drawTime(result: ResultResponse1Item) =
        LocalTime.parse(result.res_time).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault()))

    // Opens a 2D screen over this one, as ChartPlayWinFragment's openFragment does; the screen
    // restores the sections and pops itself when it closes.
    private fun openFragment(fragment: Fragment) {
        listOf(R.id.footerSection, R.id.blocksContainer, R.id.nav_buttons).forEach { findViewById<View>(it).visibility = View.GONE }
        findViewById<View>(R.id.overlay).visibility = View.VISIBLE
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        findViewById<View>(R.id.fragmentContainer).visibility = View.VISIBLE
        findViewById<View>(R.id.fragmentContainer).bringToFront()
    }

    // GET logout; the session ends here whether or not the server is reached.
    private fun logout() {
        RetrofitClient4.instance.logout("Bearer $loginToken").enqueue(object : Callback<LogoutResponse> {
            override fun onResponse(call: Call<LogoutResponse>, response: Response<LogoutResponse>) = endSession()
            override fun onFailure(call: Call<LogoutResponse>, t: Throwable) = endSession()
        })
    }

    private fun endSession() {
        statusJob?.cancel()
        loginToken = ""
        sharedPreferences.edit().remove("token1").apply()
        GetStatusCallback.redirectToLogin(this)
    }

    private fun id(name: String) = resources.getIdentifier(name, "id", packageName)

    private fun setUpBetEntry() {
        buyButton = findViewById(R.id.buyNowText)
        gridCells = (0..99).map { findViewById(id("edt${1000 + it}")) }
        gridCells.forEach { it.doAfterTextChanged { updateTotals() } }
        // A row entry fills its row's numbers of the kinds checked, a column entry its column's.
        val rows = (0..9).map { row -> findViewById<EditText>(id("all${1000 + 10 * row}_row_1")) to { n: Int -> n / 10 == row } }
        val columns = (0..9).map { column -> findViewById<EditText>(id("edt${1000 + column}_column_all")) to { n: Int -> n % 10 == column } }
        (rows + columns).forEach { (entry, inLine) ->
            entry.doAfterTextChanged { text -> fillNumbers().filter(inLine).forEach { gridCells[it].setText(text?.toString()) } }
        }
        lineEntries = (rows + columns).map { it.first }
        blockBoxes = (0..9).map { findViewById(id("checkBox_${1000 + 100 * it}")) }
        blockLabels = (0..9).map { findViewById(id("checkTextBox_${1000 + 100 * it}")) }
        rangeBoxes = listOf(R.id.checkBox10_19, R.id.checkBox30_39, R.id.checkBox50_59).map { findViewById(it) }
        rangeLabels = listOf(R.id.checkBoxText10_19, R.id.checkBoxText30_39, R.id.checkBoxText50_59).map { findViewById(it) }
        kindBoxes = listOf(R.id.checkBoxEven, R.id.checkBoxOdd, R.id.checkBoxFP).map { findViewById(it) }
        (blockBoxes + rangeBoxes + kindBoxes).forEach { it.setOnClickListener(CheckBoxClickListener(this, it)) }
        listOf(R.id.checkBoxAll1, R.id.checkBoxAll2).map { findViewById<CheckBox>(it) }
            .forEach { it.setOnClickListener(CheckBoxClickListener(it, this)) }
        blockLabels.forEach { it.setOnClickListener(TextViewClickListener(this, it, 0)) }
        rangeLabels.forEach { it.setOnClickListener(TextViewClickListener(this, it, 1)) }
        refresh1()
    }

    // The numbers a row or column entry fills: the even ones, the odd ones and the pairs 00, 11 … 99
    // (FP), as checked; all of them when none is.
    private fun fillNumbers() = (0..99).filter { n ->
        val kinds = listOf(n % 2 == 0, n % 2 == 1, n / 10 == n % 10).filterIndexed { i, _ -> kindBoxes[i].isChecked }
        kindBoxes.none { it.isChecked } || true in kinds
    }

    // After a choice: the block labels and the grid's hints show the numbers of the range and block
    // shown, the results show that range, the grid marks the numbers the entries fill (the others get
    // their field look back), and the totals follow.
    private fun betChanged() {
        val base = RANGE_BASES[rangeBoxes.indexOfFirst { it.id == selectedTextBoxId }]
        blockLabels.forEachIndexed { block, label -> label.text = "${base + 100 * block}-${base + 100 * block + 99}" }
        gridCells.forEachIndexed { n, cell -> cell.hint = "${base + 100 * shownBlock + n}" }
        updateResultTexts(selectedTextBoxId)
        val marked = if (kindBoxes.any { it.isChecked }) fillNumbers() else emptyList()
        marking?.cancel()
        marking = lifecycleScope.launch {
            gridCells.forEachIndexed { n, cell ->
                launch {
                    when {
                        n in marked -> cell.setBackgroundResource(R.drawable.my_gradient_drawable14)
                        n % 2 == 0 -> setEvenEditTextBackground(cell)
                        else -> setOddEditTextBackground(cell)
                    }
                }
            }
        }
        updateTotals()
    }

    // The quantity and amount of each block, and in all for every draw. The buy button sends the
    // ticket: an entry for each number with a quantity, in each range and block checked, written as
    // the four-digit number followed by its quantity.
    @SuppressLint("SetTextI18n")
    private fun updateTotals() {
        val quantities = gridCells.map { it.text.toString().toIntOrNull() ?: 0 }
        val ranges = RANGE_BASES.filterIndexed { i, _ -> rangeBoxes[i].isChecked }
        val blocks = blockBoxes.indices.filter { blockBoxes[it].isChecked }
        val blockQty = quantities.sum() * ranges.size
        blockBoxes.indices.forEach { block ->
            val quantity = if (block in blocks) blockQty else 0
            findViewById<TextView>(id("quant$block")).text = if (quantity > 0) "$quantity" else ""
            findViewById<TextView>(id("amt$block")).text = if (quantity > 0) "${quantity * PRICE}" else ""
        }
        val draws = selectedDraws.size.coerceAtLeast(1)
        qty = (blockQty * blocks.size * draws).toString()
        amt = (blockQty * blocks.size * draws * PRICE).toString()
        findViewById<TextView>(R.id.tv_total_all_1).text = "Draws $draws   Qty $qty   Amt $amt"
        val ticket = ranges.flatMap { base ->
            blocks.flatMap { block -> quantities.withIndex().filter { it.value > 0 }.map { (n, quantity) -> "${base + 100 * block + n}$quantity" } }
        }
        buyButton.setOnClickListener(DispatchingClickListener(this, ticket.joinToString(","), 0))
    }

    // The draws chosen in AdvanceDrawPlayWinFragment are those of the next buy.
    fun handleSelectedTextViews(selectedTextViews: List<TextView>) {
        selectedDraws.clear()
        selectedTextViews.mapTo(selectedDraws) { it.text.toString() }
        updateTotals()
    }

    // The result of a buy; it closes after two seconds.
    fun showCustomDialog(message: String, isError: Boolean = false) {
        val messageView = layoutInflater.inflate(R.layout.dialog_custom_message, null) as TextView
        messageView.text = message
        val resultDialog = AlertDialog.Builder(this)
            .setTitle(if (isError) "Error" else "Success")
            .setView(messageView)
            .setPositiveButton("OK", DialogClickListener(0))
            .create()
        resultDialog.show()
        messageView.post(ViewRunnable(resultDialog, 3))
        lifecycleScope.launch { dismissDialogAfterDelay(resultDialog) }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // A new bet entry: no quantities and no draws chosen; block 1000-1099 of the range 10-19.
    fun refresh1() {
        selectedDraws.clear()
        (lineEntries + gridCells).forEach { it.text.clear() }
        (blockBoxes + rangeBoxes + kindBoxes).forEach { it.isChecked = false }
        listOf(R.id.checkBoxAll1, R.id.checkBoxAll2).forEach { findViewById<CheckBox>(it).isChecked = false }
        blockBoxes[0].isChecked = true
        rangeBoxes[0].isChecked = true
        shownBlock = 0
        selectedTextBoxId = R.id.checkBox10_19
        betChanged()
    }

    // A random ten-digit barcode, drawn again while barcode_check finds it taken (five draws at most);
    // a check that can't be made keeps it.
    @Suppress("UNCHECKED_CAST")
    suspend fun generateUniqueBarcodeAsync(): String {
        var barcode = ""
        for (attempt in 1..5) {
            barcode = (1..10).joinToString("") { "${Random.nextInt(10)}" }
            val unique = try {
                coroutineScope {
                    suspendCancellableCoroutine { target ->
                        launch { checkBarcodeUniqueness(mapOf("barcode" to barcode), SwitchFunction1(1, target) as (Boolean) -> Unit) }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Barcode check: ${e.message}")
                true
            }
            if (unique) break
        }
        var result = ""
        deliverUniqueBarcode(barcode) { result = it }
        return result
    }

    // The notification text slides into the header from its right edge, again every few seconds.
    fun animateHeaderText(textView: TextView) {
        textView.animate().cancel()
        textView.post(ViewRunnable(textView, 1))
    }

    companion object {
        private const val TAG = "MainActivity"
        // The first numbers of the ranges 10-19, 30-39 and 50-59, and the points a quantity costs.
        private val RANGE_BASES = listOf(1000, 3000, 5000)
        private const val PRICE = 2

        // MainActivityClickListener kinds 0-9: the nav and header controls.
        @JvmStatic
        fun onResultClick(activity: MainActivity, view: View) = activity.openFragment(ResultPlayWinFragment())

        @JvmStatic
        fun onHistoryClick(activity: MainActivity, view: View) = activity.openFragment(HistoryPlayWinFragment())

        @JvmStatic
        fun onCancelClick(activity: MainActivity, view: View) = activity.openFragment(CancelPlayWinFragment())

        @JvmStatic
        fun onAccountsClick(activity: MainActivity, view: View) = activity.openFragment(AccountsPlayWinFragment())

        @JvmStatic
        fun onChangePasswordClick(activity: MainActivity, view: View) = activity.openFragment(ChangePlayWinPassword())

        @JvmStatic
        fun onAdvanceDrawClick(activity: MainActivity, view: View) = activity.openFragment(AdvanceDrawPlayWinFragment())

        // The payment control: its three screens in a menu.
        @JvmStatic
        fun onPaymentClick(activity: MainActivity, view: View) {
            val titles = listOf(R.string.payment_history, R.string.add_payment, R.string.withDraw)
            PopupMenu(activity, view).apply {
                titles.forEachIndexed { i, title -> menu.add(0, i, i, title) }
                setOnMenuItemClickListener {
                    activity.openFragment(listOf(PaymentPlayWinFragment(), PaymentRequestFragment(), WithDrawPlayWinFragment())[it.itemId])
                    true
                }
            }.show()
        }

        @JvmStatic
        fun onRefreshClick(activity: MainActivity, view: View) = activity.refresh1()

        @JvmStatic
        fun onLogoutClick(activity: MainActivity, view: View) = activity.logout()

        // The 3D game replaces this screen.
        @JvmStatic
        fun onThreeDGameClick(activity: MainActivity, view: View) {
            activity.startActivity(Intent(activity, ThreeDGame::class.java))
            activity.finish()
        }

        // MainActivityFunction1 kinds 0-4 observe TimeViewModel's currentTime, remainingTime,
        // currentDate, nextDrawTime and currentDrawTime.
        @JvmStatic
        fun onCurrentTimeChanged(activity: MainActivity, value: String): Unit? {
            activity.findViewById<TextView>(R.id.timeText1).text = value
            return Unit
        }

        @JvmStatic
        fun onRemainingTimeChanged(activity: MainActivity, value: String): Unit? {
            activity.findViewById<TextView>(R.id.remainingTimeText1).text =
                if (value != "Error") value else "Error syncing with server"
            return Unit
        }

        @JvmStatic
        fun onCurrentDateChanged(activity: MainActivity, value: String): Unit? {
            activity.findViewById<TextView>(R.id.dateText1).text = value
            return Unit
        }

        // After each draw watchNextDrawTime refreshes results and balance, and refreshResultsLoop
        // polls for a late result; both start while previousNextDrawTime still holds the last draw.
        @JvmStatic
        fun onNextDrawTimeChanged(activity: MainActivity, value: String): Unit? = with(activity) {
            findViewById<TextView>(R.id.nextDrawText1).text = "Next Draw: $value"
            nextDrawTimeString = value
            if (previousNextDrawTime != null && value != previousNextDrawTime) {
                lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
                    watchNextDrawTime()
                    refreshResultsLoop()
                }
            }
            previousNextDrawTime = value
        }

        @JvmStatic
        fun onCurrentDrawTimeChanged(activity: MainActivity, value: String): Unit? {
            activity.currentDrawTimeString = value
            activity.findViewById<TextView>(R.id.currentDrawTime1).text = "Draw: $value"
            return Unit
        }

        @JvmStatic
        fun showTimeOverDialog2(activity: MainActivity) = TimeOverDialogCallback.showTimeOverDialogIfActive(activity)

        // CheckBoxClickListener kind 0: an All box checks or clears its group, the ranges or the kinds.
        @JvmStatic
        fun onAllBoxClick(checkBox: CheckBox, activity: MainActivity, view: View) = with(activity) {
            (if (checkBox.id == R.id.checkBoxAll1) rangeBoxes else kindBoxes).forEach { it.isChecked = checkBox.isChecked }
            betChanged()
        }

        // CheckBoxClickListener kind 1: a block, range or kind box. A block or range checked is the one
        // shown; each All box follows its group.
        @JvmStatic
        fun handleCheckBoxToggle(checkBox: CheckBox, activity: MainActivity, view: View) = with(activity) {
            if (checkBox.isChecked && checkBox in blockBoxes) shownBlock = blockBoxes.indexOf(checkBox)
            if (checkBox.isChecked && checkBox in rangeBoxes) selectedTextBoxId = checkBox.id
            findViewById<CheckBox>(R.id.checkBoxAll1).isChecked = rangeBoxes.all { it.isChecked }
            findViewById<CheckBox>(R.id.checkBoxAll2).isChecked = kindBoxes.all { it.isChecked }
            betChanged()
        }

        // TextViewClickListener kind 0: a block's label (its numbers, e.g. 1300-1399) checks the block
        // and shows it.
        @JvmStatic
        fun onBlockLabelClick(activity: MainActivity, textView: TextView, view: View) = with(activity) {
            val box = blockBoxes[blockLabels.indexOf(textView)]
            box.isChecked = true
            handleCheckBoxToggle(box, this, view)
        }

        // TextViewClickListener kind 1: a range's label checks the range and shows its numbers and results.
        @JvmStatic
        fun onRangeLabelClick(activity: MainActivity, textView: TextView, view: View) = with(activity) {
            val box = rangeBoxes[rangeLabels.indexOf(textView)]
            box.isChecked = true
            handleCheckBoxToggle(box, this, view)
        }

        // DispatchingClickListener kind 0: the buy of the ticket, a record for each draw chosen or for
        // the next draw; makePostRequestBatch shows the result and enables the button again.
        @JvmStatic
        fun onBuyButtonClick(activity: MainActivity, text: String, view: View) = with(activity) {
            if (text.isEmpty()) return@with showToast("Enter a quantity to buy")
            val token = loginToken ?: return@with
            val times = selectedDraws.ifEmpty { listOfNotNull(nextDrawTimeString) }.toList()
            buyButton.isEnabled = false
            val progressView = layoutInflater.inflate(R.layout.progress_dialog, null)
            val progressDialog = AlertDialog.Builder(this).setView(progressView).setCancelable(false).create()
            progressDialog.show()
            lifecycleScope.launch { animateProgressCount(0, progressView.findViewById(R.id.progressText), times.size) }
            lifecycleScope.launch { makePostRequestBatch(times, progressDialog, text, token) }
        }

        @JvmStatic
        fun onCustomDialogButton(dialog: DialogInterface, which: Int) = dialog.dismiss()

        // ViewRunnable kind 3: the shown result dialog sits on a plain rounded card.
        @JvmStatic
        fun onCustomDialogShown(dialog: Dialog) {
            dialog.window?.setBackgroundDrawableResource(R.drawable.rounded_background_1)
        }

        // ViewRunnable kind 1: one pass, from the right edge of the header to its place.
        @JvmStatic
        fun slideHeaderText(textView: TextView) {
            textView.translationX = (textView.parent as View).width.toFloat()
            textView.animate().translationX(0f).setInterpolator(LinearInterpolator()).setDuration(3000)
                .withEndAction(ViewRunnable(textView, 0))
        }

        // ViewRunnable kind 0: the next pass, once the text has been read.
        @JvmStatic
        fun slideHeaderTextAgain(textView: TextView) {
            textView.postDelayed(ViewRunnable(textView, 1), 5000)
        }

        // The barcode check's answer resumes generateUniqueBarcodeAsync (SwitchFunction1 kind 1).
        @JvmStatic
        fun resumeBarcodeCheck(target: CancellableContinuation<Boolean>, value: Boolean): Unit? =
            target.resume(value)

        // ThreeDGameSupplier kind 3, the initializer of the lazy layoutManager: the draw times in a row.
        @JvmStatic
        fun getLayoutManager(activity: MainActivity) = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }
}
