package rs.example.goldan99

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The user's stored values; GetStatusCallback clears them when the account is deactivated.
 */
class StoredValues(private val context: Context) {
    // Clears the session LoginActivity keeps in user_prefs (token1, username, mob); key names the
    // reason in the log.
    suspend fun clearValues(key: String) {
        withContext(Dispatchers.IO) {
            context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        }
        Log.d("StoredValues", "$key: user values cleared")
    }
}
