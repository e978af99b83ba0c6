/*
 * Payload describing an order to create, with an integer amount, currency and receipt.
 */
package rs.example.goldan99.dataclasses

data class OrderRequest(
    val amount: Int,
    val currency: String,
    val receipt: String,
    val notes: Map<String, String>? = null,
    val partial_payment: Boolean? = null,
    val first_payment_min_amount: Int? = null
)
