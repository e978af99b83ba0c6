package rs.example.goldan99;

import kotlin.jvm.functions.Function1;

public final class MainActivityFunction1 implements Function1 {

    public final MainActivity activity;
    public final int kind;

    public MainActivityFunction1(MainActivity activity, int kind) {

        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final Object invoke(Object arg) {

        switch (kind) {

            case 0:
                return MainActivity.handleServerTimeResult(activity, (String) arg);
            case 1:
                return MainActivity.handleServerTime(activity, (String) arg);
            case 2:
                return MainActivity.resolveServerTime118(activity, (String) arg);
            case 3:
                return MainActivity.handleServerTimeFallback(activity, (String) arg);
            default:
                return MainActivity.resolveServerTime120(activity, (String) arg);
        }
    }
}
