/*
 * Recomputes the ticket totals from pipe-separated ticket strings and shows every ticket,
 * unfiltered, in the recycler view through a new TicketAdapter.
 */
package rs.example.goldan99

import android.util.Log
import rs.example.goldan99.helper.TicketAdapter

suspend fun ThreeDGame.updateTicketGridLayoutUnfiltered() {
    total = ticketList.sumOf { ticket ->
        val parts = ticket.split("|")
        // A third field that isn't a number adds zero, so "a|b|x|A" counts as 0.
        parts[2].toIntOrNull() ?: 0
    }
    qty = ticketList.size.toString()   // count of all tickets
    amt = total.toString()
    val adapter = TicketAdapter(ticketList, onCancel = onCancel)
    ticketRecyclerView.adapter = adapter
    updateTotalWithDrawCount()
    Log.d("TicketList", "Updated RecyclerView with ${ticketList.size} tickets, total: $total, qty: $qty, amt: $amt, totalAllText: ${totalAllText.text}")
}
