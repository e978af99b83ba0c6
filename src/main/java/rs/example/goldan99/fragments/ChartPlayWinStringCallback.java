/*
 * Acts as a one-argument callback that casts its argument to String and hands it to a
 * ChartPlayWinFragment handler picked by the action code, returning that handler's result.
 */
package rs.example.goldan99.fragments;

public final class ChartPlayWinStringCallback implements kotlin.jvm.functions.Function1 {
    public final int action;
    public final ChartPlayWinFragment fragment;

    public ChartPlayWinStringCallback(ChartPlayWinFragment chartPlayWinFragment, int action) {
        this.action = action;
        this.fragment = chartPlayWinFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-String argument fails the cast with ClassCastException; every code above 1, and
        // any negative, sets the next-draw text.
        switch (this.action) {
            case 0:
                return ChartPlayWinFragment.onDatePicked(this.fragment, (String) obj);
            case 1:
                return ChartPlayWinFragment.onDrawTimeChanged(this.fragment, (String) obj);
            default:
                return ChartPlayWinFragment.setNextDrawText(this.fragment, (String) obj);
        }
    }
}
