/*
 * Sends the barcode check through the shared Retrofit client, then switches to the main dispatcher
 * so the handler and onResult run on the UI thread.
 */
package rs.example.goldan99

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.example.goldan99.helper.RetrofitClient4

suspend fun checkBarcodeUniqueness(checkRequestBody: Map<String, String>, onResult: (Boolean) -> Unit) {
    val response = RetrofitClient4.getInstance().checkBarcode(checkRequestBody)
    withContext(Dispatchers.Main) {
        // Check the Response
        handleBarcodeCheckResponse(response, onResult)
    }
}
