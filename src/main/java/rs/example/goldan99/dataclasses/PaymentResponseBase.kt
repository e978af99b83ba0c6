/*
 * Holds one payment as an immutable value, with amount, fee and tax as Int, creation time as Long,
 * and acquirer details nested in AcquirerData1.
 */
package rs.example.goldan99.dataclasses

/**
 * Only invoice_id, refund_status, email and the five error fields may be null.
 */
data class PaymentResponseBase(
    val id: String,
    val entity: String,
    val amount: Int,
    val currency: String,
    val status: String,
    val order_id: String,
    val invoice_id: String?,
    val international: Boolean,
    val amount_refunded: Int,
    val refund_status: String?,
    val captured: Boolean,
    val description: String,
    val email: String?,
    val contact: String,
    val notes: List<Any>,
    val fee: Int,
    val tax: Int,
    val error_code: String?,
    val error_description: String?,
    val error_source: String?,
    val error_step: String?,
    val error_reason: String?,
    val acquirer_data:  AcquirerData1,
    val created_at: Long
)
