/*
 * Wraps a list of PaymentRequestRecord entries with a message and a status flag.
 */
package rs.example.goldan99.dataclasses

data class PaymentShowResponse(
    val `data`: List<PaymentRequestRecord>,
    val message: String,
    val status: Boolean
)
