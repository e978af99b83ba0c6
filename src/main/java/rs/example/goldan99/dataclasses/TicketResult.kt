/*
 * Holds a ticket result; unlike Ticket, quantity is Int and amount Double.
 */
package rs.example.goldan99.dataclasses

data class TicketResult(
    val reprint: String,
    val date: String,
    val name: String,
    val barcode: String,
    val drawTime: String,
    val ticketQty: Int,
    val ticketAmt: Double,
    val openClose: String
)
