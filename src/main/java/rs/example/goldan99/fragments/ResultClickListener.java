/*
 * Routes a click to one of three static ResultFragment handlers by mode: 0 searches, 1 closes, 2
 * or any unknown mode opens date selection; each gets the fragment and clicked view.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class ResultClickListener implements View.OnClickListener {
    public final int mode;
    public final ResultFragment fragment;

    public ResultClickListener( ResultFragment resultFragment, int mode) {
        this.mode = mode;
        this.fragment = resultFragment;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                ResultFragment.onSearchButtonClicked(fragment, result);
                return;
            case 1:
                ResultFragment.onCloseButtonClicked(fragment, result);
                return;
            default:
                ResultFragment.onSelectDateClicked(fragment, result);
        }
    }
}
