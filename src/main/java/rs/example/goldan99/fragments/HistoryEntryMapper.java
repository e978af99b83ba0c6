package rs.example.goldan99.fragments;

import kotlin.jvm.functions.Function1;

// Maps a 3D ticket entry with one of two mappings, chosen by variant
public final class HistoryEntryMapper implements Function1 {
    public final int variant;

    public HistoryEntryMapper(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object o) {
        // The input must be a TicketEntry3d, otherwise the cast throws ClassCastException.
        HistoryFragmentAdapter.TicketEntry3d entry = (HistoryFragmentAdapter.TicketEntry3d) o;
        // Only variant 0 picks the primary mapping. Every other value, including negatives, picks
        // the secondary one.
        switch (variant) {
            case 0:
                return HistoryFragmentAdapter.mapTicketEntry3dPrimary(entry);
            default:
                return HistoryFragmentAdapter.mapTicketEntry3dSecondary(entry);
        }
    }
}
