package rs.example.goldan99.fragments;

import android.view.View;
import android.widget.TextView;

/**
 * Also carries a TextView, which is passed to the handler next to the clicked view; the
 * two may be different views. Mode 2 and any unknown mode use the third handler.
 */
public final class AdvanceDrawTextClickListener implements View.OnClickListener {
    public final int mode;
    public final AdvanceDrawFragment fragment;
    public final TextView textView;

    public AdvanceDrawTextClickListener(AdvanceDrawFragment advanceDrawFragment, TextView textView, int mode) {
        this.mode = mode;
        this.fragment = advanceDrawFragment;
        this.textView = textView;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                AdvanceDrawFragment.onListenerTextViewClicked(fragment, textView, result);
                return;
            case 1:
                AdvanceDrawFragment.onCreateTextViewClicked(fragment, textView, result);
                return;
            default:
                AdvanceDrawFragment.onCreateTextView1Clicked(fragment, textView, result);
        }
    }
}
