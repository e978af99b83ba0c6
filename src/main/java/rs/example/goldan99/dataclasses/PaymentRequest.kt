/*
 * Carries a username, an Int amount, and string ids, payment data, signature, vpa and rrn.
 */
package rs.example.goldan99.dataclasses

data class PaymentRequest(
    val username: String,
    val amount: Int,
    val order_id: String,
    val receipt_id: String,
    val payment_id: String,
    val payment_data: String,
    val razorpay_signature: String,
    val vpa: String,
    val rrn: String
)
