/*
 * Holds one payment's transaction id, mode, amount and state, each nullable.
 */
package rs.example.goldan99.dataclasses

data class PaymentDetail(
    val transactionId: String?,
    val paymentMode: String?,
    val amount: Long?,
    val state: String?
)
