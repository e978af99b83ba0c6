/*
 * Adapts a Kotlin lambda into a lifecycle Observer whose onChanged calls the lambda, and whose
 * equality and hash follow the wrapped function rather than the wrapper instance.
 */
package rs.example.goldan99

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverWrapper<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): kotlin.Function<*> = function

    override fun equals(other: Any?): Boolean {
        // Only objects that are both Observer and FunctionAdapter can match, so a plain Observer
        // never equals a wrapper.
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else false
    }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun onChanged(t: T) {
        function(t)
    }
}
