/*
 * Turns a barcode-check HTTP response into a single boolean for onResult: true only for a 2xx
 * reply with a body whose status is true, otherwise false.
 */
package rs.example.goldan99

import retrofit2.Response
import rs.example.goldan99.dataclasses.BarcodeCheckResponse

internal fun handleBarcodeCheckResponse(response: Response<BarcodeCheckResponse>, onResult: (Boolean) -> Unit) {
    if (response.raw().isSuccessful) {
        val barcodeResponse = response.body()
        val isBarcodeUnique = barcodeResponse != null && barcodeResponse.status
        onResult(isBarcodeUnique)
    } else {
        println("Error checking barcode uniqueness: ${response.code()}")
        onResult(false)
    }
}
