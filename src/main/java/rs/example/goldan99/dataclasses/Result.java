/*
 * Collects ResultItem objects in an ArrayList and guards its Object-parameter lookups by type.
 * Each guarded method forwards a ResultItem to a typed overload that runs the ArrayList search,
 * while remove(int) and size() delegate to removeAt and getSize.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class Result extends ArrayList<ResultItem> {
    public boolean contains(ResultItem element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof ResultItem) {
            return contains((ResultItem) obj);
        }
        return false;
    }

    public int indexOf(ResultItem element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof ResultItem) {
            return indexOf((ResultItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(ResultItem element) {
        // Gives the last matching index; two equal items at positions 0 and 3 yield 3.
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ResultItem) {
            return lastIndexOf((ResultItem) obj);
        }
        return -1;
    }

    public boolean remove(ResultItem element) {
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof ResultItem) {
            return remove((ResultItem) obj);
        }
        return false;
    }

    public ResultItem removeAt(int index) {
        return super.remove(index);
    }

    public int getSize() {
        // Uses super.size() because the size() override calls back into this method.
        return super.size();
    }

    @Override // java.util.List
    public final ResultItem remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
