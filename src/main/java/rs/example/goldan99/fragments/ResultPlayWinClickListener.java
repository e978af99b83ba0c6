/*
 * Routes a click to one of four static ResultPlayWinFragment handlers chosen by mode: date picker,
 * chart, search, and for mode 3 or any unknown mode the main-activity handler.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class ResultPlayWinClickListener implements View.OnClickListener {
    public final int mode;
    public final ResultPlayWinFragment fragment;

    public ResultPlayWinClickListener( ResultPlayWinFragment resultPlayWinFragment, int mode) {
        this.mode = mode;
        this.fragment = resultPlayWinFragment;
    }

    @Override
    public final void onClick(View result) {
        // Each handler receives the stored fragment and the clicked view.
        switch (mode) {
            case 0:
                ResultPlayWinFragment.openDatePickerDialog(fragment, result);
                return;
            case 1:
                ResultPlayWinFragment.handleChartClick(fragment, result);
                return;
            case 2:
                ResultPlayWinFragment.handleSearchClick(fragment, result);
                return;
            default:
                ResultPlayWinFragment.handleMainActivityClick(fragment, result);
        }
    }
}
