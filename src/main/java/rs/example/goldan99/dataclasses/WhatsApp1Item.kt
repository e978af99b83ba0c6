/*
 * Read-only record with an Int id, String number, add_payment_number and timestamps.
 */
package rs.example.goldan99.dataclasses

data class WhatsApp1Item(
    val add_payment_number: String,
    val created_at: String,
    val id: Int,
    val number: String,
    val updated_at: String
)
