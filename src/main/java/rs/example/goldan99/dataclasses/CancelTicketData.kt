/*
 * Describes a ticket to cancel; unlike the other records, id, qty and amt are Ints.
 */
package rs.example.goldan99.dataclasses

data class CancelTicketData(
    val id: Int,
    val barcode: String,
    val qty: Int,
    val amt: Int,
    val nxt_draw: String,
    val tck_time: String
)
