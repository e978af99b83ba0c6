package rs.example.goldan99.fragments;

import android.view.View;

/**
 * Mode 0 runs cancel-all and every other mode closes the screen, so an unknown mode never cancels.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final int mode;
    public final CancelFragment fragment;

    public CancelClickListener(CancelFragment cancelFragment, int mode) {
        this.mode = mode;
        this.fragment = cancelFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                CancelFragment.onCancelAllClicked(fragment, result);
                return;
            default:
                CancelFragment.onCloseClicked(fragment, result);
        }
    }
}
