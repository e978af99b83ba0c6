package rs.example.goldan99

import android.util.Log

// Helper function to cancel ticket
fun ThreeDGame.cancelTicket(ticket: String, game: ThreeDGame, chosenRate: Int) {
    Log.d("TicketList", "Cancel clicked for ticket: $ticket")
    // Expected format is "permutation|type|rate|letter". Entries with fewer than four fields are
    // ignored.
    val parts = ticket.split("|")

    if (parts.size < 4) {
        Log.w("TicketList", "Invalid ticket format for cancel: $ticket")
        return
    }

    val clickedPart = parts[0]
    val type        = parts[1]
    // A non-numeric rate becomes 0, so removing the A group would then leave the total unchanged.
    val rate        = parts[2].toIntOrNull() ?: 0
    val letter      = parts[3]

    // Cancelling an A ticket removes every A, B and C entry with the same permutation, type and
    // rate text. The parsed rate is subtracted once per removed entry.
    if (letter == "A") {
        val related = game.ticketList.filter { entry ->
            val ep = entry.split("|")
            ep.size >= 4 &&
                    ep[0] == clickedPart &&
                    ep[1] == type &&
                    ep[2] == parts[2] &&
                    ep[3] in listOf("A", "B", "C")
        }
        related.forEach {
            game.ticketList.remove(it)
            game.editTextTickets.remove(it)
            game.total -= rate
            Log.d("TicketList", "Removed related ticket: $it")
        }
    } else {
        // Non-type-A: remove just that ticket, subtract rate
        game.ticketList.remove(ticket)
        game.editTextTickets.remove(ticket)
        // Other letters subtract the chosenRate argument instead of the parsed rate.
        game.total -= chosenRate
    }

    // Update counts and UI
    game.qty = game.ticketList.size.toString()
    game.amt = game.total.toString()
    game.totalAllText.text = game.total.toString()

    // Clean up validPermutations only if the permutation is gone
    if (game.ticketList.none { it.startsWith("$clickedPart|") }) {
        game.validPermutations.remove(clickedPart)
        game.originalTicketList.removeAll { SwitchFunction1(0, clickedPart).invoke(it) == true }
        Log.d("TicketList", "Removed permutation: $clickedPart from validPermutations and originalTicketList")
    }

    // Refresh UI
    game.updateTicketGridLayout("CancelButton:$ticket")
}
