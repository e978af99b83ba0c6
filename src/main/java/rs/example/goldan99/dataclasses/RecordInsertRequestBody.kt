/*
 * Carries integer quantity and amount with draw and result text for an insert.
 */
package rs.example.goldan99.dataclasses

data class RecordInsertRequestBody(
    val qty : Int,
    val amt : Int,
    val nxt_draw : String,
    val tck_result: String
)
