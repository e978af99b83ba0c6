/*
 * Immutable record: commissions are Double, amount and quantity Int, and every date or time field
 * a plain String.
 */
package rs.example.goldan99.dataclasses

data class InsertedThreeDRecord(

    val admin_commi: Double,
    val agent_commi: Double,
    val amt: Int,
    val created_at: String,
    val draw_time: String,
    val id: Int,
    val nxt_draw: String,
    val qty: Int,
    val record_date: String,
    val tck_result: String,
    val updated_at: String,
    val user_commi: Double,
    val username: String
)
