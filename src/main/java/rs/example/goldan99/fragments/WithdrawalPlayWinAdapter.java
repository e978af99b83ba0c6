/*
 * Lists WithdrawalEntry records, one row each, showing serial number, creation date, mobile, RRN,
 * status and amount. onCreateViewHolder inflates item_withdrawal and the ViewHolder finds its six
 * TextViews once. onBindViewHolder copies the entry at the position into them. updateEntries swaps
 * the list reference and redraws every row.
 */
package rs.example.goldan99.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import rs.example.goldan99.R;
import rs.example.goldan99.dataclasses.WithdrawalEntry;

public final class WithdrawalPlayWinAdapter extends RecyclerView.Adapter<WithdrawalPlayWinAdapter.ViewHolder> {
    private final String token;
    private final Context context;
    /**
     * Not final because updateEntries replaces it; the adapter keeps the caller's list reference
     * as given.
     */
    private List<WithdrawalEntry> entries;

    public WithdrawalPlayWinAdapter(Context context, List<WithdrawalEntry> entries, String token) {
        this.context = context;
        this.entries = entries;
        this.token = token;
    }

    @Override
    public int getItemCount() {
        return this.entries.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateEntries(List<WithdrawalEntry> newEntries) {
        // Only the reference changes. Edits the caller later makes to newEntries appear only after
        // another notify call.
        this.entries = newEntries;
        // A full refresh rebinds every visible row, because no per-item change information is
        // kept.
        this.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes positions within 0 to getItemCount() - 1 of the current list.
        WithdrawalEntry entry = this.entries.get(position);
        // Converted with String.valueOf because an int passed straight to setText is read as a
        // string resource id; the amount below is handled the same way.
        holder.getSrNoTextView().setText(String.valueOf(entry.getSrNo()));
        holder.getDateTextView().setText(entry.getCreatedAt());
        // Mobile, date, RRN and status are set as stored, with no formatting.
        holder.getMobileTextView().setText(entry.getMobile());
        holder.getRrnTextView().setText(entry.getRrn());
        holder.getStatusTextView().setText(entry.getStatus());
        holder.getAmountTextView().setText(String.valueOf(entry.getAmount()));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_withdrawal, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the six row views so a recycled row is rebound without searching its view tree.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView srNoTextView;
        private final TextView dateTextView;
        private final TextView mobileTextView;
        private final TextView rrnTextView;
        private final TextView statusTextView;
        private final TextView amountTextView;

        /**
         * Every lookup uses an id from item_withdrawal, the layout inflated in onCreateViewHolder.
         */
        public ViewHolder(View view) {
            super(view);
            this.srNoTextView = view.findViewById(R.id.tv_sr_no7);
            this.dateTextView = view.findViewById(R.id.tv_date7);
            this.mobileTextView = view.findViewById(R.id.tv_mob7);
            this.rrnTextView = view.findViewById(R.id.tv_rrn7);
            this.statusTextView = view.findViewById(R.id.tv_status7);
            this.amountTextView = view.findViewById(R.id.tv_amount7);
        }

        public final TextView getAmountTextView() {
            return this.amountTextView;
        }

        public final TextView getDateTextView() {
            return this.dateTextView;
        }

        public final TextView getMobileTextView() {
            return this.mobileTextView;
        }

        public final TextView getRrnTextView() {
            return this.rrnTextView;
        }

        public final TextView getSrNoTextView() {
            return this.srNoTextView;
        }

        public final TextView getStatusTextView() {
            return this.statusTextView;
        }
    }
}
