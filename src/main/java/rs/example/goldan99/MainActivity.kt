package rs.example.goldan99

import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import rs.example.goldan99.helper.TimeViewModel

/**
 * The 2D game screen, and the host of the 2D screens, which open in fragmentContainer.
 */
class MainActivity : AppCompatActivity() {
    lateinit var buyButton: Button
    var loginToken: String? = null
    lateinit var sharedPreferences: SharedPreferences
    var statusJob: Job? = null
    val class10 = StoredValues(this)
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
    val layoutManager: LinearLayoutManager by lazy {
        TODO("issue 7: the layout manager of the draw-time list (DrawAdapter)")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun getBalance(token: String) {
        TODO("issue 7: GET balance with the token and show it in the header")
    }

    fun fetchResult2() {
        lifecycleScope.launch { refreshSelectedResult() }
    }

    suspend fun fetchResult(date: String) {
        TODO("issue 7: POST result for the date and keep the results the result texts show")
    }

    fun updateResultTexts(id: Int) {
        TODO("issue 7: fill the result texts for the selected range")
    }

    fun handleSelectedTextViews(selectedTextViews: List<TextView>) {
        TODO("issue 8: the advance draws chosen in AdvanceDrawPlayWinFragment become the draws of the next buy")
    }

    fun showCustomDialog(message: String, isError: Boolean = false) {
        TODO("issue 8: the result dialog of a buy, which closes itself")
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun refresh1() {
        TODO("issue 8: clear the bet entry")
    }

    suspend fun generateUniqueBarcodeAsync(): String {
        TODO("issue 8: a barcode that barcode_check reports unique (checkBarcodeUniqueness)")
    }

    fun animateHeaderText(textView: TextView) {
        TODO("issue 7: animate the notification text in the header")
    }

    companion object {
        @JvmStatic
        fun handleInitializeClick2(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 0, a control of the 2D screen")
        }

        @JvmStatic
        fun handleInitClick3(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 1, a control of the 2D screen")
        }

        @JvmStatic
        fun onInitViewsClickFour(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 2, a control of the 2D screen")
        }

        @JvmStatic
        fun onInitViewsClickFive(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 3, a control of the 2D screen")
        }

        @JvmStatic
        fun onInitViewsClickSix(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 4, a control of the 2D screen")
        }

        @JvmStatic
        fun onInitViewsClickSeven(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 5, a control of the 2D screen")
        }

        @JvmStatic
        fun handleInitClick9(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 6, a control of the 2D screen")
        }

        @JvmStatic
        fun handleInitializeClick(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 7, a control of the 2D screen")
        }

        @JvmStatic
        fun onInitViewsClickEleven(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 8, a control of the 2D screen")
        }

        @JvmStatic
        fun onInitComponentsClick(activity: MainActivity, view: View) {
            TODO("issue 7: MainActivityClickListener kind 9, a control of the 2D screen")
        }

        @JvmStatic
        fun handleServerTimeResult(activity: MainActivity, value: String): Unit? {
            TODO("issue 7: MainActivityFunction1 kind 0, an observer of TimeViewModel's LiveData")
        }

        @JvmStatic
        fun handleServerTime(activity: MainActivity, value: String): Unit? {
            TODO("issue 7: MainActivityFunction1 kind 1, an observer of TimeViewModel's LiveData")
        }

        @JvmStatic
        fun resolveServerTime118(activity: MainActivity, value: String): Unit? {
            TODO("issue 7: MainActivityFunction1 kind 2, an observer of TimeViewModel's LiveData")
        }

        @JvmStatic
        fun handleServerTimeFallback(activity: MainActivity, value: String): Unit? {
            TODO("issue 7: MainActivityFunction1 kind 3, an observer of TimeViewModel's LiveData")
        }

        @JvmStatic
        fun resolveServerTime120(activity: MainActivity, value: String): Unit? {
            TODO("issue 7: MainActivityFunction1 kind 4, an observer of TimeViewModel's LiveData")
        }

        @JvmStatic
        fun showTimeOverDialog2(activity: MainActivity) {
            TODO("issue 7: MainActivityRunnable kind 0")
        }

        @JvmStatic
        fun setupCheckBoxToggle2(checkBox: CheckBox, activity: MainActivity, view: View) {
            TODO("issue 8: CheckBoxClickListener kind 0, a range choice (even / odd / FP / all, 10-19 / 30-39 / 50-59)")
        }

        @JvmStatic
        fun handleCheckBoxToggle(checkBox: CheckBox, activity: MainActivity, view: View) {
            TODO("issue 8: CheckBoxClickListener kind 1, a block or range choice")
        }

        @JvmStatic
        fun onRangeTextClick(activity: MainActivity, textView: TextView, view: View) {
            TODO("issue 8: TextViewClickListener kind 0, a block's range label")
        }

        @JvmStatic
        fun updateTextValuesForRange2(activity: MainActivity, textView: TextView, view: View) {
            TODO("issue 8: TextViewClickListener kind 1, a block's range label")
        }

        @JvmStatic
        fun onBuyButtonClick(activity: MainActivity, text: String, view: View) {
            TODO("issue 8: DispatchingClickListener kind 0, the buy")
        }

        @JvmStatic
        fun onCustomDialogButton(dialog: DialogInterface, which: Int) {
            TODO("issue 8: DialogClickListener kind 0, the button of showCustomDialog's dialog")
        }

        @JvmStatic
        fun onCustomDialogShown(dialog: Dialog) {
            TODO("issue 8: ViewRunnable kind 3, run on showCustomDialog's dialog")
        }

        @JvmStatic
        fun animateHeaderText2(textView: TextView) {
            TODO("issue 7: ViewRunnable kind 1, a step of animateHeaderText")
        }

        @JvmStatic
        fun animateHeaderText3(textView: TextView) {
            TODO("issue 7: ViewRunnable kind 0, a step of animateHeaderText")
        }

        // The barcode check's answer resumes generateUniqueBarcodeAsync (SwitchFunction1 kind 1).
        @JvmStatic
        fun checkBarcodeUniqueness2(target: CancellableContinuation<Boolean>, value: Boolean): Unit? =
            target.resume(value)

        @JvmStatic
        fun getLayoutManager(activity: MainActivity) = activity.layoutManager
    }
}
