package app.range;

import app.range.a_2;

// f and g are the first and last values of the progression
public final class IntRange extends a_2 {
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public boolean isEmpty() {
        return this.f > this.g;
    }

    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            if (!this.isEmpty() || !((IntRange) obj).isEmpty()) {
                a_2 other = (IntRange) obj;
                if (this.f != other.f || this.g != other.g) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.isEmpty() ? -1 : 31 * this.f + this.g;
    }

    public String toString() {
        return this.f + ".." + this.g;
    }

    public IntRange(int first, int last, int step) {
        super(first, last, step);
    }
}
