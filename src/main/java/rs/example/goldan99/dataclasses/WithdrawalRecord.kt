/*
 * Immutable withdrawal entry; only the amount is an Int, the rest String.
 */
package rs.example.goldan99.dataclasses

data class WithdrawalRecord(

	val created_at : String,
	val mob : String,
	val amt : Int,
	val pay_rrn_number : String,
	val status : String,
	val username : String
)
