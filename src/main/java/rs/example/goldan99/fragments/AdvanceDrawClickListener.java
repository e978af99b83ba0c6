/*
 * Routes a click to one of three AdvanceDrawFragment handlers by mode; unlike most sibling
 * listeners these are instance methods, called directly on the stored fragment.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class AdvanceDrawClickListener implements View.OnClickListener {
    public final int mode;
    public final AdvanceDrawFragment fragment;

    public AdvanceDrawClickListener(AdvanceDrawFragment advanceDrawFragment, int mode) {
        this.mode = mode;
        this.fragment = advanceDrawFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                fragment.onOkayClicked(result);
                return;
            case 1:
                fragment.onCloseClicked(result);
                return;
            // Mode 2 and any unknown mode select all.
            default:
                fragment.onSelectAllClicked(result);
        }
    }
}
