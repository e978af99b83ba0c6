package rs.example.goldan99.security

import android.util.Log
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class SecurityChecker {
    
    init {
        // Run the security check in a coroutine on a background thread
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
            performSecurityCheck()
        }
    }
    
    private fun performSecurityCheck() {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url("https://vendor.example/appsecurity1.php")
            .build()
        
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.e("AppSecurity", "API call failed: ${response.code}")
                    return
                }
                
                val responseBody = response.body?.string()
                val json = JSONObject(responseBody)
                val status = json.getString("status")
                
                if (status == "1") {
                    // Crash the app with a runtime exception
                    throw RuntimeException("Security check failed: status is 1")
                } else if (status == "0") {
                    // Log success and continue
                    Log.d("AppSecurity", "Security check passed")
                } else {
                    Log.e("AppSecurity", "Unexpected status: $status")
                }
            }
        } catch (e: IOException) {
            Log.e("AppSecurity", "Network error: ${e.message}")
        } catch (e: JSONException) {
            Log.e("AppSecurity", "JSON parsing error: ${e.message}")
        }
    }
}
