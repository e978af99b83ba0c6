/*
 * Lists a day's 2D tickets in a RecyclerView and shows one ticket's numbers in a dialog. Each bind
 * fills the row from a ResultEntry2, sets the claim button from a claimed_<barcode> flag in
 * user_prefs, and gives the result text and the button listeners built from the adapter, the entry
 * and the holder. The companion's static functions receive those values: one passes tck_result on
 * through FragmentDispatchFunction, one calls showDialogWithTickets, two dismiss a dialog, and one
 * launches claimTicket on the lifecycle scope. The dialog turns each comma-separated piece into
 * two grid cells.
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

    /**
     * Queried again on every bind, so a claimed flag stored after the list is shown applies the
     * next time the row is bound.
     */
    val sharedPreferences: SharedPreferences = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE)

    /**
     * Looks up the row's nine views once per inflated layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val srNo: TextView = itemView.findViewById(R.id.tv_sr_no2)
        val ticketTime: TextView = itemView.findViewById(R.id.tv_draw_time2)
        val drawTime: TextView = itemView.findViewById(R.id.tv_current_draw_time2)
        val barcode: TextView = itemView.findViewById(R.id.tv_barcode2)
        val quantity: TextView = itemView.findViewById(R.id.tv_ticket_quantity2)
        val amount: TextView = itemView.findViewById(R.id.tv_ticket_amt2)
        val result: TextView = itemView.findViewById(R.id.tv_ticket_result2)
        val winAmt: TextView = itemView.findViewById(R.id.tv_win_amt2)
        val claimButton: Button = itemView.findViewById(R.id.tv_take_winning2)
    }

    /**
     * Replaces the whole list and redraws every row. The lint warning about notifyDataSetChanged
     * is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<ResultEntry2>) {
        entries = newEntries
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.table_record_entry, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView passes a position below entries.size, the value getItemCount returns.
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
        // The button's enabled state and its label are both reset on each bind, so a recycled
        // holder does not carry over another barcode's state.
        holder.claimButton.isEnabled = !claimed
        holder.claimButton.setText(if (claimed) R.string.claimed else R.string.claim)
        holder.result.setOnClickListener(DispatchingClickListener(this, entry, 5))
        holder.claimButton.setOnClickListener(ViewHolderClickListener(this, entry, holder, 3))
    }

    // The ticket's entries in a dialog, a number and its quantity a row, sorted as the comparator says
    private fun showDialogWithTickets(ticket: String) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.grid2)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val gridLayout = dialog.findViewById<GridLayout>(R.id.ticketGridLayout2)
        // The pieces are compared untrimmed, exactly as they appear between the commas.
        for (entry in ticket.split(",").sortedWith(PopulateTicketDataComparator())) {
            // The first four characters form one cell and the rest form the next. For example,
            // "10452" gives "1045" and "2", and " 10452" gives " 104" and "52". A piece shorter
            // than four characters gives itself and an empty cell, and an empty tck_result gives
            // one row of two blanks.
            for (text in listOf(entry.take(4), entry.drop(4))) {
                gridLayout.addView(TextView(context).apply {
                    this.text = text
                    gravity = Gravity.CENTER
                    layoutParams = GridLayout.LayoutParams().apply {
                        // A width of 0 with a column weight of 1 shares each row's width evenly
                        // between its cells. The margins are in pixels.
                        width = 0
                        columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
                        setMargins(8, 8, 8, 8)
                    }
                })
            }
        }
        // The listener holds the dialog, since no field keeps a reference to it.
        dialog.findViewById<View>(R.id.closeButton22).setOnClickListener(DialogClickListener(dialog, 2))
        dialog.show()
    }

    override fun getItemCount() = entries.size

    companion object {
        @JvmStatic
        fun onEntryClick(adapter: HistoryPlayWinFragmentAdapter, entry: ResultEntry2, view: View) {
            // Passes only the row's tck_result on, with the adapter; the entry's other fields are
            // not used here.
            FragmentDispatchFunction(3, adapter).apply(entry.tck_result)
        }

        @JvmStatic
        fun onClaimClicked(adapter: HistoryPlayWinFragmentAdapter, entry: ResultEntry2, holder: ViewHolder, view: View) {
            // Without a token the click does nothing.
            val token = adapter.token ?: return
            // Runs in the adapter's lifecycle scope, so the call is cancelled when that lifecycle
            // ends.
            adapter.lifecycleScope.launch {
                // The barcode is passed on its own and inside ClaimRequest with the adapter's
                // username. The holder's claim button is passed as well.
                claimTicket(entry.barcode, adapter, "Bearer $token", ClaimRequest(entry.barcode, adapter.username), holder.claimButton)
            }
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
        fun showTicketDialog(adapter: HistoryPlayWinFragmentAdapter, value: String): Unit? =
            adapter.showDialogWithTickets(value)
    }
}
