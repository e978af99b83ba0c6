/*
 * Immutable order record with snake_case fields: amount paid and due, status, attempt count,
 * nullable notes and a Long creation time.
 */
package rs.example.goldan99.dataclasses

data class OrderResponse(
    val id: String,
    val entity: String,
    val amount: Int,
    val amount_paid: Int,
    val amount_due: Int,
    val currency: String,
    val receipt: String,
    val status: String,
    val attempts: Int,
    val notes: Map<String, String>?,
    val created_at: Long
)
