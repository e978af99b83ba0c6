/*
 * Retrofit callback for a result-generation request that only prints the outcome to standard
 * output and changes no state. A 2xx reply prints success or failure according to the body's
 * status flag, a non-2xx reply prints the error body, and a transport failure prints the exception
 * message.
 */
package rs.example.goldan99

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.dataclasses.GenrateResultResponse

class GenerateResultCallback : Callback<GenrateResultResponse> {
    override fun onResponse(call: Call<GenrateResultResponse>, response: Response<GenrateResultResponse>) {
        if (response.raw().isSuccessful) {
            val generateResultResponse = response.body()
            if (generateResultResponse != null && generateResultResponse.status) {
                println("Result Generated")
            } else {
                println("Failed to generate Result.")
            }
        } else {
            println("Error: ${response.errorBody()?.string()}")
        }
    }

    override fun onFailure(call: Call<GenrateResultResponse>, t: Throwable) {
        println("Error: ${t.message}")
    }
}
