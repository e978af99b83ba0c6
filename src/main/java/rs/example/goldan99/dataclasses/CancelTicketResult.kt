/*
 * Holds one ticket record as ten String fields, so qty, amt and the date and time values are not
 * typed as numbers or dates.
 */
package rs.example.goldan99.dataclasses

data class CancelTicketResult(
    val id: String,
    val username: String,
    val barcode: String,
    val record_date: String,
    val nxt_draw: String,
    val lottery_name: String,
    val tck_time: String,
    val qty: String,
    val amt: String,
    val openclose: String
)
