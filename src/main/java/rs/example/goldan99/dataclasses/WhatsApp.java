/*
 * Keeps WhatsAppItemX elements in an ArrayList and filters the arguments to its Object-based
 * lookups by type. Matching arguments reach typed overloads that call the ArrayList methods, and
 * anything else returns false or -1 at once. remove(int) and size() pass through removeAt and
 * getSize.
 */
package rs.example.goldan99.dataclasses;

import java.util.ArrayList;

public final class WhatsApp extends ArrayList<WhatsAppItemX> {
    public boolean contains(WhatsAppItemX element) {
        return super.contains(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean contains(Object obj) {
        if (obj instanceof WhatsAppItemX) {
            return contains((WhatsAppItemX) obj);
        }
        return false;
    }

    public int indexOf(WhatsAppItemX element) {
        return super.indexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int indexOf(Object obj) {
        if (obj instanceof WhatsAppItemX) {
            return indexOf((WhatsAppItemX) obj);
        }
        return -1;
    }

    public int lastIndexOf(WhatsAppItemX element) {
        return super.lastIndexOf(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractList, java.util.List
    public final int lastIndexOf(Object obj) {
        if (obj instanceof WhatsAppItemX) {
            return lastIndexOf((WhatsAppItemX) obj);
        }
        return -1;
    }

    public boolean remove(WhatsAppItemX element) {
        return super.remove(element);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean remove(Object obj) {
        if (obj instanceof WhatsAppItemX) {
            return remove((WhatsAppItemX) obj);
        }
        return false;
    }

    public WhatsAppItemX removeAt(int index) {
        return super.remove(index);
    }

    public int getSize() {
        // Calls super.size() so that the size() override, which calls this method, doesn't loop.
        return super.size();
    }

    @Override // java.util.List
    public final WhatsAppItemX remove(int index) {
        return removeAt(index);
    }

    @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return getSize();
    }
}
