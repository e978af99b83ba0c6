/*
 * Maps a click to one of six ChartPlayWinFragment handlers by the action code set at construction,
 * so a single class can serve every clickable view of that fragment wired through it. The fragment
 * and the clicked view are handed to the chosen static handler.
 */
package rs.example.goldan99.fragments;

import android.view.View;

public final class ChartPlayWinClickListener implements View.OnClickListener {
    public final int action;
    public final ChartPlayWinFragment fragment;

    public ChartPlayWinClickListener(ChartPlayWinFragment chartPlayWinFragment, int action) {
        this.action = action;
        this.fragment = chartPlayWinFragment;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 4 each pick one handler; 5 or any other value, negatives included, reaches
        // the back button handler.
        switch (this.action) {
            case 0:
                ChartPlayWinFragment.onGetResultClick(this.fragment, view);
                return;
            case 1:
                ChartPlayWinFragment.onFromDateClick(this.fragment, view);
                return;
            case 2:
                ChartPlayWinFragment.onTextView10to19Click(this.fragment, view);
                return;
            case 3:
                ChartPlayWinFragment.onTextView30to39Click(this.fragment, view);
                return;
            case 4:
                ChartPlayWinFragment.onTextView50to59Click(this.fragment, view);
                return;
            default:
                ChartPlayWinFragment.onBackButtonClick(this.fragment, view);
                return;
        }
    }
}
