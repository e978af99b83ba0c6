/*
 * Routes a click on a dialog's button to a static handler in one of three adapters, chosen by
 * mode, passing the stored dialog and the clicked view.
 */
package rs.example.goldan99.fragments;

import android.app.Dialog;
import android.view.View;

public final class DialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                AccountsFragmentAdapter.closeDialog(dialog, result);
                return;
            case 1:
                HistoryFragmentAdapter.onDialogButtonClicked(dialog, result);
                return;
            case 2:
                HistoryPlayWinFragmentAdapter.onDialogButtonClicked(dialog, result);
                return;
            // Mode 3 and any unknown mode go to the play-win history close handler, the second
            // route into HistoryPlayWinFragmentAdapter.
            default:
                HistoryPlayWinFragmentAdapter.onDialogCloseClicked(dialog, result);
        }
    }
}
