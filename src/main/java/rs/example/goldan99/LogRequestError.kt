/*
 * Logs a failed network call and re-enables the buy button.
 */
package rs.example.goldan99

import android.util.Log

fun MainActivity.logRequestError(e: Exception) {
    Log.e("NetworkError", "Error: ${e.message}", e)
    buyButton.isEnabled = true
}
