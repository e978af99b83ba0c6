package rs.example.goldan99;

import m6.l_2;
import w6.p;

public final class SwitchFunction1 implements l_2 {

    public final int kind;
    public final Object arg;

    public SwitchFunction1(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    public Object d(Object arg) {
        switch (kind) {

            case 0:
                return ThreeDGame$onCancel$1$1.containsTicket((String) this.arg, (String) arg);
            default:
                var target = (p) this.arg;
                var value = (Boolean) arg;
                return MainActivity.checkBarcodeUniqueness2(target, value);
        }
    }
}
