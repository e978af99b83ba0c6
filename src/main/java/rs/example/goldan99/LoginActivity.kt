package rs.example.goldan99

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import rs.example.goldan99.dataclasses.WhatsApp1Item

/**
 * The launcher: logs the user in, and contacts the operator on WhatsApp.
 */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {
        // ConfirmClickListener: the WhatsApp app chosen in the chooser opens the text.
        @JvmStatic
        fun onListDialogClick(items: List<String>, text: String, activity: LoginActivity, dialog: DialogInterface, which: Int) {
            TODO("issue 6: open the chosen WhatsApp app (items[which]) with the text")
        }

        // WhatsAppFunction1 kind 0: sendToPrimaryWhatsapp's callback with the number from GET whatsapps.
        @JvmStatic
        fun onWhatsAppItem(activity: LoginActivity, whatsappItem: WhatsApp1Item?): Unit? {
            TODO("issue 6: contact the operator on WhatsApp (chooser, app or web link)")
        }

        // WhatsAppFunction1 kind 1: sendToPrimaryWhatsapp1's callback with the number from GET whatsapps.
        @JvmStatic
        fun onWhatsAppItem1(activity: LoginActivity, whatsappItem: WhatsApp1Item?): Unit? {
            TODO("issue 6: contact the operator on WhatsApp (chooser, app or web link)")
        }
    }
}
