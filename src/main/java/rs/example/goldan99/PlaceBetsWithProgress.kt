package rs.example.goldan99

import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rs.example.goldan99.dataclasses.RecordInsertRequestBody1
import rs.example.goldan99.helper.RetrofitClient5

suspend fun placeBetsWithProgress(
    timeValues: List<String>,
    progressText: TextView,
    game: ThreeDGame,
    tckResult: String,
    progressDialog: AlertDialog,
    token: String
) {
    var successCount = 0
    val totalCount   = timeValues.size
    val failedTimes  = mutableListOf<String>()

    for (time in timeValues) {
        var attempts        = 1
        var succeeded = false

        while (true) {
            // Set before every attempt, including retries. It shows successes so far, not
            // attempts. Only the request itself switches to Dispatchers.IO.
            progressText.text = "Placing Bets: $successCount/$totalCount"

            val resp = try {

                // Every draw time gets the whole basket: all its tickets at its full amount.
                val reqBody = RecordInsertRequestBody1(
                    qty         = game.ticketList.size,
                    amt = game.total,
                    nxt_draw    = time,
                    tck_result  = tckResult,

                )
                Log.d("TicketList", "makePostRequest: is the request $reqBody ")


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
                    // Starts at 1, so the limit allows five requests per draw time.
                    attempts++
                    if (attempts <= 5) continue
                }
            }
            // Exceptions and any error other than a barcode 500 are not retried.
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

    game.buyButton.isEnabled = true
}
