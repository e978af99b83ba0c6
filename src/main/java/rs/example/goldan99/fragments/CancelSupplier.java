/*
 * Returns the result of the progress-bar hide call on one of two cancel screens, chosen by mode.
 */
package rs.example.goldan99.fragments;

import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

public final class CancelSupplier implements Supplier {
    public final int mode;
    public final Fragment owner;

    public CancelSupplier(Fragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        // The owner must match the mode: 0 needs a CancelFragment, any other a
        // CancelPlayWinFragment, or the cast throws ClassCastException.
        switch (mode) {
            case 0:
                return CancelFragment.hideProgressBar((CancelFragment) owner);
            default:
                return CancelPlayWinFragment.hideProgressBar((CancelPlayWinFragment) owner);
        }
    }
}
