/*
 * Sends one record insert and hands the outcome to the main thread: an exception goes to
 * logRequestError and ends the call, otherwise handleRecordResponse evaluates the response and
 * updates the shared counter.
 */
package rs.example.goldan99

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import rs.example.goldan99.dataclasses.RecordInsertRequestBody
import rs.example.goldan99.dataclasses.RecordInsertResponse
import rs.example.goldan99.helper.RetrofitClient4

suspend fun MainActivity.sendRecord(
    token: String,
    requestBody: RecordInsertRequestBody,
    successfulRequests: Ref.IntRef,
    totalRequests: Int
) {
    val response: Response<RecordInsertResponse> = try {
        RetrofitClient4.instance.recordData("Bearer $token", requestBody)
    } catch (e: Exception) {
        // Switches to Main because both handlers touch buyButton and show UI feedback.
        withContext(Dispatchers.Main) {
            logRequestError(e)
        }
        return
    }
    withContext(Dispatchers.Main) {
        handleRecordResponse(response, successfulRequests, totalRequests)
    }
}
