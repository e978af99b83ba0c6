/*
 * Holds one ticket record; every field, even qty and amt, is a String needing parsing for
 * arithmetic.
 */
package rs.example.goldan99.dataclasses

data class Ticket(
    val id: String,
    val username: String,
    val barcode: String,
    val record_date: String,
    val nxt_draw: String,
    val lottery_name: String,
    val tck_time: String,
    val qty: String,
    val amt: String,
    val openclose: String,
    val cancle_tck: String
)
