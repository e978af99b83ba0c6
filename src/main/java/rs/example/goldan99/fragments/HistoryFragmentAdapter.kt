/*
 * Lists a day's 3D tickets in a RecyclerView and shows one ticket's entries in a dialog. Each
 * bound row reads a claimed_<barcode> flag from user_prefs to set its claim button, and gets click
 * listeners built from the row's entry, the adapter and the holder. The companion's static
 * functions take those same values: one opens the ticket dialog, one dismisses it, and one
 * launches submitClaim on the given lifecycle scope with the bearer token. The dialog splits the
 * comma-separated tck_result into TicketEntry3d items, sorts them twice, and adds four grid cells
 * for each.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import rs.example.goldan99.DispatchingClickListener
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ClaimRequest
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

    /**
     * Queried again on every bind rather than cached per row, so a flag stored after the list is
     * shown takes effect the next time that row is bound.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * Looks up its nine views once per inflated row, so each bind only sets texts and listeners.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val srNo: TextView = itemView.findViewById(R.id.tv_sr_no12)
        val ticketTime: TextView = itemView.findViewById(R.id.tv_ticket_time12)
        val drawTime: TextView = itemView.findViewById(R.id.tv_current_draw_time12)
        val barcode: TextView = itemView.findViewById(R.id.tv_barcode12)
        val quantity: TextView = itemView.findViewById(R.id.tv_ticket_quantity12)
        val amount: TextView = itemView.findViewById(R.id.tv_ticket_points12)
        val result: TextView = itemView.findViewById(R.id.tv_ticket_result12)
        val winAmt: TextView = itemView.findViewById(R.id.tv_win_amt12)
        val claimButton: Button = itemView.findViewById(R.id.tv_take_winning)
    }

    // One ticket of a row's tck_result: "number|type|rate|letter".
    data class TicketEntry3d(val number: String, val type: String, val rate: String, val letter: String)

    /**
     * Replaces the whole list and redraws every row. The lint warning about a blanket
     * notifyDataSetChanged is suppressed here.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<ResultEntry22>) {
        entries = newEntries
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.table_record_entry12, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes a position below getItemCount, which is entries.size, so this index
        // stays in range.
        val entry = entries[position]
        holder.srNo.text = entry.srNo.toString()
        holder.ticketTime.text = entry.drawTime
        holder.drawTime.text = entry.nxt_draw
        holder.barcode.text = entry.barcode
        holder.quantity.text = entry.ticketQuantity
        holder.amount.text = entry.ticketAmt
        holder.result.text = entry.tck_result
        holder.winAmt.text = entry.winAmt
        // A ticket claimed once, whatever the answer, keeps its button off.
        val claimed = sharedPreferences.getBoolean("claimed_${entry.barcode}", false)
        // Both the enabled state and the label are set on every bind, because a recycled holder
        // would otherwise keep the previous row's button state.
        holder.claimButton.isEnabled = !claimed
        holder.claimButton.setText(if (claimed) R.string.claimed else R.string.claim)
        holder.result.setOnClickListener(DispatchingClickListener(entry, this, 4))
        holder.claimButton.setOnClickListener(ViewHolderClickListener(this, entry, holder, 2))
    }

    // The ticket's entries in a dialog, a number, its play, rate and game a row: by number
    // (TicketIdComparator), then by game and play.
    private fun showDialogWithTickets(ticket: String) {
        // Collects the parsed entries through FragmentDispatchFunction, which is given this list.
        val tickets = mutableListOf<TicketEntry3d>()
        // The raw pieces are sorted before they are trimmed or parsed, so TicketIdComparator
        // compares whole "number|type|rate|letter" strings, including any spaces around the
        // commas.
        for (part in ticket.split(",").sortedWith(TicketIdComparator())) {
            // Padding with four empty strings makes fields[0..3] exist for any piece. For example,
            // "123|S" gives 123, S, "", "", "", "", so rate and letter are blank. An empty
            // tck_result splits to one empty piece and gives a single row of four blank cells.
            val fields = part.trim().split("|") + List(4) { "" }
            FragmentDispatchFunction(0, tickets).apply(TicketEntry3d(fields[0], fields[1], fields[2], fields[3]))
        }
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_ticket_results)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val gridLayout = dialog.findViewById<GridLayout>(R.id.ticketGridLayout2)
        // A second sort on the parsed entries. sortedWith is stable, so entries that are equal
        // under both selectors keep the order from the comparator sort above.
        for (entry in tickets.sortedWith(compareBy(HistoryEntryMapper(0) as (TicketEntry3d) -> Comparable<*>?, HistoryEntryMapper(1) as (TicketEntry3d) -> Comparable<*>?))) {
            for (text in listOf(entry.number, entry.type, entry.rate, entry.letter)) {
                gridLayout.addView(TextView(context).apply {
                    this.text = text
                    gravity = Gravity.CENTER
                    layoutParams = GridLayout.LayoutParams().apply {
                        // A width of 0 with a column weight of 1 lets the cells of a row share its
                        // width evenly. The margins are in pixels.
                        width = 0
                        columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                        setMargins(8, 8, 8, 8)
                    }
                })
            }
        }
        // The close listener gets the dialog itself, since the dialog is a local and no field
        // holds it.
        dialog.findViewById<View>(R.id.closeButton22).setOnClickListener(DialogClickListener(dialog, 1))
        dialog.show()
    }

    override fun getItemCount() = entries.size

    companion object {
        @JvmStatic
        fun onEntryClick(entry: ResultEntry22, adapter: HistoryFragmentAdapter, view: View) {
            // Opens the dialog for this row's comma-separated tck_result.
            adapter.showDialogWithTickets(entry.tck_result)
        }

        @JvmStatic
        fun onClaimClicked(adapter: HistoryFragmentAdapter, entry: ResultEntry22, holder: ViewHolder, view: View) {
            // With no token, no claim is sent and the button is left as it is.
            val token = adapter.token ?: return
            // The coroutine runs in the given lifecycle scope, so it is cancelled when that
            // lifecycle is destroyed.
            adapter.lifecycleScope.launch {
                // The barcode goes to submitClaim both on its own and inside ClaimRequest with the
                // adapter's username. The holder's claim button is passed along as well.
                submitClaim(adapter, entry.barcode, "Bearer $token", ClaimRequest(entry.barcode, adapter.username), holder.claimButton)
            }
        }

        @JvmStatic
        fun onDialogButtonClicked(dialog: Dialog, view: View) {
            dialog.dismiss()
        }

        @JvmStatic
        fun addTicketEntry(tickets: MutableList<TicketEntry3d>, entry: TicketEntry3d): Unit? {
            // Always returns Unit, which is non-null, after appending to the caller's list.
            tickets.add(entry)
            return Unit
        }

        @JvmStatic
        fun mapTicketEntry3dPrimary(entry: TicketEntry3d): Comparable<*>? = entry.letter

        @JvmStatic
        fun mapTicketEntry3dSecondary(entry: TicketEntry3d): Comparable<*>? = entry.type
    }
}
