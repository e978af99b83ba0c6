/*
 * Shows a list of PaymentEntry records as table rows and holds the calls that read and refund
 * payments through the Razorpay REST API. Each time a row is bound with a non-null token,
 * getPayment asks the app's backend through Retrofit and, on a successful reply whose status is
 * true, stores the returned key in razorPayKey. fetchPaymentDetails and refundPayment read
 * razorPayKey and razorPaySecret at the moment they are called, so whatever getPayment has stored
 * by then is what goes into their Basic auth header. Both run their blocking OkHttp call on an IO
 * coroutine and switch to the main thread before calling back or showing a toast or dialog.
 */
package rs.example.goldan99.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import rs.example.goldan99.R
import rs.example.goldan99.dataclasses.PaymentEntry
import rs.example.goldan99.dataclasses.PaymentResponse
import rs.example.goldan99.helper.RetrofitClient4

/**
 * The entries list is replaced as a whole by updateEntries, and the optional token gates the
 * backend request made during binding.
 */
class PaymentHistoryFragmentAdapter(
    private val context: Context,
    private var entries: List<PaymentEntry>,
    private val token: String?
) : RecyclerView.Adapter<PaymentHistoryFragmentAdapter.ViewHolder>() {
    /**
     * Read when a request is built, not when this adapter is created, so a later successful
     * getPayment reply changes the credentials used by requests built afterwards.
     */
    private var razorPayKey: String? = null
    private var razorPaySecret: String? = null

    /**
     * Reports one payment as a loosely typed map through the callback, or null on any failure; the
     * result is always delivered on the main thread, except that a null id calls back at once on
     * the caller's thread.
     */
    private fun fetchPaymentDetails(paymentId: String?, callback: (Map<String, Any>?) -> Unit) {
        if (paymentId == null) {
            callback(null)
            return
        }

        // A null key or secret becomes an empty string in the Basic credentials rather than
        // stopping the request.
        val keyId = razorPayKey
        val keySecret = razorPaySecret
        val client = OkHttpClient()
        var request = Request.Builder()
            .url("https://api.razorpay.com/v1/payments/$paymentId")
            .addHeader(
                "Authorization",
                Credentials.basic(keyId ?: "", keySecret ?: "")
            )
            .build()

        // execute() blocks, so the call runs on an IO coroutine; the scope is not tied to any
        // lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    val responseBody = response.body?.string()
                    // With Map<String, Any>, Gson turns JSON numbers into Double and nested
                    // objects into maps, so callers must cast accordingly.
                    val paymentDetails: Map<String, Any> = Gson().fromJson(
                        responseBody,
                        object : TypeToken<Map<String, Any>>() {}.type
                    )
                    withContext(Dispatchers.Main) {
                        callback(paymentDetails)
                    }
                } else {
                    // The status message is still readable after close because it comes from the
                    // status line, not the body.
                    response.close()
                    withContext(Dispatchers.Main) {
                        Log.e(
                            "PaymentActivity",
                            "Failed to fetch payment details: ${response.message}"
                        )
                        callback(null)
                    }
                }
            } catch (e: Exception) {
                // Network errors and JSON parse errors both land here and end as a null callback.
                Log.e("PaymentActivity", "Error fetching payment details: ${e.message}")
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    /**
     * Retrofit on Android runs these callbacks on the main thread, which is why the toasts here
     * need no thread switch.
     */
    private fun getPayment(token: String) {
        val client = RetrofitClient4.getInstance()
        val bearerToken = "Bearer $token"
        val call = client.getPayment(bearerToken)
        call.enqueue(object : Callback<PaymentResponse> {
            override fun onResponse(
                call: Call<PaymentResponse>,
                response: Response<PaymentResponse>
            ) {
                val errorResponse = response.errorBody()
                val paymentResponse = response.body()
                val isResponseSuccess = response.isSuccessful

                // A 2xx reply can still be rejected: only a non-null body with status true stores
                // the key.
                if (isResponseSuccess) {
                    if (paymentResponse != null && paymentResponse.status == true) {
                        // Only the public key id is kept; the gateway secret stays with the server
                        razorPayKey = paymentResponse.RAZORPAY_KEY
                    } else {
                        // Request failed
                        Toast.makeText(context, "Request failed: $paymentResponse", Toast.LENGTH_SHORT)
                            .show()
                        val error = "Payment request failed: ${paymentResponse?.description}"
                        println(error)
                    }
                } else {
                    // Error response from server
                    Toast.makeText(context, "Error: $errorResponse", Toast.LENGTH_SHORT).show()
                    // string() consumes the error body, so it can be read only once; the toast
                    // above shows the object itself, not its text.
                    val error = "Error: ${errorResponse?.string()}"
                    println(error)
                }
            }

            override fun onFailure(call: Call<PaymentResponse>, t: Throwable) {
                Toast.makeText(context, "Error: ${t.message}", Toast.LENGTH_SHORT).show()
                val error = "Error: ${t.message}"
                println(error)
            }
        })
    }

    /**
     * Amount is in paisa; the two checks return before any network work, each showing a toast and
     * logging.
     */
    private fun refundPayment(paymentId: String?, amount: Int, context: Context) {
        // Validate Nullability
        if (paymentId == null) {
            Toast.makeText(context, "Payment ID cannot be null", Toast.LENGTH_SHORT).show()
            Log.e("RefundPayment", "Payment ID is null")
            return
        }

        // Check Minimum Amount
        if (amount < 100) {
            // 100 paisa = ₹1
            Toast.makeText(context, "Refund amount must be at least ₹1.00", Toast.LENGTH_SHORT)
                .show()
            Log.e("RefundPayment", "Refund amount is less than ₹1.00")
            return
        }

        val keyId = razorPayKey
        val keySecret = razorPaySecret


        // Only the amount is sent, so the refund applies just that part of the captured payment.
        val refundParams = JSONObject().apply {
            put("amount", amount) // Amount in paisa
        }

        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://api.razorpay.com/v1/payments/$paymentId/refund")
            .addHeader(
                "Authorization",
                Credentials.basic(keyId ?: "", keySecret ?: "")
            )
            .addHeader("Content-Type", "application/json")
            .post(refundParams.toString().toRequestBody("application/json".toMediaType()))
            .build()

        // Run the request off the main thread
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = client.newCall(request).execute()
                // The body is read on the IO thread, because string() does blocking I/O, before
                // the switch to Main.
                val responseBody = response.body?.string()
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        val refundDetails: Map<String, Any> = Gson().fromJson(
                            responseBody,
                            object : TypeToken<Map<String, Any>>() {}.type
                        )
                        // The refund id comes from the parsed map; if the body had no id the
                        // message shows null.
                        showSuccessDialog(context,"Refund Successful: ${refundDetails["id"]}")
                        Log.d("RefundPayment", "Refund successful: ${refundDetails["id"]}")
                    } else {
                        // Log the full error to check the response
                        Log.e(
                            "RefundPayment",
                            "Refund failed: ${response.message} - Response: $responseBody"
                        )

                        // Fall back to a generic message when there is no response body
                        val errorMessage = responseBody?.let {
                            // If the body is not JSON or lacks error.description, the
                            // JSONException thrown here is caught below and shown as a toast
                            // instead of a dialog.
                            val jsonError = JSONObject(it)
                            jsonError.getJSONObject("error").getString("description")
                        } ?: "Unknown error"
                        showErrorDialog(context, errorMessage)
                    }
                }
            } catch (e: Exception) {
                Log.e("RefundPayment", "Error creating refund: ${e.message}")
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, "Error creating refund: ${e.message}", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    // Function to show error dialog
    private fun showErrorDialog(context: Context, message: String) {
        // Both dialogs are the same non-cancelable builder and differ only in title and in the
        // number passed to PaymentHistoryDialogListener.
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Refund Error")
        builder.setMessage(message)
        builder.setPositiveButton("OK", PaymentHistoryDialogListener(0))
        builder.setCancelable(false)  // Prevent dismissing by clicking outside
        builder.show()
    }
    // Function to show success dialog
    private fun showSuccessDialog(context: Context, message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Refund Success")
        builder.setMessage(message)
        builder.setPositiveButton("OK", PaymentHistoryDialogListener(1))
        builder.setCancelable(false)  // Prevent dismissing by clicking outside
        builder.show()
    }

    /**
     * Looks up the six row views once when the holder is made, so binding only sets their text.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val srNo: TextView = view.findViewById(R.id.tv_sr_no5)
        val date: TextView = view.findViewById(R.id.tv_date)
        val vpa: TextView = view.findViewById(R.id.tv_vpa)
        val rrn: TextView = view.findViewById(R.id.tv_rrn)
        val paymentId: TextView = view.findViewById(R.id.tv_payment_id)
        val amount: TextView = view.findViewById(R.id.tv_amount)
    }

    /**
     * An empty list shows no rows, and onBindViewHolder is then never called.
     */
    override fun getItemCount() = entries.size

    /**
     * Every visible row is bound again after this call, and each bind with a token sends a fresh
     * getPayment request.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateEntries(newEntries: List<PaymentEntry>) {
        entries = newEntries
        notifyDataSetChanged() // Refresh the table
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position comes from RecyclerView and is below getItemCount, so it indexes the
        // current list directly.
        val entry = entries[position]
        holder.srNo.text = entry.srNo.toString()
        holder.date.text = entry.date
        holder.vpa.text = entry.vpa
        holder.rrn.text = entry.rrn
        holder.paymentId.text = entry.paymentId
        holder.amount.text = entry.amount
        // Each bind enqueues its own backend call, and the latest successful reply decides
        // razorPayKey.
        if (token != null) {
            getPayment(token)
        } else {
            Log.d("OnBindViewHolder", "onBindViewHolder: Token is null")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.table_record_entry1, parent, false)
        return ViewHolder(view)
    }

    companion object {
        @JvmStatic
        fun dismissErrorDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissSuccessDialog(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
