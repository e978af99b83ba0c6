package rs.example.goldan99

import android.content.Context

/**
 * The user's stored values; GetStatusCallback clears them when the account is deactivated.
 */
class StoredValues(private val context: Context) {
    suspend fun clearValues(key: String) {
        TODO("issue 7: clear the user's stored values")
    }
}
