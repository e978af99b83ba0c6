/*
 * Holds BalanceTransactionItem elements in an ArrayList with typed lookup and removal. Each Object
 * overload checks the argument's type and forwards a matching argument to a typed overload, which
 * runs the plain ArrayList search. remove(int) and size() go through removeAt and getSize in the
 * same way.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class BalanceTransaction extends ArrayList<BalanceTransactionItem> {
    public boolean contains(BalanceTransactionItem element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof BalanceTransactionItem) {
            return contains((BalanceTransactionItem) obj);
        }
        return false;
    }

    public int indexOf(BalanceTransactionItem element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof BalanceTransactionItem) {
            return indexOf((BalanceTransactionItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(BalanceTransactionItem element) {
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof BalanceTransactionItem) {
            return lastIndexOf((BalanceTransactionItem) obj);
        }
        return -1;
    }

    public boolean remove(BalanceTransactionItem element) {
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof BalanceTransactionItem) {
            return remove((BalanceTransactionItem) obj);
        }
        return false;
    }

    public BalanceTransactionItem removeAt(int index) {
        // Calls the superclass directly, because routing through this.remove(int) would loop
        // straight back here.
        return super.remove(index);
    }

    public int getSize() {
        return super.size();
    }

    @Override // java.util.List
    public final BalanceTransactionItem remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
