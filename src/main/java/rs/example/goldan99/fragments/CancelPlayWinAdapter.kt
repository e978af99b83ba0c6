/*
 * Shows cancellable tickets in a RecyclerView and cancels them through a remote service, either
 * one at a time from a row's button or all at once. Each cancel runs in the lifecycle owner's
 * coroutine scope and calls the Retrofit endpoint with the bearer token. On success it removes the
 * ticket from the shared entries list and redraws the list. A bulk run sets isBulkCanceling for
 * its whole duration, which disables row buttons, silences per-ticket toasts and replaces them
 * with one summary toast before onComplete. The list starts empty until updateEntries supplies
 * data.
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

class CancelPlayWinAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val token: String,
    private val username: String,
    private val context: Context
) : RecyclerView.Adapter<CancelPlayWinAdapter.CancelViewHolder>() {
    /**
     * Backing list for every row; updateEntries replaces it and removeEntry shrinks it.
     */
    private var entries: MutableList<CancelTicketData> = mutableListOf()

    // While true, single-ticket cancel buttons are disabled and ignored
    private var isBulkCanceling = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CancelViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.cancel_ticket_record_entry, parent, false)
        return CancelViewHolder(view)
    }
    override fun onBindViewHolder(holder: CancelViewHolder, position: Int) {
        val entry = entries[position]
        holder.bind(entry)
    }
    override fun getItemCount(): Int = entries.size
    inner class CancelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val srNo: TextView = itemView.findViewById(R.id.tv_sr_no3)
        private val barcode: TextView = itemView.findViewById(R.id.tv_barcode3)
        private val ticketQuantity: TextView = itemView.findViewById(R.id.tv_ticket_quantity3)
        private val ticketPoints: TextView = itemView.findViewById(R.id.tv_ticket_points3)
        private val ticketAmt: TextView = itemView.findViewById(R.id.tv_ticket_amt3)
        private val drawTime: TextView = itemView.findViewById(R.id.tv_draw_time3)
        private val dateAndTime: TextView = itemView.findViewById(R.id.tv_date_and_time3)
        val cancelButton: Button = itemView.findViewById(R.id.tv_cancel3)
        @SuppressLint("SetTextI18n")
        fun bind(entry: CancelTicketData) {
            // Numbering comes from the row position, so position 0 shows "1". Every removal
            // redraws the whole list, so numbers close up again.
            srNo.text = (adapterPosition + 1).toString()
            barcode.text = entry.barcode
            // The points column is hidden on every row.
            ticketPoints.visibility = View.GONE
            ticketQuantity.text = entry.qty.toString()
            ticketAmt.text = entry.amt.toString()
            drawTime.text = entry.nxt_draw
            dateAndTime.text = entry.tck_time
            // Enablement is read only at bind time, which is why the bulk path calls
            // notifyDataSetChanged on start and finish so visible rows rebind.
            cancelButton.isEnabled = !isBulkCanceling
            cancelButton.setOnClickListener {
                onCancelClicked(this@CancelPlayWinAdapter, entry, this@CancelViewHolder, it)
            }
        }
    }
    /**
     * Returns true only when the service reports status true; timeouts, other exceptions and
     * refusals all return false. The button is null in bulk mode, so every button update becomes a
     * no-op.
     */
    @SuppressLint("SetTextI18n")
    private suspend fun cancelTicket(
        barcodeValue: String,
        button: Button?,
        isBulkCancel: Boolean = false
    ): Boolean {
        button?.isEnabled = false
        button?.text = "Cancelling"

        val requestBody = CancelBarcodeRequest(barcode = barcodeValue)
        val bearerToken = "Bearer $token"

        return try {
            val response = RetrofitClient4.instance.cancelTicketByBarcode2d(bearerToken, requestBody)

            if (response.status) {
                if (!isBulkCancel) {
                    // Falls back to the adapter's context when there is no button, as in bulk
                    // mode.
                    Toast.makeText(button?.context ?: context, response.message, Toast.LENGTH_SHORT).show()
                }
                // Success removes every row with this barcode, which redraws the list.
                removeEntry(barcodeValue)
                true
            } else {
                Log.e("CancelAdapter", "Request failed: ${response.message}")
                if (!isBulkCancel) {
                    Toast.makeText(button?.context ?: context, "Failed to cancel ticket: ${response.message}", Toast.LENGTH_SHORT).show()
                }
                false
            }
        } catch (e: SocketTimeoutException) {
            Log.e("CancelAdapter", "Timeout Error: ${e.message}")
            if (!isBulkCancel) {
                Toast.makeText(button?.context ?: context, "Request timed out. Please try again.", Toast.LENGTH_SHORT).show()
            }
            false
        } catch (e: Exception) {
            Log.e("CancelAdapter", "Error: ${e.message}")
            if (!isBulkCancel) {
                Toast.makeText(button?.context ?: context, "An error occurred: ${e.message}", Toast.LENGTH_SHORT).show()
            }
            false
        } finally {
            // Runs on success too, restoring the label even though the row is usually removed
            // right after.
            button?.isEnabled = true
            button?.text = "Cancel"
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun cancelAllTickets(onComplete: () -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            isBulkCanceling = true
            notifyDataSetChanged()
            var allSuccessful = true
            // Snapshot copy, because each successful cancelTicket removes items from entries while
            // the loop is still running.
            val ticketsToCancel = entries.toList()
            for (entry in ticketsToCancel) {
                // Tickets are cancelled one after another, and a failure does not stop the
                // remaining ones.
                val success = cancelTicket(entry.barcode, null, isBulkCancel = true)
                if (!success) {
                    allSuccessful = false
                }
            }
            // With 3 tickets and 1 failure, this shows "Some tickets failed". An empty list shows
            // no toast but still clears the flag and calls onComplete.
            if (allSuccessful && ticketsToCancel.isNotEmpty()) {
                Toast.makeText(context, "All tickets canceled successfully", Toast.LENGTH_SHORT).show()
            } else if (ticketsToCancel.isNotEmpty()) {
                Toast.makeText(context, "Some tickets failed to cancel", Toast.LENGTH_SHORT).show()
            }
            isBulkCanceling = false
            notifyDataSetChanged()
            onComplete()
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    fun removeEntry(barcode: String) {
        // Removes every entry for which the predicate returns true, so duplicate barcodes all
        // disappear together.
        entries.removeAll { CancelTicketFunction(barcode, 1).apply(it) == true }
        notifyDataSetChanged()
    }
    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<CancelTicketData>) {
        entries.clear()
        entries.addAll(newEntries)
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun isSameBarcode(barcode: String, entry: CancelTicketData) = entry.barcode == barcode

        @JvmStatic
        fun onCancelClicked(adapter: CancelPlayWinAdapter, entry: CancelTicketData, holder: CancelViewHolder, view: View) = with(adapter) {
            if (!isBulkCanceling) {
                lifecycleOwner.lifecycleScope.launch {
                    cancelTicket(entry.barcode, holder.cancelButton)
                }
            }
        }
    }
}
