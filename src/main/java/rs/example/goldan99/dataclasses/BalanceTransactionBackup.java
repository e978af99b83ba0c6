/*
 * Stores BalanceTransactionBackupItem entries in an ArrayList whose Object-typed lookups filter by
 * type first. contains, indexOf, lastIndexOf and remove(Object) pass only
 * BalanceTransactionBackupItem arguments on to typed overloads backed by ArrayList. remove(int)
 * and size() delegate to removeAt and getSize.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class BalanceTransactionBackup extends ArrayList<BalanceTransactionBackupItem> {
    public boolean contains(BalanceTransactionBackupItem element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof BalanceTransactionBackupItem) {
            return contains((BalanceTransactionBackupItem) obj);
        }
        return false;
    }

    public int indexOf(BalanceTransactionBackupItem element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof BalanceTransactionBackupItem) {
            return indexOf((BalanceTransactionBackupItem) obj);
        }
        return -1;
    }

    public int lastIndexOf(BalanceTransactionBackupItem element) {
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof BalanceTransactionBackupItem) {
            return lastIndexOf((BalanceTransactionBackupItem) obj);
        }
        return -1;
    }

    public boolean remove(BalanceTransactionBackupItem element) {
        // Removes only the first element equal to the argument and returns whether one was found;
        // later duplicates stay.
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof BalanceTransactionBackupItem) {
            return remove((BalanceTransactionBackupItem) obj);
        }
        return false;
    }

    public BalanceTransactionBackupItem removeAt(int index) {
        return super.remove(index);
    }

    public int getSize() {
        // Reads super.size() rather than size(), because size() is overridden to call getSize and
        // the two calls would never end.
        return super.size();
    }

    @Override // java.util.List
    public final BalanceTransactionBackupItem remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
