/*
 * Pairs a Boolean status with a message, with status first in constructor order.
 */
package rs.example.goldan99.dataclasses

data class CancelBarcodeResponse(
    val status: Boolean,
    val message: String
)
