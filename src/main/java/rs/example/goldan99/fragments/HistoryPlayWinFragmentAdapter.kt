package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import rs.example.goldan99.dataclasses.ResultEntry2

/**
 * The 2D tickets of a day: a row per ticket with a claim button, and a dialog of the ticket's
 * numbers.
 */
class HistoryPlayWinFragmentAdapter(
    val context: Context,
    var entries: List<ResultEntry2>,
    private val token: String?,
    val username: String,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<HistoryPlayWinFragmentAdapter.ViewHolder>() {

    val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<ResultEntry2>) {
        entries = newEntries
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        TODO("issue 9: a ticket row (table_record_entry)")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        TODO("issue 9: bind a ticket row; its claim button is off once claimed_<barcode> is set")
    }

    override fun getItemCount() = entries.size

    companion object {
        @JvmStatic
        fun onEntryClick(adapter: HistoryPlayWinFragmentAdapter, entry: ResultEntry2, view: View) {
            TODO("issue 9: DispatchingClickListener kind 5")
        }

        @JvmStatic
        fun onItemClicked(adapter: HistoryPlayWinFragmentAdapter, entry: ResultEntry2, holder: ViewHolder, view: View) {
            TODO("issue 9: ViewHolderClickListener kind 3")
        }

        @JvmStatic
        fun onDialogButtonClicked(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onDialogCloseClicked(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun handleStringResult(adapter: HistoryPlayWinFragmentAdapter, value: String): Unit? {
            TODO("issue 9: FragmentDispatchFunction kind 3")
        }
    }
}
