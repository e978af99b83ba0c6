/*
 * Holds an Int srNo plus seven string fields, so quantity and amounts must be parsed before any
 * arithmetic.
 */
package rs.example.goldan99.dataclasses

data class ResultEntry2(
    val srNo: Int,
    val drawTime: String,
    val nxt_draw: String,
    val barcode: String,
    val ticketQuantity: String,
    val ticketAmt: String,
    val tck_result: String,
    val winAmt:String
)
