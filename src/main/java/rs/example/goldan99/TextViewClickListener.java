/*
 * Click listener bound to a MainActivity and a TextView. It forwards both, with the clicked view,
 * to onBlockLabelClick when kind is 0 and to onRangeLabelClick for any other kind.
 */
package rs.example.goldan99;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final TextView textView;
    public final int kind;

    public TextViewClickListener(MainActivity activity, TextView textView, int kind) {

        this.kind = kind;
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {

        switch (kind) {
            case 0:
                MainActivity.onBlockLabelClick(activity, textView, view);
                break;
            default:
                MainActivity.onRangeLabelClick(activity, textView, view);
                break;
        }

    }

}
