/*
 * Adapts a Kotlin one-argument function into a LiveData Observer that calls it with each changed
 * value.
 */
package rs.example.goldan99;

import androidx.lifecycle.Observer;

import java.util.Objects;

import kotlin.Function;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;

final class LiveDataFunctionObserver implements Observer, FunctionAdapter {

    private final Function1 function;

    public LiveDataFunctionObserver(Function1 function) {
        // Null is rejected here, which lets hashCode call the delegate without a null check.
        this.function = Objects.requireNonNull(function, "function");
    }

    @Override
    public final void onChanged(Object value) {
        function.invoke(value);
    }

    @Override
    public final Function getFunctionDelegate() {
        return function;
    }

    /**
     * Equality follows the wrapped function, so any Observer and FunctionAdapter whose delegate
     * equals this one counts as the same observer.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Observer) || !(obj instanceof FunctionAdapter)) {
            return false;
        }
        return Objects.equals(getFunctionDelegate(), ((FunctionAdapter) obj).getFunctionDelegate());
    }


    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
