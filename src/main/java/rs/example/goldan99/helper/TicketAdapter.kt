package rs.example.goldan99.helper

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The 3D ticket basket: a row per ticket with a cancel button that hands the ticket to onCancel.
 */
class TicketAdapter(
    private val tickets: List<String>,
    private val onCancel: (String) -> Unit
) : RecyclerView.Adapter<TicketAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        TODO("issue 11: a basket row (ticket_layout: ticketTextView / textViewTicketValue, imageButtonCancel)")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        TODO("issue 11: bind a ticket; its cancel calls onCancel(ticket)")
    }

    override fun getItemCount() = tickets.size
}
