package rs.example.goldan99.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import rs.example.goldan99.dataclasses.CancelTicketData;
import rs.example.goldan99.dataclasses.ResultEntry2;
import rs.example.goldan99.dataclasses.ResultEntry22;

/**
 * Row click listener shared by several RecyclerView adapters. The adapter, entry and holder must
 * all fit the mode: 0 and 1 take CancelTicketData with the matching cancel adapter and holder, 2
 * takes ResultEntry22, and others take ResultEntry2. A mismatch throws ClassCastException on
 * click.
 */
public final class ViewHolderClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final Object entry;
    public final RecyclerView.ViewHolder holder;

    public ViewHolderClickListener(RecyclerView.Adapter adapter, Object entry, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public final void onClick(View result) {
        switch (mode) {
            case 0:
                CancelAdapter.onCancelClicked((CancelAdapter) adapter, (CancelTicketData) entry, (CancelAdapter.CancelViewHolder) holder, result);
                return;
            case 1:
                CancelPlayWinAdapter.onCancelClicked((CancelPlayWinAdapter) adapter, (CancelTicketData) entry, (CancelPlayWinAdapter.CancelViewHolder) holder, result);
                return;
            case 2:
                HistoryFragmentAdapter.onClaimClicked((HistoryFragmentAdapter) adapter, (ResultEntry22) entry, (HistoryFragmentAdapter.ViewHolder) holder, result);
                return;
            default:
                HistoryPlayWinFragmentAdapter.onClaimClicked((HistoryPlayWinFragmentAdapter) adapter, (ResultEntry2) entry, (HistoryPlayWinFragmentAdapter.ViewHolder) holder, result);
        }
    }
}
