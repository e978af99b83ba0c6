/*
 * Acts as a predicate over CancelTicketData: apply checks the stored key against a ticket through
 * the barcode matcher of the adapter chosen by mode.
 */
package rs.example.goldan99.fragments;

import java.util.function.Function;
import rs.example.goldan99.dataclasses.CancelTicketData;

public final class CancelTicketFunction implements Function {
    public final int mode;
    public final String key;

    public CancelTicketFunction(String key, int mode) {
        this.mode = mode;
        this.key = key;
    }

    @Override
    public final Object apply(Object result) {
        boolean matchesBarcode;
        switch (mode) {
            case 0:
                matchesBarcode = CancelAdapter.matchesBarcode(key, (CancelTicketData) result);
                break;
            default:
                matchesBarcode = CancelPlayWinAdapter.isSameBarcode(key, (CancelTicketData) result);
                break;
        }
        // The primitive result is autoboxed to a Boolean because Function.apply returns Object.
        return matchesBarcode;
    }
}
