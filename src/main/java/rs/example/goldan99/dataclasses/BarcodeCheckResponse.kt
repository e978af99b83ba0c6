/*
 * Wraps a single Boolean status; equality and copy come from the data class.
 */
package rs.example.goldan99.dataclasses

data class BarcodeCheckResponse(
    val status: Boolean
)
