/*
 * Walks an inclusive arithmetic progression of ints as a read-only iterator. A hasRemaining flag,
 * rather than a comparison against a limit, lets the end value itself be returned exactly once.
 */
package app.range;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntProgressionIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public final int step;
    public final int end;
    public boolean hasRemaining;
    public int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean hasElements = true;
        if (step > 0) {
            if (first > last) {
                hasElements = false;
            }
        } else if (first < last) {
            hasElements = false;
        }

        this.hasRemaining = hasElements;
        // When empty, next is set to last, so calling next() lands in the end branch and throws
        // instead of returning a value.
        this.next = this.hasRemaining ? first : last;
    }

    public boolean hasNext() {
        return this.hasRemaining;
    }

    public Object next() {
        int value = this.next;
        // Reaching end returns that value and clears hasRemaining. For first 1, last 5 and step 2
        // the values are 1, 3, 5.
        if (value == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }

            this.hasRemaining = false;
        } else {
            this.next += this.step;
        }

        return value;
    }

    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
