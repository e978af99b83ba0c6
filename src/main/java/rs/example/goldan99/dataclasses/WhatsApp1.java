/*
 * Stores WhatsApp1Item elements in an ArrayList whose Object-parameter lookup and removal methods
 * accept only that type. Each one forwards a WhatsApp1Item to a typed overload backed by ArrayList
 * and answers false or -1 for anything else. remove(int) and size() go through removeAt and
 * getSize.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class WhatsApp1 extends ArrayList<WhatsApp1Item> {
    public boolean contains(WhatsApp1Item element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof WhatsApp1Item) {
            return contains((WhatsApp1Item) obj);
        }
        return false;
    }

    public int indexOf(WhatsApp1Item element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof WhatsApp1Item) {
            return indexOf((WhatsApp1Item) obj);
        }
        return -1;
    }

    public int lastIndexOf(WhatsApp1Item element) {
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof WhatsApp1Item) {
            return lastIndexOf((WhatsApp1Item) obj);
        }
        return -1;
    }

    public boolean remove(WhatsApp1Item element) {
        // Removes the first equal element only; when two equal items are present, one stays after
        // the call.
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof WhatsApp1Item) {
            return remove((WhatsApp1Item) obj);
        }
        return false;
    }

    public WhatsApp1Item removeAt(int index) {
        return super.remove(index);
    }

    public int getSize() {
        return super.size();
    }

    @Override // java.util.List
    public final WhatsApp1Item remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
