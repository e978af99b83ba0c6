/*
 * Holds one record's ticket, draw, commission, balance and win fields, each kept as a String.
 */
package rs.example.goldan99.dataclasses

 /**
  * Carries no serialization annotations, so if Gson maps it, each property name must match its
  * JSON key exactly, and renaming one breaks that mapping.
  */
 data class recordsItem(
     val admin_commission: String,
     val agent_commission: String,
     val amount: String,
     val barcode: String,
     val id: String,
     val nxt_draw: String,
     val record_date: String,
     val tck_quantity: String,
     val tck_result: String,
     val tck_time: String,
     val user_commission: String,
     val username: String,
     val user_current_balance: String,
     val win_amt: String,
     val win_qty: String,
     val win_result: String
 )
