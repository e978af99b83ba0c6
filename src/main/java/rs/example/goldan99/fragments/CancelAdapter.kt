/*
 * Shows cancellable tickets in a RecyclerView and cancels them through a bearer-authenticated
 * network call, either one ticket from a row button or all tickets in sequence. The entries list
 * is the shared state: updateEntries replaces it, cancelTicket removes a ticket from it after each
 * success, and every change triggers a full rebind. The isBulkCanceling flag is set while a bulk
 * run is in progress. Row binding reads it to disable buttons, and onCancelClicked reads it to
 * ignore taps. Both cancel paths launch coroutines in the owner's lifecycleScope, so running
 * requests end with that lifecycle.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import java.net.SocketTimeoutException
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.CancelBarcodeRequest
import rs.example.goldan99.dataclasses.CancelTicketData
import rs.example.goldan99.helper.RetrofitClient4

class CancelAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val token: String,
    private val username: String,
    private val context: Context
) : RecyclerView.Adapter<CancelAdapter.CancelViewHolder>() {

    /**
     * Changed in place by updateEntries and removeEntry, and read directly by getItemCount and
     * onBindViewHolder.
     */
    private var entries: MutableList<CancelTicketData> = mutableListOf()
    /**
     * True only while cancelAllTickets is running; rows bound during that time show a disabled
     * button.
     */
    private var isBulkCanceling = false

    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<CancelTicketData>) {
        // Clearing before adding makes the list mirror newEntries exactly, so an empty argument
        // leaves no rows.
        entries.clear()
        entries.addAll(newEntries)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun removeEntry(barcode: String) {
        entries.removeAll { CancelTicketFunction(barcode, 0).apply(it) == true }
        // A full refresh also renumbers the serial column, because bind derives that number from
        // each row's position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CancelViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.cancel_ticket_record_entry, parent, false)
        return CancelViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: CancelViewHolder,
        position: Int
    ) {
        holder.bind(entries[position])

        // Setting alternating background colors
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(
                holder.itemView.context.getColor(R.color.faint_grey)
            )
        } else {
            holder.itemView.setBackgroundColor(holder.itemView.context.getColor(R.color.dark_grey))
        }
    }

    override fun getItemCount(): Int = entries.size

    @SuppressLint("SetTextI18n")
    suspend fun cancelTicket(
        barcode: String,
        cancelButton: Button?,
        isBulkOperation: Boolean = false
    ): Boolean {
        // The row's button is disabled and relabelled before the request so the same ticket cannot
        // be sent twice from it. In bulk mode the button is null and this step is skipped.
        cancelButton?.isEnabled = false
        cancelButton?.text = "Cancelling"

        val request = CancelBarcodeRequest(
            barcode = barcode
        )
        val authHeader = "Bearer $token"

        // Returns true only when the server reports status true. Every failure path returns false
        // and shows a toast unless isBulkOperation is set.
        return try {
            val response = RetrofitClient4.instance.cancelTicketByBarcode3d(authHeader, request)
            if (response.status) {
                if (!isBulkOperation) {
                    Toast.makeText(cancelButton?.context ?: context, response.message, Toast.LENGTH_SHORT).show()
                }
                // Removal happens only on success, so tickets that failed stay listed and can be
                // retried.
                removeEntry(barcode)
                true
            } else {
                Log.e("CancelAdapter", "Request failed: ${response.message}")
                if (!isBulkOperation) {
                    Toast.makeText(cancelButton?.context ?: context, "Failed to cancel ticket: ${response.message}", Toast.LENGTH_SHORT).show()
                }
                false
            }
        } catch (e: SocketTimeoutException) {
            Log.e("CancelAdapter", "Timeout Error: ${e.message}")
            if (!isBulkOperation) {
                Toast.makeText(cancelButton?.context ?: context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            }
            false
        } catch (e: Exception) {
            Log.e("CancelAdapter", "Error: ${e.message}")
            if (!isBulkOperation) {
                Toast.makeText(cancelButton?.context ?: context, "An error occurred: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            false
        } finally {
            cancelButton?.isEnabled = true
            cancelButton?.text = "Cancel"
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun cancelAllTickets(onComplete: () -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            isBulkCanceling = true
            notifyDataSetChanged() // Disable all buttons

            // A snapshot is needed because each successful cancelTicket removes from entries.
            // Iterating the live list while it shrinks would throw or skip items.
            val ticketsToCancel = entries.toList() // Create a copy of the list
            var allSuccessful = true

            // Calls run one after another because cancelTicket suspends, and one failure does not
            // stop the remaining tickets.
            ticketsToCancel.forEach { entry ->
                // Pass null for cancelButton and true for isBulkOperation
                val result = cancelTicket(entry.barcode, null, true)
                if (!result) allSuccessful = false
            }

            // For example, three tickets with one failure show the second toast, while an empty
            // list shows no toast at all.
            if (allSuccessful && ticketsToCancel.isNotEmpty()) {
                Toast.makeText(context, "All tickets canceled successfully", Toast.LENGTH_SHORT).show()
            } else if (ticketsToCancel.isNotEmpty()) {
                Toast.makeText(context, "Some tickets failed to cancel", Toast.LENGTH_SHORT).show()
            }

            isBulkCanceling = false
            // The flag is cleared before this rebind so buttons come back enabled, and onComplete
            // runs afterwards.
            notifyDataSetChanged() // Re-enable buttons
            onComplete()
        }
    }

    inner class CancelViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        private val srNo: TextView = itemView.findViewById(R.id.tv_sr_no3)
        private val barcode: TextView = itemView.findViewById(R.id.tv_barcode3)
        private val ticketQuantity: TextView = itemView.findViewById(R.id.tv_ticket_quantity3)
        private val ticketPoints: TextView = itemView.findViewById(R.id.tv_ticket_points3)
        private val ticketAmount: TextView = itemView.findViewById(R.id.tv_ticket_amt3)
        private val drawTime: TextView = itemView.findViewById(R.id.tv_draw_time3)
        private val dateAndTime: TextView = itemView.findViewById(R.id.tv_date_and_time3)
        val cancelButton: Button = itemView.findViewById(R.id.tv_cancel3)

        @SuppressLint("SetTextI18n")
        fun bind(entry: CancelTicketData) {
            // The serial number is one-based, so position 0 shows 1.
            srNo.text = (adapterPosition + 1).toString()
            barcode.text = entry.barcode
            ticketQuantity.text = entry.qty.toString()
            ticketPoints.text = entry.amt.toString()
            // The amount column is hidden for every row, and the points column shows entry.amt.
            ticketAmount.visibility = View.GONE
            drawTime.text = entry.nxt_draw
            dateAndTime.text = entry.tck_time

            cancelButton.isEnabled = !isBulkCanceling
            cancelButton.setOnClickListener(ViewHolderClickListener(this@CancelAdapter, entry, this, 0))
        }
    }

    companion object {
        /**
         * Exact, case-sensitive comparison of the stored barcode with the given one.
         */
        @JvmStatic
        fun matchesBarcode(barcode: String, entry: CancelTicketData) = entry.barcode == barcode

        @JvmStatic
        fun onCancelClicked(adapter: CancelAdapter, entry: CancelTicketData, holder: CancelViewHolder, view: View) = with(adapter) {
            // Taps during a bulk run are dropped here, in addition to the button being disabled in
            // bind.
            if (!isBulkCanceling) {
                lifecycleOwner.lifecycleScope.launch {
                    cancelTicket(entry.barcode, holder.cancelButton, false)
                }
            }
        }
    }
}
