package rs.example.goldan99

import kotlin.jvm.internal.Ref

/**
 * Passes on whatever value the reference holds when this is called.
 */
fun deliverUniqueBarcode(barcode: Ref.ObjectRef<String>, onResult: (String) -> Unit) {
    onResult(barcode.element)
}
