/*
 * Keeps MarginItem values in an ArrayList and narrows its Object-parameter list methods to that
 * element type. Each override tests instanceof and hands a MarginItem to its typed twin, which
 * calls the ArrayList method. Any other argument gets the miss value at once.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class Margin extends ArrayList<MarginItem> {
    public boolean contains(MarginItem element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof MarginItem) {
            return contains((MarginItem) obj);
        }
        return false;
    }

    public int indexOf(MarginItem element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof MarginItem) {
            return indexOf((MarginItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(MarginItem element) {
        // Scans from the end, so for [a, b, a] it returns 2 where indexOf returns 0.
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof MarginItem) {
            return lastIndexOf((MarginItem) obj);
        }
        return -1;
    }

    public boolean remove(MarginItem element) {
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof MarginItem) {
            return remove((MarginItem) obj);
        }
        return false;
    }

    public MarginItem removeAt(int index) {
        // Throws IndexOutOfBoundsException for an index below 0 or not below the size; otherwise
        // it shifts the later elements down by one.
        return super.remove(index);
    }

    public int getSize() {
        return super.size();
    }

    @Override // java.util.List
    public final MarginItem remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
