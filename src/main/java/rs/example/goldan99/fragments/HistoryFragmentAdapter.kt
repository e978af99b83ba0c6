package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import rs.example.goldan99.dataclasses.ResultEntry22

/**
 * The 3D tickets of a day: a row per ticket with a claim button, and a dialog of the ticket's
 * numbers.
 */
class HistoryFragmentAdapter(
    val context: Context,
    var entries: List<ResultEntry22>,
    private val token: String?,
    val username: String,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<HistoryFragmentAdapter.ViewHolder>() {

    val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // One ticket of a row's tck_result: "number|type|rate|letter".
    data class TicketEntry3d(val number: String, val type: String, val rate: String, val letter: String)

    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<ResultEntry22>) {
        entries = newEntries
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        TODO("issue 12: a ticket row (table_record_entry12)")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        TODO("issue 12: bind a ticket row; its claim button is off once claimed_<barcode> is set")
    }

    override fun getItemCount() = entries.size

    companion object {
        @JvmStatic
        fun onEntryClick(entry: ResultEntry22, adapter: HistoryFragmentAdapter, view: View) {
            TODO("issue 12: DispatchingClickListener kind 4")
        }

        @JvmStatic
        fun onItemClicked(adapter: HistoryFragmentAdapter, entry: ResultEntry22, holder: ViewHolder, view: View) {
            TODO("issue 12: ViewHolderClickListener kind 2")
        }

        @JvmStatic
        fun onDialogButtonClicked(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun handleTicketEntry(tickets: MutableList<TicketEntry3d>, entry: TicketEntry3d): Unit? {
            TODO("issue 12: FragmentDispatchFunction kind 0, a ticket of the numbers dialog")
        }

        @JvmStatic
        fun mapTicketEntry3dPrimary(entry: TicketEntry3d): Comparable<*>? {
            TODO("issue 12: HistoryEntryMapper variant 0, the first sort key of the numbers dialog")
        }

        @JvmStatic
        fun mapTicketEntry3dSecondary(entry: TicketEntry3d): Comparable<*>? {
            TODO("issue 12: HistoryEntryMapper variant 1, the second sort key of the numbers dialog")
        }
    }
}
