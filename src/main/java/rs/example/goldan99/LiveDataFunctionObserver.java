package rs.example.goldan99;

import androidx.lifecycle.Observer;
import m6.l_2;
import n6.f_2;
import n6.i_2;
import z5.a_2;

final class LiveDataFunctionObserver implements Observer, f_2 {

    private final l_2 function;

    public LiveDataFunctionObserver(l_2 function) {
        i_2.e(function, "function");
        this.function = function;
    }

    @Override
    public final void onChanged(Object value) {
        function.d(value);
    }

    @Override
    public final a_2 getFunctionDelegate() {
        return function;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Observer) || !(obj instanceof f_2)) {
            return false;
        }
        return i_2.a(getFunctionDelegate(), ((f_2) obj).getFunctionDelegate());
    }


    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
