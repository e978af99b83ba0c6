/*
 * Inclusive int range on top of Kotlin's IntProgression in which every empty range is equal to
 * every other and hashes to -1, whatever its bounds.
 */
package app.range;

import kotlin.ranges.IntProgression;

// getFirst() and getLast() are the first and last values of the progression
public final class IntRange extends IntProgression {
    /**
     * 1..0 serves as the shared empty range, since first exceeds last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Bounds are compared only when at least one side is non-empty, so 5..2 equals 1..0.
            // Step is not compared.
            if (!this.isEmpty() || !((IntRange) obj).isEmpty()) {
                IntProgression other = (IntRange) obj;
                if (this.getFirst() != other.getFirst() || this.getLast() != other.getLast()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.isEmpty() ? -1 : 31 * this.getFirst() + this.getLast();
    }

    public String toString() {
        return this.getFirst() + ".." + this.getLast();
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
