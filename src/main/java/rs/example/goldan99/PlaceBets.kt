package rs.example.goldan99

import android.util.Log
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.example.goldan99.dataclasses.RecordInsertRequestBody1
import rs.example.goldan99.helper.RetrofitClient5

// Process Bets
suspend fun placeBets(
    timeValues: List<String>,
    game: ThreeDGame,
    tckResult: String,
    progressDialog: AlertDialog,
    token: String
) {
    // successCount counts draw times that succeeded, not tickets, so the summary reads as times
    // placed out of timeValues.size.
    var successCount = 0
    val totalCount   = timeValues.size
    val failedTimes  = mutableListOf<String>()

    for (time in timeValues) {
        // Starts at 1, so each draw time gets at most five requests: the first try plus four
        // retries.
        var attempts        = 1

        var succeeded = false

        while (true) {
            // A thrown exception becomes null, which counts as a failure and is never retried;
            // only the coroutine's cancellation ends the loop.
            val resp = try {

                val reqBody = RecordInsertRequestBody1(
                    qty         = game.ticketList.size,
                    amt         = game.total,
                    nxt_draw    = time,
                    tck_result  = tckResult

                )
                Log.d("TicketList", "makePostRequest: request for $time: $reqBody")
                withContext(Dispatchers.IO) {
                    RetrofitClient5.instance.recordData3d("Bearer $token", reqBody)
                }
            } catch (e: CancellationException) {
                throw e // the screen was closed: no more requests and no dialogs
            } catch (e: Exception) {
                Log.e("TicketList", "makePostRequest: Exception for $time: $e")
                null
            }

            val body = resp?.body()
            // A 2xx response whose body status is not true still counts as a failure.
            if (resp != null && resp.isSuccessful && body?.status == true) {
                successCount++
                succeeded = true
                break
            }

            // retry only on 500 + barcode error, up to 5 tries
            if (resp?.code() == 500) {
                val err = resp.errorBody()?.string().orEmpty()
                if (err.contains("barcode", ignoreCase = true)) {
                    attempts++
                    if (attempts <= 5) continue
                }
            }
            // Any other failure, including a 500 without "barcode" in the error body, ends the
            // attempts for this time.
            break
        }
        if (!succeeded)
            failedTimes.add(time)
    }

    progressDialog.dismiss()

    // A full success shows the count; otherwise the failed times are shown.
    if (failedTimes.isEmpty()) {
        game.showCustomDialog("$successCount/$totalCount Total Bet Placed Successfully")
        game.clearBasket()
        game.loginToken?.let { game.getBalance(it) }

    } else {
        // Times that went through are placed: as on success the basket is cleared and the balance
        // refreshed, so buying again can't place them twice.
        if (successCount > 0) {
            game.clearBasket()
            game.loginToken?.let { game.getBalance(it) }
        }
        val summary = "Failed for times: ${failedTimes.joinToString(", ")}"
        game.showCustomDialog(summary, true)
    }

    // Re-enabled on both paths, so a partial failure never leaves buying locked.
    game.buyButton.isEnabled = true
}
