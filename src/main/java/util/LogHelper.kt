package util

import android.util.Log

/**
 * Logs an error under the given tag, the prefix followed by the message.
 */
object LogHelper {
    fun logError(prefix: String, message: String?, tag: String) = Log.e(tag, prefix + message)
}
