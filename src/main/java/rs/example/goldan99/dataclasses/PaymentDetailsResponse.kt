/*
 * Wraps PaymentTransaction items with a message and a status flag.
 */
package rs.example.goldan99.dataclasses

data class PaymentDetailsResponse(
    val data: List<PaymentTransaction>,
    val message: String,
    val status: Boolean
)
