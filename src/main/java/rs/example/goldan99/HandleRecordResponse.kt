/*
 * Interprets one record-insert response: a true status increments the shared success counter,
 * while a false status or an HTTP error is shown to the user; every branch re-enables the buy
 * button.
 */
package rs.example.goldan99

import android.util.Log
import kotlin.jvm.internal.Ref
import retrofit2.Response
import rs.example.goldan99.dataclasses.RecordInsertResponse

fun MainActivity.handleRecordResponse(
    response: Response<RecordInsertResponse>,
    successfulRequests: Ref.IntRef,
    totalRequests: Int
) {
    if (response.isSuccessful) {
        response.body()?.let { body ->
            if (body.status) {
                buyButton.isEnabled = true
                successfulRequests.element++
            } else {
                showCustomDialog("Could Not Place Bet: ${body.message}")
                buyButton.isEnabled = true
            }
        }
    } else {
        val errorBody = response.errorBody()?.string()
        Log.e("ErrorResponse", "Code: ${response.code()}, Body: $errorBody")
        showToast("Error: ${response.code()} - $errorBody")
        buyButton.isEnabled = true
    }
    // Checked after each response, so with totalRequests 3 the completion dialog, refresh and
    // balance reload fire on the third success.
    if (successfulRequests.element == totalRequests) {
        showCustomDialog("Bet Placed Successfully")
        refresh1()
        loginToken?.let { getBalance(it) }
        buyButton.isEnabled = true
    }
}
