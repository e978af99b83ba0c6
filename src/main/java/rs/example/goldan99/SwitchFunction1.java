/*
 * Function object with a bound first argument. For kind 0 it passes the stored String and the call
 * argument to ThreeDGame.containsTicket. For any other kind it passes the stored
 * CancellableContinuation and a Boolean argument to MainActivity.resumeBarcodeCheck.
 */
package rs.example.goldan99;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;

public final class SwitchFunction1 implements Function1 {

    public final int kind;
    public final Object arg;

    public SwitchFunction1(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public Object invoke(Object arg) {
        switch (kind) {

            case 0:
                return ThreeDGame.containsTicket((String) this.arg, (String) arg);
            default:
                return MainActivity.resumeBarcodeCheck((CancellableContinuation) this.arg, (Boolean) arg);
        }
    }
}
