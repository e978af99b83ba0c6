package rs.example.goldan99

import android.util.Log
import rs.example.goldan99.helper.TicketAdapter

/**
 * Totals and qty always count every ticket, even when the displayed list is filtered.
 */
suspend fun ThreeDGame.updateTicketGridLayoutFiltered() {
    // Sums the third field; "a|b|5|A" and "a|b|x|B" give total 5, qty "2".
    total = ticketList.sumOf { ticket ->
        val parts = ticket.split("|")
        parts[2].toIntOrNull() ?: 0
    }
    qty = ticketList.size.toString()   // count of all tickets
    amt = total.toString()
    val typeList = ticketList
        .mapNotNull { it.split("|").getOrNull(3) }
        .toSet()

    val containsA = typeList.contains("A")
    val containsB = typeList.contains("B")
    val containsC = typeList.contains("C")

    // True only when A, B and C are all present.
    val hasOnlyOneType = (containsA && containsB && containsC)
    val hasTwoTypes =
        (containsA && containsB) || (containsA && containsC) || (containsB && containsC)

    // Choose list based on conditions
    val filteredList = if (hasOnlyOneType || hasTwoTypes) {
        // Keeps the A tickets, each standing for its B and C twins, and the tickets with no A twin.
        ticketList.filter { it.endsWith("|A") || "${it.substringBeforeLast('|')}|A" !in ticketList }
    } else {
        ticketList
    }

    val adapter = TicketAdapter(filteredList, onCancel = onCancel)
    ticketRecyclerView.adapter = adapter
    updateTotalWithDrawCount()
    Log.d("TicketList", "Updated RecyclerView with ${filteredList.size} tickets (filtered), total: $total, qty: $qty, amt: $amt, totalAllText: ${totalAllText.text}")
}
