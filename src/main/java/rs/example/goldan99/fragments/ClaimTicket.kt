package rs.example.goldan99.fragments

import android.util.Log
import android.widget.Button
import android.widget.Toast

import java.net.SocketTimeoutException

import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ClaimRequest
import rs.example.goldan99.helper.RetrofitClient4

import retrofit2.HttpException

/**
 * Shows toasts and changes claimButton, so it must resume on the main thread. Every outcome,
 * including caught exceptions, ends in a toast rather than a throw.
 */
suspend fun submitClaim(
    adapter: HistoryFragmentAdapter,
    barcode: String,
    bearerToken: String,
    request: ClaimRequest,
    claimButton: Button
) {
    try {
        Log.d("ClaimTicket", "Sending claim request: barcode=${barcode}, username=${adapter.username}")
        val response = RetrofitClient4.instance.claimTicket3d(bearerToken, request)
        Log.d("ClaimTicket", "Response received: code=${response.code()}, body=${response.body()}")

        if (response.isSuccessful) {
            val responseBody = response.body()
            if (responseBody == null) {
                Log.e("ClaimTicket", "Response body is null")
                Toast.makeText(adapter.context, adapter.context.getString(R.string.generic_error, "Empty response"), Toast.LENGTH_SHORT).show()
                return
            }
            // status only says the request was accepted; the ticket counts as claimed only for
            // green, red or the exact no-win message.
            if (responseBody.status) {
                if (responseBody.color == "green") {
                    Log.i("ClaimTicket", "Claim successful (green): message=${responseBody.message}, win_amount=${responseBody.win_amount}")
                    // A null win_amount keeps the entry's existing amount; only the entry with
                    // this barcode changes.
                    adapter.updateEntries(adapter.entries.map { entry ->
                        if (entry.barcode == barcode) entry.copy(winAmt = responseBody.win_amount ?: entry.winAmt) else entry
                    })
                    claimButton.isEnabled = false
                    claimButton.setText(R.string.claimed)
                    // Stored under claimed_<barcode> so the claimed state outlives this list;
                    // apply() writes in the background.
                    adapter.sharedPreferences.edit().putBoolean("claimed_$barcode", true).apply()
                    Toast.makeText(adapter.context, responseBody.message, Toast.LENGTH_SHORT).show()
                } else if (responseBody.color == "red") {
                    Log.i("ClaimTicket", "Claim already processed (red): message=${responseBody.message}, win_amount=${responseBody.win_amount}")
                    adapter.updateEntries(adapter.entries.map { entry ->
                        if (entry.barcode == barcode) entry.copy(winAmt = responseBody.win_amount ?: entry.winAmt) else entry
                    })
                    claimButton.isEnabled = false
                    claimButton.setText(R.string.claimed)
                    adapter.sharedPreferences.edit().putBoolean("claimed_$barcode", true).apply()
                    Toast.makeText(adapter.context, responseBody.message, Toast.LENGTH_SHORT).show()
                } else if (responseBody.message == "Better Luck Next Time") {
                    Log.i("ClaimTicket", "No win (Better Luck Next Time): message=${responseBody.message}")
                    adapter.updateEntries(adapter.entries.map { entry ->
                        if (entry.barcode == barcode) entry.copy(winAmt = "0") else entry
                    })
                    claimButton.isEnabled = false
                    claimButton.setText(R.string.claimed)
                    adapter.sharedPreferences.edit().putBoolean("claimed_$barcode", true).apply()
                    Toast.makeText(adapter.context, responseBody.message, Toast.LENGTH_SHORT).show()
                } else {
                    // Any other accepted reply leaves the button enabled and nothing stored, so
                    // the claim can be tried again.
                    Log.w("ClaimTicket", "Other success response: message=${responseBody.message}")
                    Toast.makeText(adapter.context, responseBody.message, Toast.LENGTH_SHORT).show()
                }
            } else {
                Log.e("ClaimTicket", "Claim failed: message=${responseBody.message}")
                Toast.makeText(adapter.context, adapter.context.getString(R.string.claim_failed, responseBody.message), Toast.LENGTH_SHORT).show()
            }
        } else {
            // Non-2xx codes returned as a response land here, not in the HttpException handler.
            Log.e("ClaimTicket", "HTTP error: code=${response.code()}, body=${response.body()}")
            Toast.makeText(adapter.context, adapter.context.getString(R.string.http_error, response.code()), Toast.LENGTH_SHORT).show()
        }
    } catch (e: SocketTimeoutException) {
        Log.e("ClaimTicket", "Request timed out: ${e.message}", e)
        Toast.makeText(adapter.context, R.string.request_timeout, Toast.LENGTH_SHORT).show()
    } catch (e: HttpException) {
        Log.e("ClaimTicket", "HTTP exception: code=${e.code()}, message=${e.message()}", e)
        Toast.makeText(adapter.context, adapter.context.getString(R.string.http_error, e.code()), Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        Log.e("ClaimTicket", "Unexpected error: ${e.message}", e)
        Toast.makeText(adapter.context, adapter.context.getString(R.string.generic_error, e.message), Toast.LENGTH_SHORT).show()
    }
}
