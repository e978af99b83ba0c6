/*
 * Pairs an order id and state with a Long amount and optional payment details.
 */
package rs.example.goldan99.dataclasses

data class OrderStatusResponse(
    val orderId: String,
    val state: String,
    val amount: Long,
    val paymentDetails: List<PaymentDetail>?
)
