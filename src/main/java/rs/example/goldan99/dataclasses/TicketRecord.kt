/*
 * Has TicketSale's fields plus tck_result, win_amount and username, but types barcode as Any, not
 * String.
 */
package rs.example.goldan99.dataclasses

data class TicketRecord(
    val amt: String,
    val barcode: Any,
    val id: Int,
    val nxt_draw: String,
    val qty: String,
    val tck_result: String,
    val tck_time: String,
    val username: String,
    val win_amount: String
)
