package rs.example.goldan99.helper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import rs.example.goldan99.R

/**
 * The 3D ticket basket: a row per ticket with a cancel button that hands the ticket to onCancel.
 */
class TicketAdapter(
    private val tickets: List<String>,
    private val onCancel: (String) -> Unit
) : RecyclerView.Adapter<TicketAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ticketTextView: TextView = itemView.findViewById(R.id.ticketTextView)
        val textViewTicketValue: TextView = itemView.findViewById(R.id.textViewTicketValue)
        val imageButtonCancel: ImageButton = itemView.findViewById(R.id.imageButtonCancel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.ticket_layout, parent, false))

    // A ticket is "number|type|rate|letter": the row shows letter, number and type, then the rate.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ticket = tickets[position]
        val parts = ticket.split("|")
        holder.ticketTextView.text = "${parts[3]}   ${parts[0]}   ${parts[1]}"
        holder.textViewTicketValue.text = parts[2]
        holder.imageButtonCancel.setOnClickListener { onCancel(ticket) }
    }

    override fun getItemCount() = tickets.size
}
