/*
 * Immutable ticket record: barcode, quantity, amount, next draw and ticket time.
 */
package rs.example.goldan99.dataclasses

data class Data1(
    val id: Int,
    val barcode: String,
    val qty: Int,
    val amt: Int,
    val nxt_draw: String,
    val tck_time: String
)
