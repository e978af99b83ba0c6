package rs.example.goldan99.fragments;

import android.view.View;
import android.widget.TextView;

/**
 * Carries a TextView, textView, which is handed to the handler along with the clicked view. Mode 1
 * goes to the listener handler. Mode 0 and modes 2 and up use two separate grid-cell handlers.
 */
public final class AdvanceDrawPlayWinTextClickListener implements View.OnClickListener {
    public final int mode;
    public final AdvanceDrawPlayWinFragment fragment;
    public final TextView textView;

    public AdvanceDrawPlayWinTextClickListener(AdvanceDrawPlayWinFragment advanceDrawPlayWinFragment, TextView textView, int mode) {
        this.mode = mode;
        this.fragment = advanceDrawPlayWinFragment;
        this.textView = textView;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                AdvanceDrawPlayWinFragment.onGridCellClicked(fragment, textView, result);
                return;
            case 1:
                AdvanceDrawPlayWinFragment.onTextViewListenerClicked(fragment, textView, result);
                return;
            default:
                AdvanceDrawPlayWinFragment.onAltGridCellClicked(fragment, textView, result);
        }
    }
}
