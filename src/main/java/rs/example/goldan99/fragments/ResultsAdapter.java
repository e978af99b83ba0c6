/*
 * Shows one row per MergedResultEntry: a time string plus three values, A, B and C, each spread
 * over three single-character TextViews. splitDigits turns each value into exactly three strings,
 * padding with "0", so onBindViewHolder can read indices 0 to 2 without checks. updateResults
 * refreshes the table by refilling the list held since construction.
 */
package rs.example.goldan99.fragments;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import rs.example.goldan99.R;
import rs.example.goldan99.dataclasses.MergedResultEntry;

public final class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder> {
    /**
     * Final but mutable. updateResults clears and refills this list object, which is the one the
     * caller passed in.
     */
    private final List<MergedResultEntry> results;

    public ResultsAdapter(List<MergedResultEntry> results) {
        this.results = results;
    }

    // Function to split the digits of the numbers (e.g., "123" -> ["1", "2", "3"])
    private static List<String> splitDigits(String value) {
        if (value == null) {
            value = "000";  // Default to 3-digit zero string if null
        }
        // getOrNull returns null past the end of the string, which pads short values on the right:
        // "7" gives ["7","0","0"] and "" gives ["0","0","0"].
        String digit = StringsKt.getOrNull(value, 0) != null ? StringsKt.getOrNull(value, 0).toString() : null;
        if (digit == null) {
            digit = "0";
        }
        // Only the first three characters are read, so "12345" gives ["1","2","3"]. Characters are
        // not checked to be digits, so "A-" gives ["A","-","0"].
        String s1 = digit;

        digit = StringsKt.getOrNull(value, 1) != null ? StringsKt.getOrNull(value, 1).toString() : null;
        if (digit == null) {
            digit = "0";
        }
        String s2 = digit;

        digit = StringsKt.getOrNull(value, 2) != null ? StringsKt.getOrNull(value, 2).toString() : null;
        if (digit == null) {
            digit = "0";
        }
        String s3 = digit;
        // The result always has exactly three elements, which the indexed reads in
        // onBindViewHolder rely on.
        return CollectionsKt.listOf(new String[]{s1, s2, s3});
    }


    @Override
    public int getItemCount() {
        return this.results.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateResults(List<MergedResultEntry> newResults) {
        // Clearing happens before adding, so passing the adapter's own list would leave it empty.
        results.clear();
        results.addAll(newResults);
        this.notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        MergedResultEntry entry = this.results.get(position);

        // The time text is shown exactly as stored, with no formatting.
        holder.getTvTimeStr().setText(entry.getResTime());

        // Each of A, B and C is split on its own. For example, an A value of "507" puts "5", "0"
        // and "7" into tvA1, tvA2 and tvA3.
        List<String> aDigits = splitDigits(entry.getAStraight());
        List<String> bDigits = splitDigits(entry.getBStraight());
        List<String> cDigits = splitDigits(entry.getCStraight());

        // All nine cells are set on every bind, so a recycled row never keeps digits from its
        // previous entry.
        holder.getTvA1().setText(aDigits.get(0));
        holder.getTvA2().setText(aDigits.get(1));
        holder.getTvA3().setText(aDigits.get(2));

        holder.getTvB1().setText(bDigits.get(0));
        holder.getTvB2().setText(bDigits.get(1));
        holder.getTvB3().setText(bDigits.get(2));

        holder.getTvC1().setText(cDigits.get(0));
        holder.getTvC2().setText(cDigits.get(1));
        holder.getTvC3().setText(cDigits.get(2));
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result11, parent, false);
        return new ResultViewHolder(view);
    }

    /**
     * Holds the time view plus nine digit cells, three each for A, B and C, looked up once per
     * inflated row.
     */
    public static final class ResultViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTimeStr;
        private final TextView tvA1;
        private final TextView tvA2;
        private final TextView tvA3;
        private final TextView tvB1;
        private final TextView tvB2;
        private final TextView tvB3;
        private final TextView tvC1;
        private final TextView tvC2;
        private final TextView tvC3;

        public ResultViewHolder(View itemView) {
            super(itemView);
            this.tvTimeStr = itemView.findViewById(R.id.tv_timeSTR1);
            this.tvA1 = itemView.findViewById(R.id.tv_A1);
            this.tvA2 = itemView.findViewById(R.id.tv_A2);
            this.tvA3 = itemView.findViewById(R.id.tv_A3);
            this.tvB1 = itemView.findViewById(R.id.tv_B1);
            this.tvB2 = itemView.findViewById(R.id.tv_B2);
            this.tvB3 = itemView.findViewById(R.id.tv_B3);
            this.tvC1 = itemView.findViewById(R.id.tv_C1);
            this.tvC2 = itemView.findViewById(R.id.tv_C2);
            this.tvC3 = itemView.findViewById(R.id.tv_C3);
        }

        public final TextView getTvA1() {
            return this.tvA1;
        }

        public final TextView getTvA2() {
            return this.tvA2;
        }

        public final TextView getTvA3() {
            return this.tvA3;
        }

        public final TextView getTvB1() {
            return this.tvB1;
        }

        public final TextView getTvB2() {
            return this.tvB2;
        }

        public final TextView getTvB3() {
            return this.tvB3;
        }

        public final TextView getTvC1() {
            return this.tvC1;
        }

        public final TextView getTvC2() {
            return this.tvC2;
        }

        public final TextView getTvC3() {
            return this.tvC3;
        }

        public final TextView getTvTimeStr() {
            return this.tvTimeStr;
        }
    }
}
