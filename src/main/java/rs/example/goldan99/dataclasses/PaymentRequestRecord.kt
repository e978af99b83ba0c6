/*
 * Immutable payment request; every field, the amount included, is a String.
 */
package rs.example.goldan99.dataclasses

data class PaymentRequestRecord(

	val amount : String,
	val created_at : String,
	val reference_id : String,
	val status : String,
	val username : String
)
