/*
 * Holds add_payment_number together with a number typed as Long, unlike WhatsApp1Item's String.
 */
package rs.example.goldan99.dataclasses

data class WhatsAppItemX(
    val add_payment_number: String,
    val number: Long
)
