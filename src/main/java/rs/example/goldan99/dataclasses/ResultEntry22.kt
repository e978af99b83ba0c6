/*
 * Holds one row: an Int serial number plus seven text fields, amounts included.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry22(
    val srNo: Int,
    val drawTime: String,
    val nxt_draw: String,
    val barcode: String,
    val ticketQuantity: String,
    val ticketAmt: String,
    val tck_result: String,
    val winAmt: String,
)
