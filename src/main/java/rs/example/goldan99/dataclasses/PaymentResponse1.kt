/*
 * A short reply holding a status flag and a message, both non-null.
 */
package rs.example.goldan99.dataclasses

data class PaymentResponse1(
    val status: Boolean,
    val message : String
)
