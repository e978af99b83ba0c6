/*
 * Holds ResultResponse1Item entries in an ArrayList with type-filtered Object overloads. contains,
 * indexOf, lastIndexOf and remove(Object) accept only ResultResponse1Item arguments and forward
 * them to typed overloads that call ArrayList. remove(int) and size() route through removeAt and
 * getSize.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class ResultResponse1 extends ArrayList<ResultResponse1Item> {
    public boolean contains(ResultResponse1Item element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof ResultResponse1Item) {
            return contains((ResultResponse1Item) obj);
        }
        return false;
    }

    public int indexOf(ResultResponse1Item element) {
        // Searches from the front by equals and returns -1 if no element matches.
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof ResultResponse1Item) {
            return indexOf((ResultResponse1Item) obj);
        }
        return -1;
    }

    public int lastIndexOf(ResultResponse1Item element) {
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof ResultResponse1Item) {
            return lastIndexOf((ResultResponse1Item) obj);
        }
        return -1;
    }

    public boolean remove(ResultResponse1Item element) {
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof ResultResponse1Item) {
            return remove((ResultResponse1Item) obj);
        }
        return false;
    }

    public ResultResponse1Item removeAt(int index) {
        // Goes to super.remove(index) directly, since calling remove(int) here would recurse
        // through the override; an out-of-range index throws IndexOutOfBoundsException.
        return super.remove(index);
    }

    public int getSize() {
        return super.size();
    }

    @Override // java.util.List
    public final ResultResponse1Item remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
