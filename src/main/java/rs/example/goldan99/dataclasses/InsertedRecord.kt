/*
 * Carries ten read-only fields; user_commi and agent_commi are Double, while qty, amt and id are
 * Int values.
 */
package rs.example.goldan99.dataclasses

data class InsertedRecord(
    val username : String,
    val qty : Int,
    val amt : Int,
    val nxt_draw : String,
    val draw_time : String,
    val barcode : String,
    val tck_result : String,
    val user_commi : Double,
    val agent_commi : Double,
    val id : Int
)
