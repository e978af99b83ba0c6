/*
 * Sends one record-insert request through RetrofitClient4, prefixing the token with "Bearer ", and
 * returns the raw response without checking its status.
 */
package rs.example.goldan99

import retrofit2.Response
import rs.example.goldan99.dataclasses.RecordInsertRequestBody
import rs.example.goldan99.dataclasses.RecordInsertResponse
import rs.example.goldan99.helper.RetrofitClient4

suspend fun requestRecordInsert(
    token: String,
    requestBody: RecordInsertRequestBody
): Response<RecordInsertResponse> {
    return RetrofitClient4.instance.recordData("Bearer $token", requestBody)
}
