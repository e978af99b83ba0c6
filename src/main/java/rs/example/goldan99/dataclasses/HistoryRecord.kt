/*
 * Immutable ticket history entry with Data1's fields plus username, tck_result and a String
 * win_amount.
 */
package rs.example.goldan99.dataclasses

data class HistoryRecord(
    val amt: Int,
    val barcode: String,
    val id: Int,
    val nxt_draw: String,
    val win_amount: String,
    val qty: Int,
    val tck_time: String,
    val username: String,
    val tck_result: String
)
