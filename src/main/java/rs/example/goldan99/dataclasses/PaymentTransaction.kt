/*
 * Immutable payment transaction where every field except the Int id is a String, so amounts and
 * both balances stay text.
 */
package rs.example.goldan99.dataclasses

data class PaymentTransaction(

	val amount : String,
	val created_at : String,
	val id : Int,
	val new_balance : String,
	val old_balance : String,
	val order_id : String,
	val payment_data : String,
	val payment_id : String,
	val razorpay_signature : String,
	val receipt_id : String,
	val rrn : String,
	val updated_at : String,
	val username : String,
	val vpa : String
)
