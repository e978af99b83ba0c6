/*
 * Immutable record of one past ticket, grouping its reprint, draw and ticket times, quantities,
 * amounts, winnings and barcode text.
 */
package rs.example.goldan99.dataclasses

data class OldTicketResult(
    val reprint: String,
    val date: String,
    val name: String,
    val drawTime: String,
    val ticketTime: String,
    val ticketQty: Int,
    val ticketAmt: Double,
    val lotteryCount: String,
    val winQty: Int,
    val winAmt: Double,
    val openClose: String,
    val barcode: String
)
