/*
 * Kotlin function object that forwards a String to one of five MainActivity change handlers,
 * chosen by kind, and returns that handler's result.
 */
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

        // 0 to 3 select current time, remaining time, current date and next draw time. Any other
        // kind selects current draw time. The argument must be a String or the cast throws.
        switch (kind) {

            case 0:
                return MainActivity.onCurrentTimeChanged(activity, (String) arg);
            case 1:
                return MainActivity.onRemainingTimeChanged(activity, (String) arg);
            case 2:
                return MainActivity.onCurrentDateChanged(activity, (String) arg);
            case 3:
                return MainActivity.onNextDrawTimeChanged(activity, (String) arg);
            default:
                return MainActivity.onCurrentDrawTimeChanged(activity, (String) arg);
        }
    }
}
