/*
 * Wraps recordsItem elements in an ArrayList and type-checks the arguments to its Object-based
 * search and removal methods. Only a recordsItem passes through to the typed overloads and so to
 * ArrayList. remove(int) and size() are relayed through removeAt and getSize.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class Records extends ArrayList<recordsItem> {
    public boolean contains(recordsItem element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof recordsItem) {
            return contains((recordsItem) obj);
        }
        return false;
    }

    public int indexOf(recordsItem element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof recordsItem) {
            return indexOf((recordsItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(recordsItem element) {
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof recordsItem) {
            return lastIndexOf((recordsItem) obj);
        }
        return -1;
    }

    public boolean remove(recordsItem element) {
        // Deletes the first element that is equal by equals and reports true; with no match the
        // list is unchanged and false comes back.
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof recordsItem) {
            return remove((recordsItem) obj);
        }
        return false;
    }

    public recordsItem removeAt(int index) {
        return super.remove(index);
    }

    public int getSize() {
        return super.size();
    }

    @Override // java.util.List
    public final recordsItem remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
