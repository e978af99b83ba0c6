/*
 * Places one record per time value in turn, retrying each up to five times, then reports once.
 * Every attempt sends a body on the IO dispatcher and classifies the reply. Times that never
 * succeed collect in unsuccessfulTimeValues, which picks between the success dialog with refresh
 * and balance reload and a dialog naming the failed times.
 */
package rs.example.goldan99

import android.util.Log
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import retrofit2.Response
import rs.example.goldan99.dataclasses.RecordInsertRequestBody
import rs.example.goldan99.dataclasses.RecordInsertResponse

suspend fun MainActivity.sendTimeRecords(
    timeValues: List<String>,
    progressDialog: AlertDialog,
    tckResult: String,
    token: String
) {
    val unsuccessfulTimeValues = mutableListOf<String>()
    val totalRequests = timeValues.size
    var successfulRequests = 0
    for (timeValue in timeValues) {
        var attempts = 0
        val maxAttempts = 5
        var success = false
        // An attempt repeats only after a 500 whose error field mentions barcode, or after a
        // successful reply without a true status; every other failure breaks out at once.
        while (attempts < maxAttempts && !success) {
            attempts++
            Log.d("MainActivity", "Attempt $attempts for time $timeValue")
            progressDialog.show()
            // Integer division drops the remainder: qty 10 over 3 times sends 3 each, so 9 in
            // total.
            val requestBody = RecordInsertRequestBody(
                qty = qty.toInt() / timeValues.size,
                amt = amt.toInt() / timeValues.size,
                nxt_draw = timeValue,
                tck_result = tckResult
            )

            // A thrown exception becomes null, which falls to the final else and stops retrying
            // this time value.
            val response: Response<RecordInsertResponse>? = try {
                withContext(Dispatchers.IO) {
                    requestRecordInsert(token, requestBody)
                }
            } catch (e: Exception) {
                Log.e("MainActivity", "makePostRequest: Exception for $timeValue: $e")
                null
            }
            if (response != null && response.isSuccessful) {
                val body = response.body()
                if (body != null) {
                    if (body.status) {
                        successfulRequests++
                        success = true
                    }
                }
            } else if (response != null && response.code() == 500) {
                // Only a JSON body with an error field is inspected; a missing body, unparsable
                // JSON or a missing key ends the attempts.
                val errorBody = response.errorBody()?.string()
                if (errorBody != null) {
                    try {
                        val jsonObject = JSONObject(errorBody)
                        val errorMessage = jsonObject.getString("error")
                        // Only a barcode error is worth another attempt
                        if (errorMessage.contains("barcode", ignoreCase = true)) {
                            success = false
                        } else {
                            success = false
                            break
                        }
                    } catch (e: Exception) {
                        success = false
                        Log.e("MainActivity", "makePostRequest: Error parsing errorBody for $timeValue: $e")
                        break
                    }
                } else {
                    success = false
                    break
                }
            } else {
                success = false
                break
            }
        }
        // Times that used up five attempts or hit a non-retryable error land here.
        if (!success) {
            unsuccessfulTimeValues.add(timeValue)
        }
    }
    // Dismissed once after all times, although show is called on every attempt.
    progressDialog.dismiss()
    if (unsuccessfulTimeValues.isEmpty()) {
        showCustomDialog("$successfulRequests/$totalRequests Total Bet Placed Successfully ")
        refresh1()
        loginToken?.let { getBalance(it) }
    } else {
        showCustomDialog("These records were not inserted for times: ${unsuccessfulTimeValues.joinToString(", ")}", true)
    }
    buyButton.isEnabled = true
}
