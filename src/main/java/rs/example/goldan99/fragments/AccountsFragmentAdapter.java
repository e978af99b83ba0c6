/*
 * Shows one row per ResultEntry8 with the user name, play, win and net-to-pay values, and can also
 * open a dialog that lays out a comma-separated ticket string as a sorted two-cell-per-entry grid.
 * onCreateViewHolder inflates a row and its ViewHolder finds the four TextViews once, then
 * onBindViewHolder copies the entry at the given position into them. updateEntries swaps in a new
 * list and redraws every row. For the dialog, showDialogWithTickets inflates grid1, hands its
 * GridLayout to populateTicketData, and wires the close button to closeDialog.
 */
package rs.example.goldan99.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Comparator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;
import rs.example.goldan99.R;
import rs.example.goldan99.dataclasses.ResultEntry8;

public final class AccountsFragmentAdapter extends RecyclerView.Adapter<AccountsFragmentAdapter.ViewHolder> {
    private final String token;
    private final LifecycleCoroutineScope lifecycleScope;
    private final Context context;
    /**
     * Not final because updateEntries replaces it. The adapter keeps the caller's list reference
     * as given rather than copying it.
     */
    private List<ResultEntry8> entries;

    public AccountsFragmentAdapter(Context context, List<ResultEntry8> entries, String token, LifecycleCoroutineScope lifecycleScope) {
        this.context = context;
        this.entries = entries;
        this.token = token;
        this.lifecycleScope = lifecycleScope;
    }

    // Populate data into the GridLayout
    private void populateTicketData(String qr, GridLayout gridLayout) {
        // Remove all previous views except header
        int childCount = gridLayout.getChildCount();
        // The first two children are kept as the header. Anything after them came from an earlier
        // fill, so clearing it stops rows from stacking when the same grid is filled again. With 8
        // children, the 6 views at indices 2 to 7 are removed.
        if (childCount > 2) {
            gridLayout.removeViewsInLayout(2, childCount - 2);
        }

        // The limit of 0 means no limit, and Kotlin keeps empty pieces. An empty string therefore
        // gives one empty entry, and "A,B," gives three entries, the last one empty. Each of these
        // becomes a row of blank cells.
        List<String> entries = StringsKt.split(qr, new String[]{","}, false, 0);

        // Sorting entries by their first 4 characters
        List<String> sortedEntries = CollectionsKt.sortedWith(entries, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Strings shorter than 4 characters are compared whole, lexicographically, so
                // "0999Y,1002X" sorts with "0999Y" first. sortedWith is stable, so entries that
                // share a prefix keep their input order.
                return ComparisonsKt.compareValues(StringsKt.take(a, 4), StringsKt.take(b, 4));
            }
        });

        // Add rows for each entry
        for (String entry : sortedEntries) {
            // For "0123ABC" this gives "0123" and "ABC". An entry of 4 or fewer characters leaves
            // the second cell empty.
            String firstFourChars = StringsKt.take(entry, 4);
            String restOfString = StringsKt.drop(entry, 4);

            // Add TextView for first four characters
            TextView textView1 = new TextView(this.context);
            textView1.setText(firstFourChars);
            GridLayout.LayoutParams params1 = new GridLayout.LayoutParams();
            params1.setMargins(8, 8, 8, 8);
            // Width 0 together with the column weight of 1 set below makes the two cells split the
            // available width equally instead of sizing to their text.
            params1.width = 0;
            params1.height = GridLayout.LayoutParams.WRAP_CONTENT;
            // UNDEFINED lets the grid put each added view in the next free cell, so the two views
            // for one entry land next to each other in order.
            params1.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            textView1.setLayoutParams(params1);
            textView1.setGravity(Gravity.CENTER);

            // Add TextView for the rest of the string
            TextView textView2 = new TextView(this.context);
            textView2.setText(restOfString);
            GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
            params2.setMargins(8, 8, 8, 8);
            params2.width = 0;
            params2.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params2.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            textView2.setLayoutParams(params2);
            textView2.setGravity(Gravity.CENTER);

            // Add views to GridLayout
            gridLayout.addView(textView1);
            // The prefix cell is added before the rest cell, which keeps each prefix to the left
            // of its remainder.
            gridLayout.addView(textView2);
        }
    }

    // Show dialog with a grid view for tickets
    private void showDialogWithTickets(String qr) {
        Dialog dialog = new Dialog(this.context);
        dialog.setContentView(R.layout.grid1);

        Window window = dialog.getWindow();
        if (window != null) {
            // Applied after setContentView so the dialog spans the full screen width while its
            // height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.setCancelable(true);

        // Populate tickets in the dialog's grid
        GridLayout gridLayout = dialog.findViewById(R.id.ticketGridLayout);
        // The grid and close button are looked up only after setContentView, because before that
        // the dialog has no views to search.
        populateTicketData(qr, gridLayout);

        // Close button functionality
        Button btnClose = dialog.findViewById(R.id.closeButton);
        // The lambda holds this dialog, so each dialog's button dismisses only its own dialog.
        btnClose.setOnClickListener(v -> closeDialog(dialog, v));
        dialog.show();
    }

    /**
     * Dismisses the given dialog; the clicked view is passed through but does not affect the
     * result.
     */
    public static final void closeDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateEntries(List<ResultEntry8> newEntries) {
        this.entries = newEntries;
        // The whole list may have changed, so every visible row is rebound rather than individual
        // items.
        this.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView supplies positions from 0 to getItemCount() - 1 of the list that is current
        // at bind time.
        ResultEntry8 entry = this.entries.get(position);
        holder.getUserName().setText(entry.getUserName());
        holder.getPlay().setText(entry.getPlay());
        holder.getWin().setText(entry.getWin());
        holder.getNetToPay().setText(entry.getNetToPay());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is only
        // used to resolve layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.table_accounts_entry, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up the four row views once per inflated row so that rebinding a recycled row does not
     * search the view tree again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView userName;
        private final TextView play;
        private final TextView win;
        private final TextView netToPay;

        public ViewHolder(View view) {
            super(view);
            this.userName = view.findViewById(R.id.tv_username_account1);
            this.play = view.findViewById(R.id.tv_play_accounts1);
            this.win = view.findViewById(R.id.tv_win_account1);
            this.netToPay = view.findViewById(R.id.tv_net_to_pay_accounts1);
        }

        public final TextView getNetToPay() {
            return this.netToPay;
        }

        public final TextView getPlay() {
            return this.play;
        }

        public final TextView getUserName() {
            return this.userName;
        }

        public final TextView getWin() {
            return this.win;
        }
    }
}
