package rs.example.goldan99

/**
 * Passes on the barcode it is given.
 */
fun deliverUniqueBarcode(barcode: String, onResult: (String) -> Unit) {
    onResult(barcode)
}
