/*
 * Shows a list of draw-time strings in a RecyclerView, one row per string, and reports a tapped
 * row's string to the callback given at construction. onCreateViewHolder inflates each row and
 * wires its click listener once, onBindViewHolder fills in text and style whenever a row is
 * reused, and handleItemClick maps a tap back to the string at the row's current position. The
 * list is held by reference, so changes to it show only after the adapter is notified.
 */
package rs.example.goldan99.helper;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import rs.example.goldan99.R;
import rs.example.goldan99.DispatchingClickListener;

public final class DrawAdapter extends RecyclerView.Adapter {
    private final List<String> drawTimes;
    private final Function1 onItemClick;

    public DrawAdapter(List<String> drawTimes, Function1 onItemClick) {
        this.drawTimes = Objects.requireNonNull(drawTimes, "drawTimes");
        this.onItemClick = Objects.requireNonNull(onItemClick, "onItemClick");
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.drawTimes.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter hands over a generic ViewHolder; the cast holds because
        // onCreateViewHolder only creates DrawViewHolder.
        onBindViewHolder((DrawViewHolder) holder, position);
    }

    public void onBindViewHolder(DrawViewHolder holder, int position) {
        holder.getTextView().setText(this.drawTimes.get(position));
        holder.getTextView().setBackgroundResource(R.drawable.my_gradient_drawable2);
        // Style is reapplied on every bind, so recycled rows always show it.
        holder.getTextView().setTextColor(Color.WHITE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public DrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing parent lets the row's layout parameters apply, while false leaves attaching to
        // the RecyclerView itself.
        View view = inflater.inflate(R.layout.item_draw_time, parent, false);
        return new DrawViewHolder(view);
    }

    public final class DrawViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public DrawViewHolder(View view) {
            super(view);
            // Throws NullPointerException at once if the row layout lacks draw_time_text_view.
            this.textView = Objects.requireNonNull(view.findViewById(R.id.draw_time_text_view));
            // The listener is set once per holder rather than on each bind, so recycling does not
            // stack listeners.
            view.setOnClickListener(new DispatchingClickListener(DrawAdapter.this, this, 8));
        }

        public static void handleItemClick(DrawAdapter adapter, DrawAdapter.DrawViewHolder holder, View view) {
            // Reads the position at click time rather than at bind time, so the reported string
            // matches the row's current place in the adapter.
            adapter.onItemClick.invoke(adapter.drawTimes.get(holder.getAdapterPosition()));
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
