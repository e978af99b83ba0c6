/*
 * Runs the 3D betting screen: the user picks games A to C, bet types, a rate and numbers, and
 * these become "number|type|rate|letter" tickets in a basket that is bought for the next draw or
 * for the draws picked in AdvanceDrawFragment. onCreate looks up the views and gives each one a
 * listener holding this activity and a selector number. These listeners lead to the static
 * handlers in the companion, which work on the shared basket lists and then redraw the grid
 * through updateTicketGridLayout. TimeViewModel's LiveData feeds the clock, countdown and draw
 * labels. NotificationManager1 polls notifications and account status from its own thread and
 * hands UI work back through runOnUiThread. Balance and today's results are fetched at start, on
 * refresh and whenever the next draw time changes.
 */
package rs.example.goldan99

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import java.time.LocalDate
import kotlin.random.Random
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.dataclasses.BalanceResponse
import rs.example.goldan99.dataclasses.ResultRequestBody
import rs.example.goldan99.fragments.AccountsFragment
import rs.example.goldan99.fragments.AdvanceDrawFragment
import rs.example.goldan99.fragments.CancelFragment
import rs.example.goldan99.fragments.ChangePassword
import rs.example.goldan99.fragments.HistoryFragment
import rs.example.goldan99.fragments.ResultFragment
import rs.example.goldan99.helper.NotificationManager1
import rs.example.goldan99.helper.RetrofitClient4
import rs.example.goldan99.helper.TimeViewModel

/**
 * The 3D game screen with its ticket basket, and the host of the 3D screens, which open in
 * fragmentContainer.
 */
class ThreeDGame : AppCompatActivity() {
    // Each ticket is "number|type|rate|letter".
    val ticketList = mutableListOf<String>()
    // The tickets added from the number fields, every ticket as added, and the numbers in the basket.
    val editTextTickets = mutableListOf<String>()
    /**
     * Only clearBasket empties these lists in this file. addTickets appends to them.
     */
    val originalTicketList = mutableListOf<String>()
    val validPermutations = mutableListOf<String>()
    /**
     * Sum of the rates of all tickets for one draw, recomputed by updateTicketGridLayoutFiltered.
     * updateTotalWithDrawCount multiplies it by the number of draws.
     */
    var total = 0
    var qty = "0"
    var amt = "0"
    lateinit var totalAllText: TextView
    lateinit var ticketRecyclerView: RecyclerView
    lateinit var buyButton: Button
    /**
     * Read once in onCreate. While it is null, no balance or results are fetched, buy returns
     * without a message, and the status poll is skipped.
     */
    var loginToken: String? = null
    /**
     * Holds the Time Over dialog so that dismissTimeOverDialog can close the one that is showing.
     */
    var dialog: AlertDialog? = null
    var currentDrawTimeString: String? = null
    var nextDrawTimeString: String? = null
    /**
     * The last next-draw time that started updateServerTime. It starts as null, so the first value
     * observed also starts an update.
     */
    var previousNextDrawTime: String? = null
    // The rate chosen with the rate buttons.
    private var rate = 0
    /**
     * The lambda reads rate each time it runs, not when it is created, so a cancel uses the rate
     * selected at that moment.
     */
    val onCancel: (String) -> Unit = { cancelTicket(it, this, rate) }
    /**
     * Built on first access, for example by the first selectDigit call. Each lazy is passed its
     * own selector, 0 to 2.
     */
    val selectedBackground: Drawable? by lazy { ThreeDGameSupplier(this, 0).invoke() as Drawable? }
    val defaultBackground: Drawable? by lazy { ThreeDGameSupplier(this, 1).invoke() as Drawable? }
    /**
     * First accessed in onCreate, where start is called, and stopped in onDestroy.
     */
    val notificationManager: NotificationManager1 by lazy { ThreeDGameSupplier(this, 2).invoke() as NotificationManager1 }

    private lateinit var viewModel: TimeViewModel
    /**
     * Order A, B, C must match the letters that addTickets pairs with these boxes by index.
     */
    private lateinit var positionBoxes: List<CheckBox>
    private lateinit var typeBoxes: List<CheckBox>
    /**
     * Order Single, Double, Triple. byKind maps index i to 3 - i distinct digits.
     */
    private lateinit var kindBoxes: List<CheckBox>
    /**
     * Index 0 to 9 follows the digit shown, which gives motor numbers their digit order.
     */
    private lateinit var digits: List<TextView>
    /**
     * The digits currently highlighted, in the order they were tapped.
     */
    private val selectedDigits = mutableListOf<TextView>()
    // The draws chosen in AdvanceDrawFragment; none means the next draw.
    private val selectedDraws = mutableListOf<String>()
    // Written by the notification thread, shown by updateNotificationsUI.
    @Volatile private var notifications = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_threedgame)
        // The same user_prefs file that StoredValues clears, so a cleared session leaves
        // loginToken null here.
        val sharedPreferences = getSharedPreferences("user_prefs", MODE_PRIVATE)
        loginToken = sharedPreferences.getString("token1", null)
        findViewById<TextView>(R.id.username2).text = sharedPreferences.getString("username", "")
        totalAllText = findViewById(R.id.tv_total_all_2)
        ticketRecyclerView = findViewById(R.id.ticketRecyclerView)
        buyButton = findViewById(R.id.buyButton2)
        // findViewById is called in the map, so these lists can only be built after
        // setContentView.
        positionBoxes = listOf(R.id.checkBoxA3d1, R.id.checkBoxB3d1, R.id.checkBoxC3d1).map { findViewById(it) }
        typeBoxes = listOf(R.id.checkBoxSTR3d2, R.id.checkBoxBox3d2, R.id.checkBoxFP3d2, R.id.checkBoxBP3d2,
            R.id.checkBoxSP3d2, R.id.checkBoxAP3d2).map { findViewById(it) }
        kindBoxes = listOf(R.id.checkBoxSingle3d2, R.id.checkBoxDouble3d2, R.id.checkBoxTriple3d2).map { findViewById(it) }
        digits = listOf(R.id.textView0_3d2, R.id.textView1_3d2, R.id.textView2_3d2, R.id.textView3_3d2, R.id.textView4_3d2,
            R.id.textView5_3d2, R.id.textView6_3d2, R.id.textView7_3d2, R.id.textView8_3d2, R.id.textView9_3d2).map { findViewById(it) }

        // ThreeDGameClickListener's selectors 0 to 13, in this order; 14 to 16 follow.
        listOf(R.id.buyButton2, R.id.resultText2, R.id.historyText2, R.id.cancelText2, R.id.accountText2,
            R.id.changePasswordText2, R.id.advanceDrawText2, R.id.refreshText2, R.id.playWinGame1, R.id.luckyPickText3d2,
            R.id.motorText3d2, R.id.textViewAll093d2, R.id.edit_number2, R.id.textViewAll_3d2).forEachIndexed { selector, id ->
            findViewById<View>(id).setOnClickListener(ThreeDGameClickListener(this, selector))
        }
        // All seven rate buttons share selector 14. Each button's text must be a whole number,
        // because onRateClick converts it with toInt.
        listOf(R.id.rate10Radio, R.id.rate20Radio, R.id.rate30Radio, R.id.rate40Radio, R.id.rate50Radio, R.id.rate100Radio,
            R.id.rate200Radio).forEach { findViewById<View>(it).setOnClickListener(ThreeDGameClickListener(this, 14)) }
        listOf(R.id.checkBoxTextA3d1, R.id.checkBoxTextB3d1, R.id.checkBoxTextC3d1, R.id.checkBoxAllText3d1)
            .forEach { findViewById<View>(it).setOnClickListener(ThreeDGameClickListener(this, 15)) }
        // Selector 16 goes to the last-results row, linearLayout5, which openFragment also hides.
        findViewById<View>(R.id.linearLayout5).setOnClickListener(ThreeDGameClickListener(this, 16))
        digits.forEach { it.setOnClickListener(DispatchingClickListener(this, it, 1)) }
        // The two All boxes get kind 0. The A/B/C and type boxes get kind 1, so each group keeps
        // its All box in step.
        listOf(R.id.checkBoxAll3d1, R.id.checkBoxAll3d2).map { findViewById<CheckBox>(it) }
            .forEach { it.setOnClickListener(ThreeDGameCheckBoxClickListener(this, it, 0)) }
        (positionBoxes + typeBoxes).forEach { it.setOnClickListener(ThreeDGameCheckBoxClickListener(this, it, 1)) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = openMainActivity(this@ThreeDGame)
        })

        // ThreeDGameFunction's selectors 0 to 4 observe these, in this order.
        viewModel = ViewModelProvider(this)[TimeViewModel::class.java]
        // Reordering this list changes which selector each LiveData gets.
        listOf(viewModel.currentTime, viewModel.remainingTime, viewModel.currentDate, viewModel.nextDrawTime,
            viewModel.currentDrawTime).forEachIndexed { selector, liveData ->
            liveData.observe(this, LiveDataFunctionObserver(ThreeDGameFunction(this, selector)))
        }
        // The callback shows the Time Over dialog on the UI thread through ThreeDGameRunnable code
        // 3.
        viewModel.setDialogCallback(ThreeDTimeOverDialogCallback(this))
        viewModel.syncServerTimePeriodically()
        viewModel.startCountdownUsingOffset()
        // This line creates the notification manager through its lazy.
        notificationManager.start()
        // The results request sends only today's date. Both fetches still run only when a token is
        // stored.
        loginToken?.let { token ->
            getBalance(token)
            lifecycleScope.launch { getResult(token) }
        }
        // Draws the empty basket and sets total, qty and the total text to 0.
        updateTicketGridLayout("onCreate")
    }

    override fun onDestroy() {
        // Stopped before super.onDestroy so the poll does not keep running after the activity is
        // gone.
        notificationManager.stop()
        super.onDestroy()
    }

    fun getBalance(token: String) {
        // Retrofit delivers enqueue callbacks on the main thread, so the balance view can be set
        // directly.
        RetrofitClient4.instance.getBalance("Bearer $token").enqueue(object : Callback<BalanceResponse> {
            override fun onResponse(call: Call<BalanceResponse>, response: Response<BalanceResponse>) {
                // A null body or a false status leaves the old balance text in place.
                response.body()?.takeIf { it.status }?.let {
                    findViewById<TextView>(R.id.userBalance2).text = "Balance: ${it.balance}"
                }
            }

            override fun onFailure(call: Call<BalanceResponse>, t: Throwable) {
                // A failure is only logged. The balance shown is not changed.
                Log.e("ThreeDGame", "Balance: ${t.message}")
            }
        })
    }

    // The latest of today's results of games A, B and C.
    suspend fun getResult(token: String) {
        val results = try {
            // LocalDate.toString gives ISO yyyy-MM-dd. A null body or null data returns and leaves
            // the result texts unchanged.
            RetrofitClient4.instance.getResult3d(ResultRequestBody(LocalDate.now().toString())).body()?.data ?: return
        } catch (e: Exception) {
            // Any exception from the call is logged and the method returns, so the texts stay as
            // they were.
            Log.e("ThreeDGame", "Result: ${e.message}")
            return
        }
        // lastOrNull takes the last matching entry in server order. If A has "123" at 10:00 and
        // then "456" at 11:00, the text is "A  456  11:00". A game with no result shows only its
        // letter.
        listOf("A" to R.id.resultTextLinear1, "B" to R.id.resultTextLinear2, "C" to R.id.resultTextLinear3).forEach { (game, id) ->
            findViewById<TextView>(id).text = results.lastOrNull { it.game == game }?.let { "$game  ${it.straight}  ${it.res_time}" } ?: game
        }
    }

    fun showCustomDialog(message: String, isError: Boolean = false) {
        val resultDialog = AlertDialog.Builder(this)
            .setTitle(if (isError) "Error" else "Success")
            .setMessage(message)
            .setPositiveButton("OK", DialogClickListener(1))
            .create()
        resultDialog.show()
        // The dialog is passed to dismissCustomDialogAfterDelay in a coroutine tied to this
        // activity's lifecycle.
        lifecycleScope.launch { dismissCustomDialogAfterDelay(resultDialog) }
    }

    fun clearBasket() {
        ticketList.clear()
        editTextTickets.clear()
        originalTicketList.clear()
        validPermutations.clear()
        // Draws are cleared too, so the next total counts one draw again.
        selectedDraws.clear()
        updateTicketGridLayout("clearBasket")
    }

    fun updateTicketGridLayout(source: String) {
        Log.d("TicketList", "updateTicketGridLayout: $source")
        // lifecycleScope runs on Dispatchers.Main.immediate. Called from the main thread, the grid
        // is redrawn before launch returns, because updateTicketGridLayoutFiltered never suspends.
        lifecycleScope.launch { updateTicketGridLayoutFiltered() }
    }

    fun updateTotalWithDrawCount() {
        // Zero selected draws means the next draw only, so the total counts once. Rates 10 and 20
        // with three draws show 90.
        totalAllText.text = (total * selectedDraws.size.coerceAtLeast(1)).toString()
    }

    fun handleSelectedTextViews(selectedTextViews: List<TextView>) {
        // The list is replaced, not appended to. Each view's text is taken as a draw time, and buy
        // sends these times.
        selectedDraws.clear()
        selectedDraws += selectedTextViews.map { it.text.toString() }
        updateTotalWithDrawCount()
    }

    private fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    // Hides the game's sections and shows a 3D screen above the overlay; it closes itself.
    private fun openFragment(fragment: Fragment) {
        listOf(R.id.linearLayout3, R.id.linearLayout4, R.id.linearLayout5, R.id.linearLayout6, R.id.linearLayout7,
            R.id.linearLayout8, R.id.linearLayout9).forEach { findViewById<View>(it).visibility = View.GONE }
        findViewById<View>(R.id.overlay).visibility = View.VISIBLE
        // addToBackStack lets the fragment transaction be popped later. The sections hidden above
        // stay hidden until some code shows them again.
        supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).addToBackStack(null).commit()
        findViewById<View>(R.id.fragmentContainer).visibility = View.VISIBLE
    }

    private fun selectDigit(digit: TextView, selected: Boolean) {
        // newDrawable gives each digit its own drawable instance, so bounds and state are not
        // shared between views.
        digit.background = (if (selected) selectedBackground else defaultBackground)?.constantState?.newDrawable()
        digit.setTextColor(if (selected) Color.BLACK else Color.WHITE)
        if (selected) selectedDigits += digit else selectedDigits -= digit
    }

    // Single, Double and Triple keep numbers of three, two or one distinct digits; none keeps all.
    private fun byKind(numbers: List<String>): List<String> {
        // With only Double checked, kinds is [2]: "112" is kept and "123" is dropped.
        val kinds = kindBoxes.indices.filter { kindBoxes[it].isChecked }.map { 3 - it }
        return if (kinds.isEmpty()) numbers else numbers.filter { it.toSet().size in kinds }
    }

    // A ticket for each number, chosen type and chosen game at the chosen rate; one already in the
    // basket is left out.
    private fun addTickets(numbers: List<String>, fromEditText: Boolean) {
        // A ticket needs at least one game, one type and a rate. rate stays 0 until a rate button
        // is pressed.
        val letters = listOf("A", "B", "C").filterIndexed { i, _ -> positionBoxes[i].isChecked }
        val types = typeBoxes.filter { it.isChecked }.map { it.text.toString() }
        if (letters.isEmpty() || types.isEmpty() || rate == 0) return showToast("Choose the game, type and rate")
        // Number "123", types STR and BOX, games A and C, and rate 10 give four tickets, from
        // "123|STR|10|A" to "123|BOX|10|C".
        val tickets = numbers.flatMap { number -> types.flatMap { type -> letters.map { "$number|$type|$rate|$it" } } }
            .filter { it !in ticketList }
        if (tickets.isEmpty()) return showToast("No new tickets")
        ticketList += tickets
        originalTicketList += tickets
        if (fromEditText) editTextTickets += tickets
        // Each number is recorded once, however many tickets it produced.
        validPermutations += numbers.filter { it !in validPermutations }
        updateTicketGridLayout("addTickets")
    }

    private fun buy() {
        if (ticketList.isEmpty()) return showToast("Add tickets to buy")
        val token = loginToken ?: return
        // toList copies the list, so clearing selectedDraws during the purchase does not change
        // the times being sent. With no draws selected and no next draw time yet, the list is
        // empty.
        val times = selectedDraws.ifEmpty { listOfNotNull(nextDrawTimeString) }.toList()
        val progressView = layoutInflater.inflate(R.layout.progress_dialog, null)
        val progressDialog = AlertDialog.Builder(this).setView(progressView).setCancelable(false).create()
        progressDialog.show()
        // Disabled here to block a second purchase while this one runs.
        buyButton.isEnabled = false
        lifecycleScope.launch {
            // The whole basket is sent as one comma-joined string, together with the draw times
            // and the token.
            placeBetsWithProgress(times, progressView.findViewById(R.id.progressText), this@ThreeDGame,
                ticketList.joinToString(","), progressDialog, token)
        }
    }

    companion object {
        @JvmStatic
        fun onBuyClick(game: ThreeDGame, view: View) = game.buy()

        @JvmStatic
        fun onResultClick(game: ThreeDGame, view: View) = game.openFragment(ResultFragment())

        @JvmStatic
        fun onHistoryClick(game: ThreeDGame, view: View) = game.openFragment(HistoryFragment())

        @JvmStatic
        fun onCancelClick(game: ThreeDGame, view: View) = game.openFragment(CancelFragment())

        @JvmStatic
        fun onAccountClick(game: ThreeDGame, view: View) = game.openFragment(AccountsFragment())

        @JvmStatic
        fun onChangePasswordClick(game: ThreeDGame, view: View) = game.openFragment(ChangePassword())

        @JvmStatic
        fun onAdvanceDrawClick(game: ThreeDGame, view: View) = game.openFragment(AdvanceDrawFragment())

        // Refresh: a new basket, balance and results.
        @JvmStatic
        fun onRefreshClick(game: ThreeDGame, view: View): Unit = with(game) {
            // The basket is emptied before the new balance and results arrive.
            clearBasket()
            loginToken?.let { token ->
                getBalance(token)
                lifecycleScope.launch { getResult(token) }
            }
        }

        // Back to the 2D game.
        @JvmStatic
        fun onPlayWinClick(game: ThreeDGame, view: View) = openMainActivity(game)

        // Lucky pick: a random number.
        @JvmStatic
        fun onLuckyPickClick(game: ThreeDGame, view: View) = game.addTickets(listOf("%03d".format(Random.nextInt(1000))), false)

        // Motor: every number made of the chosen digits.
        @JvmStatic
        fun onMotorClick(game: ThreeDGame, view: View) = with(game) {
            // Filtering digits rather than selectedDigits keeps the digits in order 0 to 9,
            // whatever order they were tapped in.
            val chosen = digits.filter { it in selectedDigits }.map { it.text.toString() }
            if (chosen.isEmpty()) return@with showToast("Choose digits")
            // Digits 1 and 2 give 111, 112, 121, 122, 211, 212, 221 and 222. With Double checked,
            // byKind keeps the six that have two distinct digits.
            addTickets(byKind(chosen.flatMap { a -> chosen.flatMap { b -> chosen.map { c -> "$a$b$c" } } }), false)
        }

        // All digits, or none when all are chosen.
        @JvmStatic
        fun onAllDigitsClick(game: ThreeDGame, view: View) = with(game) {
            // If fewer than all ten digits are selected, every digit is selected; otherwise every
            // digit is cleared.
            val select = selectedDigits.size < digits.size
            digits.forEach { selectDigit(it, select) }
        }

        // Add: the number in numFromEdt, or every number from it to numToEdt.
        @JvmStatic
        fun onAddClick(game: ThreeDGame, view: View) = with(game) {
            // A blank or non-numeric To field falls back to From, so From 5 alone adds "005".
            val from = findViewById<EditText>(R.id.numFromEdt).text.toString().toIntOrNull()
            val to = findViewById<EditText>(R.id.numToEdt).text.toString().toIntOrNull() ?: from
            // From 5 to 12 adds "005" to "012". A To value below From only shows the toast.
            if (from == null || to == null || to < from) return@with showToast("Enter a number or a range")
            addTickets(byKind((from..to).map { "%03d".format(it) }), true)
        }

        // Clear the digits and the number fields.
        @JvmStatic
        fun onClearClick(game: ThreeDGame, view: View) = with(game) {
            digits.forEach { selectDigit(it, false) }
            findViewById<EditText>(R.id.numFromEdt).text.clear()
            findViewById<EditText>(R.id.numToEdt).text.clear()
        }

        // A rate button.
        @JvmStatic
        fun onRateClick(game: ThreeDGame, view: View) {
            // The selected rate is the button's own text.
            game.rate = (view as TextView).text.toString().toInt()
        }

        // The label of a game check box works it.
        @JvmStatic
        fun onGameLabelClick(game: ThreeDGame, view: View) {
            // Any other label, which here is checkBoxAllText3d1, works the All box.
            val box = when (view.id) {
                R.id.checkBoxTextA3d1 -> R.id.checkBoxA3d1
                R.id.checkBoxTextB3d1 -> R.id.checkBoxB3d1
                R.id.checkBoxTextC3d1 -> R.id.checkBoxC3d1
                else -> R.id.checkBoxAll3d1
            }
            // performClick runs the box's click listener, so the All box and its group stay in
            // step. Setting isChecked directly would skip that.
            game.findViewById<CheckBox>(box).performClick()
        }

        // The last results open the result screen.
        @JvmStatic
        fun onLastResultsClick(game: ThreeDGame, view: View) = game.openFragment(ResultFragment())

        // A game or type check box: its All box follows the group.
        @JvmStatic
        fun onGroupCheckBoxClick(game: ThreeDGame, checkBox: CheckBox, view: View) = with(game) {
            // Checking the last unchecked box checks the group's All box, and unchecking any box
            // clears it.
            val (group, all) = if (checkBox in positionBoxes) positionBoxes to R.id.checkBoxAll3d1 else typeBoxes to R.id.checkBoxAll3d2
            findViewById<CheckBox>(all).isChecked = group.all { it.isChecked }
        }

        // An All box: its group follows it.
        @JvmStatic
        fun onAllCheckBoxClick(game: ThreeDGame, checkBox: CheckBox, view: View) = with(game) {
            (if (checkBox.id == R.id.checkBoxAll3d1) positionBoxes else typeBoxes).forEach { it.isChecked = checkBox.isChecked }
        }

        // ThreeDGameFunction 0 to 4: the observers of TimeViewModel's currentTime, remainingTime,
        // currentDate, nextDrawTime and currentDrawTime.
        @JvmStatic
        fun showCurrentTime(game: ThreeDGame, value: String): Unit? {
            game.findViewById<TextView>(R.id.currentTime2).text = value
            // The Unit? return type fits the function type that ThreeDGameFunction is built with.
            return Unit
        }

        @JvmStatic
        fun showRemainingTime(game: ThreeDGame, value: String): Unit? {
            // The string "Error" from remainingTime is shown as a sync error, not as time left.
            game.findViewById<TextView>(R.id.remainingTimeText3).text = if (value != "Error") "Left: $value" else "Error syncing with server"
            return Unit
        }

        @JvmStatic
        fun showCurrentDate(game: ThreeDGame, value: String): Unit? {
            game.findViewById<TextView>(R.id.currentDate1).text = value
            return Unit
        }

        // A new next draw refreshes balance and results once the draw is over (updateServerTime).
        @JvmStatic
        fun showNextDrawTime(game: ThreeDGame, value: String): Unit? = with(game) {
            // buy uses this value when no draws are selected.
            nextDrawTimeString = value
            findViewById<TextView>(R.id.drawTime2).text = "Next: $value"
            // Only a change starts updateServerTime, so the same time emitted again does not
            // repeat the fetch.
            if (value != previousNextDrawTime) {
                lifecycleScope.launch { updateServerTime(game) }
                previousNextDrawTime = value
            }
        }

        @JvmStatic
        fun showCurrentDrawTime(game: ThreeDGame, value: String): Unit? {
            // Stored for the other screens and callbacks that read it from the activity.
            game.currentDrawTimeString = value
            game.findViewById<TextView>(R.id.currentDrawTime2).text = "Draw: $value"
            return Unit
        }

        @JvmStatic
        fun showTimeOverDialog(game: ThreeDGame) = ThreeDTimeOverDialogCallback.showTimeOverDialogIfActive(game)

        @JvmStatic
        fun updateNotificationsUI(game: ThreeDGame) {
            val text = game.findViewById<TextView>(R.id.notificationText2)
            text.text = game.notifications
            // post queues the runnable on the view's message queue, so it runs after the new text
            // has been set.
            text.post(ViewRunnable(text, 2))
        }

        // Back to the 2D screen, which also logs out a user the status poll found deactivated.
        @JvmStatic
        fun openMainActivity(game: ThreeDGame) {
            game.startActivity(Intent(game, MainActivity::class.java))
            // finish removes this screen, so Back from MainActivity does not return here.
            game.finish()
        }

        // A digit for the motor.
        @JvmStatic
        fun onDigitClick(game: ThreeDGame, textView: TextView, view: View) = game.selectDigit(textView, textView !in game.selectedDigits)

        @JvmStatic
        fun onCustomDialogButton(dialog: DialogInterface, which: Int) = dialog.dismiss()

        // The notification scrolls while it is selected (a marquee).
        @JvmStatic
        fun startMarquee(textView: TextView) {
            textView.isSelected = true
        }

        // SwitchFunction1 kind 0: whether the ticket belongs to the number (CancelTicket.kt).
        @JvmStatic
        fun containsTicket(clickedPart: String, ticket: String) = ticket.startsWith("$clickedPart|")

        // ThreeDGameSupplier 0 to 2: the lazies' initializers.
        @JvmStatic
        fun getSelectedBackground(game: ThreeDGame) = ContextCompat.getDrawable(game, R.drawable.my_gradient_drawable14)

        @JvmStatic
        fun getDefaultBackground(game: ThreeDGame) = ContextCompat.getDrawable(game, R.drawable.my_gradient_drawable2)

        // Every minute: the 3D notifications, and the status, which sends a deactivated user back
        // to the 2D screen.
        @JvmStatic
        fun getNotificationManager(game: ThreeDGame) = NotificationManager1 {
            try {
                RetrofitClient4.instance.getNotifications().execute().body()?.takeIf { it.status }?.let { body ->
                    game.notifications = body.data.joinToString("   ") { it.threed_notification }
                    game.runOnUiThread(ThreeDGameRunnable(game, 1))
                }
                // A poll without a token, or with a null status body, leaves the user on this
                // screen.
                val status = game.loginToken?.let { RetrofitClient4.instance.getStatus("Bearer $it").execute().body() }
                if (status?.status == 0) game.runOnUiThread(ThreeDGameRunnable(game, 2))
            } catch (e: Exception) {
                // One try covers both requests, so a failed notification request also skips this
                // round's status check.
                Log.e("ThreeDGame", "Notifications: ${e.message}")
            }
        }
    }
}
