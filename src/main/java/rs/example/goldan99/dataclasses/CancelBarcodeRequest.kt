/*
 * Wraps one barcode String; no format or emptiness check happens here.
 */
package rs.example.goldan99.dataclasses

data class CancelBarcodeRequest(
    val barcode: String
)
