package rs.example.goldan99.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.g1_2;
import androidx.recyclerview.widget.i0_2;

import java.util.List;

import m6.l_2;

import n6.i_2;

import rs.example.goldan99.R;
import rs.example.goldan99.DispatchingClickListener;

/**
 * Lists draw times. A tap passes the tapped time string, not its position, to onItemClick.
 */
public final class DrawAdapter extends i0_2 {
    private final List<String> drawTimes;
    private final l_2 onItemClick;

    public DrawAdapter(List<String> drawTimes, l_2 onItemClick) {
        i_2.e(drawTimes, "drawTimes");
        i_2.e(onItemClick, "onItemClick");
        this.drawTimes = drawTimes;
        this.onItemClick = onItemClick;
    }

    @Override // androidx.recyclerview.widget.i0_2
    public int getItemCount() {
        return this.drawTimes.size();
    }

    @Override // androidx.recyclerview.widget.i0_2
    public void onBindViewHolder(g1_2 holder, int position) {
        // Bridges the base-class signature to the typed overload. The cast holds because
        // onCreateViewHolder only creates DrawViewHolder.
        onBindViewHolder((DrawViewHolder) holder, position);
    }

    public void onBindViewHolder(DrawViewHolder holder, int position) {
        i_2.e(holder, "holder");
        holder.getTextView().setText(this.drawTimes.get(position));
        holder.getTextView().setBackgroundResource(R.drawable.my_gradient_drawable2);
        // -1 is 0xFFFFFFFF, opaque white. Style is reapplied on every bind, so recycled rows
        // always show it.
        holder.getTextView().setTextColor(-1);
    }

    @Override // androidx.recyclerview.widget.i0_2
    public DrawViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        i_2.e(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_draw_time, parent, false);
        i_2.b(view);
        return new DrawViewHolder(view);
    }

    public final class DrawViewHolder extends g1_2 {
        private final TextView textView;

        public DrawViewHolder(View view) {
            super(view);
            i_2.e(view, "itemView");
            View findViewById = view.findViewById(R.id.draw_time_text_view);
            i_2.d(findViewById, "findViewById(...)");
            this.textView = (TextView) findViewById;
            // The listener is set once per holder, not per bind, so it must look up the position
            // when clicked.
            view.setOnClickListener(new DispatchingClickListener(DrawAdapter.this, this, 8));
        }

        public static void handleItemClick(DrawAdapter adapter, DrawAdapter.DrawViewHolder holder, View view) {
            // The position is read at click time, so it reflects moves made since the last bind.
            adapter.onItemClick.d(adapter.drawTimes.get(holder.getAdapterPosition()));
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
