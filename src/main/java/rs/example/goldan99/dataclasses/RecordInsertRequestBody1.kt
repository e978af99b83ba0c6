/*
 * Has the same four fields as RecordInsertRequestBody but is a separate type.
 */
package rs.example.goldan99.dataclasses

data class RecordInsertRequestBody1(
        val qty : Int,
        val amt : Int,
        val nxt_draw : String,
        val tck_result: String
)
