package rs.example.goldan99.fragments;

/**
 * One class serves both string callbacks: action 0 goes to the draw-time handler, and any other
 * value goes to the remaining-time handler.
 */
public final class CancelPlayWinStringCallback implements kotlin.jvm.functions.Function1 {
    public final int action;
    public final CancelPlayWinFragment fragment;

    public CancelPlayWinStringCallback(CancelPlayWinFragment cancelPlayWinFragment, int action) {
        this.action = action;
        this.fragment = cancelPlayWinFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.action) {
            case 0:
                return CancelPlayWinFragment.onDrawTimeChanged(this.fragment, (String) obj);
            default:
                return CancelPlayWinFragment.onRemainingTimeChanged(this.fragment, (String) obj);
        }
    }
}
