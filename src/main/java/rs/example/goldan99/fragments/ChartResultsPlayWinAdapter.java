/*
 * Shows one row per ResultEntry: a time label plus up to ten result values in fixed slots. The
 * ResultViewHolder gathers chart_text_view_1 as the time view and chart_text_view_2 through
 * chart_text_view_11 as an ordered list of ten slots. onBindViewHolder fills these slots from the
 * entry's values and clears any slots left over. updateData refills the same list object in place,
 * so that list must be mutable.
 */
package rs.example.goldan99.fragments;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.collections.CollectionsKt;
import rs.example.goldan99.R;
import rs.example.goldan99.dataclasses.ResultEntry;

public final class ChartResultsPlayWinAdapter extends RecyclerView.Adapter<ChartResultsPlayWinAdapter.ResultViewHolder> {
    /**
     * The list passed to the constructor is cleared and refilled by updateData. It must support
     * clear and addAll, and the caller sees those changes.
     */
    private List<ResultEntry> results;

    public ChartResultsPlayWinAdapter(List<ResultEntry> results) {
        this.results = results;
    }

    @NonNull
    @Override
    public ResultViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the item layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_result1, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ResultViewHolder holder, int position) {
        ResultEntry result = results.get(position);
        holder.getResultTimeTextView().setText(result.getRes_time());
        // Show at most the first ten values
        List<String> values = CollectionsKt.take(result.getRes(), 10);
        // With 12 values only the first 10 are placed. With 3 values, slots 0 to 2 are filled and
        // index ends at 3 for the clearing loop.
        int index = 0;
        for (String item : values) {
            holder.getResultTextViews().get(index).setText(item);
            ++index;
        }
        // A recycled row may hold more values than this entry; those views are emptied.
        for (; index < holder.getResultTextViews().size(); ++index) {
            // With 3 values, slots 3 to 9 are set to "". Without this, text from the row's
            // previous entry would still show.
            holder.getResultTextViews().get(index).setText("");
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void updateData(@NonNull List<ResultEntry> newResults) {
        // Clearing happens first, so passing this adapter's own list as newResults would leave it
        // empty.
        this.results.clear();
        this.results.addAll(newResults);
        this.notifyDataSetChanged();
    }

    public static final class ResultViewHolder extends RecyclerView.ViewHolder {
        private final TextView resultTimeTextView;
        private final List<TextView> resultTextViews;

        public ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            resultTimeTextView = itemView.findViewById(R.id.chart_text_view_1);
            // List order is display order: index 0 is chart_text_view_2 and index 9 is
            // chart_text_view_11, which gives exactly ten slots, matching the cap of ten in
            // onBindViewHolder.
            resultTextViews = CollectionsKt.listOf(new TextView[]{itemView.findViewById(R.id.chart_text_view_2), itemView.findViewById(R.id.chart_text_view_3), itemView.findViewById(R.id.chart_text_view_4), itemView.findViewById(R.id.chart_text_view_5), itemView.findViewById(R.id.chart_text_view_6), itemView.findViewById(R.id.chart_text_view_7), itemView.findViewById(R.id.chart_text_view_8), itemView.findViewById(R.id.chart_text_view_9), itemView.findViewById(R.id.chart_text_view_10), itemView.findViewById(R.id.chart_text_view_11)});
        }

        @NonNull
        public final List<TextView> getResultTextViews() {
            return resultTextViews;
        }

        @NonNull
        public final TextView getResultTimeTextView() {
            return resultTimeTextView;
        }
    }
}
