/*
 * Holds one user transaction record in read-only properties; every value is a String except
 * tck_result, which nests a TckResult object.
 */
package rs.example.goldan99.dataclasses

data class UserTransaction1(
    val balance: String,
    val barcode: String,
    val nxt_draw: String,
    val record_date: String,
    val tck_quantity: String,
    val tck_result: TckResult,
    val username: String,
    val win_amt: String,
    val win_qty: String,
    val win_result: String,

    val  tck_time:String,
    val  admin_commission:String,
    val  agent_commission:String,
    val  user_commission:String,
)
