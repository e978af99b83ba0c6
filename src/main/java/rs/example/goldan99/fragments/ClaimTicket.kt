/*
 * Sends a ticket claim to the server and turns the reply into user feedback. submitClaim posts
 * through claimTicket3d for a HistoryFragmentAdapter, and claimTicket posts through claimTicket2d
 * for a HistoryPlayWinFragmentAdapter; both branch the same way. When status is true and the color
 * is green or red, or the message is exactly "Better Luck Next Time", the function rewrites the
 * matching adapter entries. It then disables claimButton with the claimed label and stores a
 * claimed_<barcode> flag in the adapter's SharedPreferences. Any other reply, HTTP error or caught
 * exception only shows a toast and leaves the entries, the button and the flag as they were.
 */
package rs.example.goldan99.fragments

import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.core.content.edit

import java.net.SocketTimeoutException

import kotlinx.coroutines.CancellationException

import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.ClaimRequest
import rs.example.goldan99.helper.RetrofitClient4

import retrofit2.HttpException

/**
 * Shows toasts and changes claimButton, so it must resume on the main thread. Every outcome,
 * including caught exceptions, ends in a toast rather than a throw; only a cancellation (the
 * screen closed) passes on.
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
        // The call returns a Retrofit Response, so a non-2xx status arrives as a value for
        // isSuccessful to check rather than as a thrown error.
        val response = RetrofitClient4.instance.claimTicket3d(bearerToken, request)
        Log.d("ClaimTicket", "Response received: code=${response.code()}, body=${response.body()}")

        // isSuccessful means a code in 200..299; a 404, for example, skips all parsing and goes to
        // the http_error toast in the else branch.
        if (response.isSuccessful) {
            val responseBody = response.body()
            // A 2xx reply can still have no body (Retrofit gives null for 204 and 205), so this
            // shows a generic error and returns before status is read.
            if (responseBody == null) {
                Log.e("ClaimTicket", "Response body is null")
                Toast.makeText(adapter.context, adapter.context.getString(R.string.generic_error, "Empty response"), Toast.LENGTH_SHORT).show()
                return
            }
            // Only status true reaches the color checks. Color is tested before message, so a
            // green or red reply takes its own branch whatever its message says.
            if (responseBody.status) {
                if (responseBody.color == "green") {
                    Log.i("ClaimTicket", "Claim successful (green): message=${responseBody.message}, win_amount=${responseBody.win_amount}")
                    // Builds a new list for updateEntries in which every entry with this barcode
                    // gets the server's win_amount. A null win_amount keeps the old value, so an
                    // entry with winAmt "50" stays "50".
                    adapter.updateEntries(adapter.entries.map { entry ->
                        if (entry.barcode == barcode) entry.copy(winAmt = responseBody.win_amount ?: entry.winAmt) else entry
                    })
                    // The button is disabled and the flag is persisted only in the three settled
                    // branches, so a second tap on this button cannot resend the same claim.
                    claimButton.isEnabled = false
                    claimButton.setText(R.string.claimed)
                    // apply() writes in the background without blocking the main thread; for
                    // barcode ABC123 the key is claimed_ABC123.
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
                    Log.w("ClaimTicket", "Other success response: message=${responseBody.message}")
                    Toast.makeText(adapter.context, responseBody.message, Toast.LENGTH_SHORT).show()
                }
            } else {
                // status false means the server refused the claim; its message is formatted into
                // claim_failed and nothing else changes.
                Log.e("ClaimTicket", "Claim failed: message=${responseBody.message}")
                Toast.makeText(adapter.context, adapter.context.getString(R.string.claim_failed, responseBody.message), Toast.LENGTH_SHORT).show()
            }
        } else {
            // Reached for a completed request outside 200..299; the numeric code is formatted into
            // http_error.
            Log.e("ClaimTicket", "HTTP error: code=${response.code()}, body=${response.body()}")
            Toast.makeText(adapter.context, adapter.context.getString(R.string.http_error, response.code()), Toast.LENGTH_SHORT).show()
        }
    } catch (e: SocketTimeoutException) {
        // Raised when a connect or read timeout expires. This catch must stay above the generic
        // Exception catch, or the timeout would get the generic message.
        Log.e("ClaimTicket", "Request timed out: ${e.message}", e)
        Toast.makeText(adapter.context, R.string.request_timeout, Toast.LENGTH_SHORT).show()
    } catch (e: HttpException) {
        Log.e("ClaimTicket", "HTTP exception: code=${e.code()}, message=${e.message()}", e)
        Toast.makeText(adapter.context, adapter.context.getString(R.string.http_error, e.code()), Toast.LENGTH_SHORT).show()
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so without this earlier catch the generic
        // branch below would swallow it and the coroutine would not finish cancelling.
        throw e // the screen was closed
    } catch (e: Exception) {
        // Any remaining failure ends here, for example an IOException other than a timeout.
        // e.message may be null and is passed to generic_error as it is.
        Log.e("ClaimTicket", "Unexpected error: ${e.message}", e)
        Toast.makeText(adapter.context, adapter.context.getString(R.string.generic_error, e.message), Toast.LENGTH_SHORT).show()
    }
}

/**
 * Sends a claim request to the server for the given barcode.
 * Handles response, updates UI, and provides user feedback.
 */
internal suspend fun claimTicket(
    barcode: String,
    adapter: HistoryPlayWinFragmentAdapter,
    bearerToken: String,
    request: ClaimRequest,
    claimButton: Button
) {
    // Follows the same flow as submitClaim but calls claimTicket2d and updates a
    // HistoryPlayWinFragmentAdapter. A change to one function's branches does not carry over to
    // the other.
    try {
        Log.d("ClaimTicket", "Sending claim request: barcode=$barcode, username=${adapter.username}")

        val response = RetrofitClient4.instance.claimTicket2d(bearerToken, request)
        Log.d("ClaimTicket", "Response received: code=${response.code()}, body=${response.body()}")

        if (response.isSuccessful) {
            val claimResponse = response.body()
            if (claimResponse == null) {
                Log.e("ClaimTicket", "Response body is null")
                Toast.makeText(
                    adapter.context,
                    adapter.context.getString(R.string.generic_error, "Empty response"),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Process response based on status and color
            if (claimResponse.status) {
                // The arms are tried top to bottom, so color beats the message. A green reply
                // whose message is "Better Luck Next Time" keeps win_amount instead of being set
                // to "0".
                when {
                    claimResponse.color == "green" -> {
                        // Success: Update winAmt
                        Log.i("ClaimTicket", "Claim successful (green): message=${claimResponse.message}, win_amount=${claimResponse.win_amount}")
                        // Only entries whose barcode matches are copied; the others are the same
                        // objects. If nothing matches, updateEntries still gets an equal list.
                        adapter.updateEntries(adapter.entries.map {
                            if (it.barcode == barcode) {
                                it.copy(winAmt = claimResponse.win_amount ?: it.winAmt)
                            } else {
                                it
                            }
                        })
                        // Disable button
                        claimButton.isEnabled = false
                        claimButton.setText(R.string.claimed)
                        // Save claimed state
                        adapter.sharedPreferences.edit {
                            // The KTX edit block applies the change asynchronously by default, the
                            // same as the explicit apply() in submitClaim.
                            putBoolean("claimed_$barcode", true)
                        }
                        Toast.makeText(adapter.context, claimResponse.message, Toast.LENGTH_SHORT).show()
                    }
                    claimResponse.color == "red" -> {
                        // Already claimed: Update winAmt, disable button
                        Log.i("ClaimTicket", "Claim already processed (red): message=${claimResponse.message}, win_amount=${claimResponse.win_amount}")
                        adapter.updateEntries(adapter.entries.map {
                            if (it.barcode == barcode) {
                                it.copy(winAmt = claimResponse.win_amount ?: it.winAmt)
                            } else {
                                it
                            }
                        })
                        claimButton.isEnabled = false
                        claimButton.setText(R.string.claimed)
                        adapter.sharedPreferences.edit {
                            putBoolean("claimed_$barcode", true)
                        }
                        Toast.makeText(adapter.context, claimResponse.message, Toast.LENGTH_SHORT).show()
                    }
                    // This branch is reached only when the color is neither green nor red. It sets
                    // "0" and ignores win_amount even if the reply has one.
                    claimResponse.message == "Better Luck Next Time" -> {
                        // No win: Update winAmt to 0, disable button
                        Log.i("ClaimTicket", "No win (Better Luck Next Time): message=${claimResponse.message}")
                        adapter.updateEntries(adapter.entries.map {
                            if (it.barcode == barcode) {
                                it.copy(winAmt = "0")
                            } else {
                                it
                            }
                        })
                        claimButton.isEnabled = false
                        claimButton.setText(R.string.claimed)
                        adapter.sharedPreferences.edit {
                            putBoolean("claimed_$barcode", true)
                        }
                        Toast.makeText(adapter.context, claimResponse.message, Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                        // Other success: Show message
                        Log.w("ClaimTicket", "Other success response: message=${claimResponse.message}")
                        // The button is left enabled and no claimed flag is written, so the ticket
                        // can be claimed again.
                        Toast.makeText(adapter.context, claimResponse.message, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // Failure: Show message
                Log.e("ClaimTicket", "Claim failed: message=${claimResponse.message}")
                Toast.makeText(
                    adapter.context,
                    adapter.context.getString(R.string.claim_failed, claimResponse.message),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // HTTP error
            Log.e("ClaimTicket", "HTTP error: code=${response.code()}, body=${response.body()}")
            // Uses the same http_error text as the HttpException catch below, so both kinds of
            // HTTP failure look the same to the user.
            Toast.makeText(
                adapter.context,
                adapter.context.getString(R.string.http_error, response.code()),
                Toast.LENGTH_SHORT
            ).show()
        }
    } catch (e: SocketTimeoutException) {
        // Handle timeout
        Log.e("ClaimTicket", "Request timed out: ${e.message}", e)
        // The resource id is passed straight to Toast.makeText, since request_timeout takes no
        // format argument here.
        Toast.makeText(
            adapter.context,
            R.string.request_timeout,
            Toast.LENGTH_SHORT
        ).show()
    } catch (e: HttpException) {
        // Handle HTTP exceptions
        val code = e.code()
        Log.e("ClaimTicket", "HTTP exception: code=$code, message=${e.message()}", e)
        Toast.makeText(
            adapter.context,
            adapter.context.getString(R.string.http_error, code),
            Toast.LENGTH_SHORT
        ).show()
    } catch (e: CancellationException) {
        // Must come before the generic Exception catch, because that catch would otherwise take
        // the cancellation as an ordinary error and stop it from reaching the coroutine.
        throw e // the screen was closed
    } catch (e: Exception) {
        // Handle network issues or unexpected errors
        Log.e("ClaimTicket", "Unexpected error: ${e.message}", e)
        // This is the last catch, so any exception not matched above ends here with a generic
        // error.
        Toast.makeText(
            adapter.context,
            adapter.context.getString(R.string.generic_error, e.message),
            Toast.LENGTH_SHORT
        ).show()
    }
}
