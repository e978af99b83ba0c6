package rs.example.goldan99.fragments;

import java.util.function.Function;

// Pairs a callback with the mode it is used for.
public final class FunctionHolder {
    /**
     * Both fields are final, so the pairing never changes after construction.
     */
    public final int mode;
    public final Function function;

    public FunctionHolder(Function function, int mode) {
        this.mode = mode;
        this.function = function;
    }

}
