/*
 * Routes a view click to one of two CancelPlayWinFragment handlers, chosen by the action code
 * fixed at construction, so one listener class serves two buttons.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class CancelPlayWinClickListener implements View.OnClickListener {
    public final int action;
    public final CancelPlayWinFragment fragment;

    public CancelPlayWinClickListener(CancelPlayWinFragment cancelPlayWinFragment, int action) {
        this.action = action;
        this.fragment = cancelPlayWinFragment;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects back-to-main; every other value, negatives included, runs the cancel-all
        // handler.
        switch (this.action) {
            case 0:
                this.fragment.onBackToMainClicked(this.fragment, view);
                return;
            default:
                this.fragment.onCancelAllClicked(this.fragment, view);
                return;
        }
    }
}
