/*
 * Forwards a click to a ChangePassword handler chosen by the action code given at construction,
 * letting one class back both buttons.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final int action;
    public final ChangePassword fragment;

    public ChangePasswordClickListener(ChangePassword changePassword, int action) {
        this.action = action;
        this.fragment = changePassword;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 closes; any other code, not just 1, runs the change handler.
        switch (this.action) {
            case 0:
                ChangePassword.onCloseClicked(this.fragment, view);
                return;
            default:
                ChangePassword.onChangeClicked(this.fragment, view);
                return;
        }
    }
}
