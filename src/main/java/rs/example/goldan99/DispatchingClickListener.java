/*
 * One View.OnClickListener class serves nine click handlers across activities, fragments and
 * adapters. The constructor stores two untyped arguments and a kind. onClick casts the arguments
 * to the types the chosen handler expects and passes them on with the clicked view. Callers must
 * pair each kind with arguments of the matching types in the matching order, because a mismatch
 * only shows up as a ClassCastException when the view is clicked.
 */
package rs.example.goldan99;

import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import rs.example.goldan99.dataclasses.ResultEntry2;
import rs.example.goldan99.dataclasses.ResultEntry22;
import rs.example.goldan99.dataclasses.ResultEntry8;
import rs.example.goldan99.fragments.AccountsFragment;
import rs.example.goldan99.fragments.AccountsPlayWinFragment;
import rs.example.goldan99.fragments.HistoryFragmentAdapter;
import rs.example.goldan99.fragments.HistoryPlayWinFragmentAdapter;
import rs.example.goldan99.fragments.ResultFragment;
import rs.example.goldan99.fragments.ResultPlayWinFragment;
import rs.example.goldan99.helper.DrawAdapter;

public final class DispatchingClickListener implements View.OnClickListener {

    public final int kind;
    /**
     * The order of the arguments depends on kind. For kinds 2, 3 and 4, first is the entry object
     * and second is the fragment or adapter. For every other kind, first is the host object.
     */
    public final Object first;
    public final Object second;

    public DispatchingClickListener(Object first, Object second, int kind) {

        this.kind = kind;
        this.first = first;
        this.second = second;

    }

    @Override
    public final void onClick(View view) {

        switch (kind) {

            case 0:
                MainActivity.onBuyButtonClick((MainActivity) first, (String) second, view);
                break;
            case 1:
                ThreeDGame.onDigitClick((ThreeDGame) first, (TextView) second, view);
                break;
            case 2:
                AccountsFragment.onPrintClicked((ResultEntry8) first, (AccountsFragment) second, view);
                break;
            case 3:
                AccountsPlayWinFragment.onPrintClick((ResultEntry8) first, (AccountsPlayWinFragment) second, view);
                break;
            case 4:
                HistoryFragmentAdapter.onEntryClick((ResultEntry22) first, (HistoryFragmentAdapter) second, view);
                break;
            case 5:
                HistoryPlayWinFragmentAdapter.onEntryClick((HistoryPlayWinFragmentAdapter) first, (ResultEntry2) second, view);
                break;
            // For kinds 6 and 7, second must be a LocalDate, which is handed to the fragment's
            // date handler.
            case 6:
                ResultFragment.onDateFieldClicked((ResultFragment) first, (LocalDate) second, view);
                break;
            case 7:
                ResultPlayWinFragment.handleFromDateClick((ResultPlayWinFragment) first, (LocalDate) second, view);
                break;
            // Every kind outside 0 to 7 reaches this branch, so its arguments must cast to
            // DrawAdapter and DrawViewHolder.
            default:
                DrawAdapter.DrawViewHolder.handleItemClick((DrawAdapter) first, (DrawAdapter.DrawViewHolder) second, view);
                break;

        }


    }


}
