package rs.example.goldan99

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import rs.example.goldan99.helper.NotificationManager1

/**
 * The 3D game screen with its ticket basket, and the host of the 3D screens, which open in
 * fragmentContainer.
 */
class ThreeDGame : AppCompatActivity() {
    // Each ticket is "number|type|rate|letter".
    val ticketList = mutableListOf<String>()
    val editTextTickets = mutableListOf<String>()
    val originalTicketList = mutableListOf<String>()
    val validPermutations = mutableListOf<String>()
    var total1 = 0
    var qty = "0"
    var amt = "0"
    lateinit var totalAll1: TextView
    lateinit var ticketRecyclerView: RecyclerView
    lateinit var buyButton: Button
    var loginToken: String? = null
    var dialog: AlertDialog? = null
    var currentDrawTimeString: String? = null
    var nextDrawTimeString: String? = null
    var previousNextDrawTime: String? = null
    // The rate chosen with the rate buttons.
    private var rate = 0
    val onCancel: (String) -> Unit = { cancelTicket(it, this, rate) }
    val selectedBackground: Drawable? by lazy {
        TODO("issue 11: the background of a chosen digit or option")
    }
    val defaultBackground: Drawable? by lazy {
        TODO("issue 11: the background of an unchosen digit or option")
    }
    val notificationManager: NotificationManager1 by lazy {
        TODO("issue 11: a NotificationManager1 that fetches the notifications every minute")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    fun getBalance(token: String) {
        TODO("issue 11: GET balance with the token and show it in the header")
    }

    suspend fun getResult(token: String) {
        TODO("issue 11: POST result_threed and show the latest results")
    }

    fun showCustomDialog(message: String, isError: Boolean = false) {
        TODO("issue 11: the result dialog of a buy, which closes itself (showCustomDialog2)")
    }

    fun refresh1() {
        TODO("issue 11: clear the ticket basket")
    }

    fun updateTicketGridLayout(source: String) {
        TODO("issue 11: show the basket through updateTicketGridLayout1_1 / 0_1_1")
    }

    fun updateTotalWithDrawCount() {
        TODO("issue 11: totalAll1 = the basket's total times the draws chosen")
    }

    fun handleSelectedTextViews(selectedTextViews: List<TextView>) {
        TODO("issue 11: the advance draws chosen in AdvanceDrawFragment become the draws of the next buy")
    }

    companion object {
        @JvmStatic
        fun onInitClickBt2(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 0, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickFd5(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 1, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickT(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 2, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickI(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 3, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickFd6(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 4, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickZ(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 5, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickO(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 6, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickQ(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 7, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickFd1(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 8, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickFd2(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 9, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickW(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 10, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickG(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 11, a control of the 3D screen")
        }

        @JvmStatic
        fun onStartgameClicklisten(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 12, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickBt1(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 13, a control of the 3D screen")
        }

        @JvmStatic
        fun onStartgameClick(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 14, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickS(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 15, a control of the 3D screen")
        }

        @JvmStatic
        fun onInitClickX(game: ThreeDGame, view: View) {
            TODO("issue 11: ThreeDGameClickListener selector 16, a control of the 3D screen")
        }

        @JvmStatic
        fun setupCheckBoxClick1(game: ThreeDGame, checkBox: CheckBox, view: View) {
            TODO("issue 11: ThreeDGameCheckBoxClickListener selector 1, a position or play-type check box")
        }

        @JvmStatic
        fun setupCheckBoxClick2(game: ThreeDGame, checkBox: CheckBox, view: View) {
            TODO("issue 11: ThreeDGameCheckBoxClickListener selector 0, a position or play-type check box")
        }

        @JvmStatic
        fun calculateTotalWinnings(game: ThreeDGame, value: String): Unit? {
            TODO("issue 11: ThreeDGameFunction selector 0")
        }

        @JvmStatic
        fun mapChipToMarginItem(game: ThreeDGame, value: String): Unit? {
            TODO("issue 11: ThreeDGameFunction selector 1")
        }

        @JvmStatic
        fun getAmount(game: ThreeDGame, value: String): Unit? {
            TODO("issue 11: ThreeDGameFunction selector 2")
        }

        @JvmStatic
        fun handleStringInput(game: ThreeDGame, value: String): Unit? {
            TODO("issue 11: ThreeDGameFunction selector 3")
        }

        @JvmStatic
        fun addSelectedButton(game: ThreeDGame, value: String): Unit? {
            TODO("issue 11: ThreeDGameFunction selector 4")
        }

        @JvmStatic
        fun showTimeOverDialog(game: ThreeDGame) {
            TODO("issue 11: ThreeDGameRunnable selector 0")
        }

        @JvmStatic
        fun updateNotificationsUI(game: ThreeDGame) {
            TODO("issue 11: ThreeDGameRunnable selector 1, show the fetched notifications")
        }

        @JvmStatic
        fun openMainActivity(game: ThreeDGame) {
            TODO("issue 11: ThreeDGameRunnable selector 2, after a status poll")
        }

        @JvmStatic
        fun onSetupClick(game: ThreeDGame, textView: TextView, view: View) {
            TODO("issue 11: DispatchingClickListener kind 1")
        }

        @JvmStatic
        fun forwardShowCustomDialog(dialog: DialogInterface, which: Int) {
            TODO("issue 11: DialogClickListener kind 1, the button of showCustomDialog's dialog")
        }

        @JvmStatic
        fun animateHeaderText4(textView: TextView) {
            TODO("issue 11: ViewRunnable kind 2, a step of the header text's animation")
        }

        // SwitchFunction1 kind 0: whether the ticket belongs to the number (CancelTicket.kt).
        @JvmStatic
        fun containsTicket(clickedPart: String, ticket: String) = ticket.startsWith("$clickedPart|")

        @JvmStatic
        fun getSelectedBackground(game: ThreeDGame) = game.selectedBackground

        @JvmStatic
        fun getDefaultBackground(game: ThreeDGame) = game.defaultBackground

        @JvmStatic
        fun getNotificationManager(game: ThreeDGame) = game.notificationManager
    }
}
