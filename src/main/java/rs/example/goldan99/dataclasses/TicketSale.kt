/*
 * Groups six values: an Int id and five strings, including barcode.
 */
package rs.example.goldan99.dataclasses

data class TicketSale(
    val amt: String,
    val barcode: String,
    val id: Int,
    val nxt_draw: String,
    val qty: String,
    val tck_time: String
)
