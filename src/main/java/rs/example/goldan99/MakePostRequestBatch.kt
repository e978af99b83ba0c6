/*
 * Posts one insert request per selected time, all at once on the IO dispatcher, with quantity and
 * amount split evenly across the times. Each job retries as its loop allows and returns null on
 * success or its time on failure. After all jobs finish, the progress dialog closes and the
 * outcome is shown. State and balance refresh if anything went in, and the buy button is
 * re-enabled.
 */
package rs.example.goldan99

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import org.json.JSONObject
import rs.example.goldan99.dataclasses.RecordInsertRequestBody
import rs.example.goldan99.helper.RetrofitClient4
import java.util.concurrent.atomic.AtomicInteger

/**
 * An empty list runs no job and reports 0/0; the division by the list size only runs inside jobs,
 * so never by zero. The view calls after the scope need a main-thread caller.
 */
suspend fun MainActivity.makePostRequestBatch(timeValues: List<String>, progressDialog: AlertDialog?, ticket: String, token: String) {
        val failedTimes = mutableListOf<String>()
        val total = timeValues.size
        // Atomic because the jobs increment it from several IO threads at once.
        val successfulInserts = AtomicInteger(0)

        coroutineScope {
            val jobs = timeValues.map { time ->
                async(Dispatchers.IO) {
                    // Up to 5 attempts; only a 500 response that mentions the barcode is retried
                    var attempt = 1
                    var success = false
                    while (attempt <= 5 && !success) {
                        Log.d("MainActivity", "Attempt $attempt for time $time")
                        generateUniqueBarcodeAsync()
                        // Integer division: qty 10 over 4 times gives 2 per time.
                        val body = RecordInsertRequestBody(
                            qty.toInt() / timeValues.size,
                            amt.toInt() / timeValues.size,
                            time,
                            ticket
                        )
                        val response = try {
                            RetrofitClient4.instance.recordData("Bearer $token", body)
                        } catch (e: Exception) {
                            Log.e("MainActivity", "makePostRequest: Exception for $time: $e")
                            null
                        }
                        // A 2xx whose body status isn't true leaves success false and falls
                        // through to the next attempt, so it is tried again too.
                        if (response != null && response.isSuccessful) {
                            if (response.body()?.status == true) {
                                success = true
                            }
                        } else {
                            // A thrown exception, a non-500 code, a missing error body, an
                            // unparsable body or an error that doesn't mention the barcode each
                            // end the loop without success.
                            if (response == null || response.code() != 500) break
                            val errorBody = response.errorBody()?.string() ?: break
                            try {
                                val error = JSONObject(errorBody).getString("error")
                                if (!error.contains("barcode", ignoreCase = true)) break
                            } catch (e: Exception) {
                                Log.e("MainActivity", "makePostRequest: Error parsing errorBody for $time: $e")
                                break
                            }
                        }
                        attempt++
                    }
                    if (success) {
                        successfulInserts.incrementAndGet()
                        null
                    } else {
                        time
                    }
                }
            }
            // Results keep the order of timeValues, and failedTimes is filled only here on one
            // coroutine, so it needs no lock.
            val results = jobs.awaitAll()
            results.forEach { if (it != null) failedTimes.add(it) }
        }

        progressDialog?.dismiss()
        LayoutInflater.from(this).inflate(R.layout.progress_dialog, findViewById<ViewGroup>(R.id.activity_main1), false)

        if (failedTimes.isEmpty()) {
            showCustomDialog("${successfulInserts.get()}/$total Total Bet Placed Successfully ")
            refresh1()
            loginToken?.let { token -> getBalance(token) }
        } else {
            // Times that went through are placed: as on success the bet is cleared and the balance
            // refreshed, so buying again can't place them twice.
            if (successfulInserts.get() > 0) {
                refresh1()
                loginToken?.let { token -> getBalance(token) }
            }
            val message = "These records were not inserted for times: ${failedTimes.joinToString(", ")}"
            showCustomDialog(message, true)
        }
        buyButton.isEnabled=true
    }
