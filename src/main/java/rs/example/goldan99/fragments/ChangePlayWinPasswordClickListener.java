/*
 * Dispatches clicks for ChangePlayWinPassword: the action code stored at construction picks the
 * close handler or the change-password handler, and the clicked view is passed along unchanged.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class ChangePlayWinPasswordClickListener implements View.OnClickListener {
    public final int action;
    public final ChangePlayWinPassword fragment;

    public ChangePlayWinPasswordClickListener(ChangePlayWinPassword changePlayWinPassword, int action) {
        this.action = action;
        this.fragment = changePlayWinPassword;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 maps to close, so any unexpected code falls through to the change-password
        // handler.
        switch (this.action) {
            case 0:
                ChangePlayWinPassword.onCloseButtonClicked(this.fragment, view);
                return;
            default:
                ChangePlayWinPassword.onChangePasswordClicked(this.fragment, view);
                return;
        }
    }
}
