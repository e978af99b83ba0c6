/*
 * Bundles ten string fields into one immutable value; amounts, quantities and times stay unparsed
 * text.
 */
package rs.example.goldan99.dataclasses

data class SendRecordsRequest1(
    val lottery_name: String,
    val amt: String,
    val nxt_draw: String,
    val tck_time: String,
    val qty: String,
    val username: String,
    val tck_qty: String,
    val record_date: String,
    val openclose: String,
    val barcode: String
)
