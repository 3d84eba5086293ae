/*
 * Holds an ordered list of entries for subclasses, with bounds-checked access, bulk adds, and
 * in-place filtering and shuffling. Every read and write goes through the one private list, which
 * clone replaces so that copies don't share it.
 */
package com.bradebex.vcemobileandroid.reader;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class EntryCollection<T> implements Iterable<T>, Cloneable {

    private List<T> entries = new ArrayList<T>();

    protected EntryCollection() {
    }

    @Override
    public Iterator<T> iterator() {
        return entries.iterator();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final EntryCollection<T> clone() throws CloneNotSupportedException {
        EntryCollection<T> clone = (EntryCollection<T>) super.clone();
        // super.clone copies only the field reference, so without a fresh list the clone and the
        // original would add to and remove from the same list; the entries themselves are still
        // shared.
        clone.entries = new ArrayList<T>(this.entries);
        return clone;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public int size() {
        return entries.size();
    }

    public T get(int position) {
        if ((position < 0) || (position >= size()))
            throw new IllegalArgumentException("Position value should be between 0 and size() - 1.");
        return entries.get(position);
    }

    public void add(T entry) {
        // Only this single-entry add rejects null; the collection overloads append whatever
        // elements they are given.
        if (entry == null)
            throw new IllegalArgumentException("Entry cannot be null.");
        entries.add(entry);
    }

    public void add(EntryCollection<T> collection) {
        add(collection.entries);
    }

    public void add(Collection<T> collection) {
        if (collection == null)
            throw new IllegalArgumentException("Collection cannot be null.");
        entries.addAll(collection);
    }

    public void remove(int position) {
        entries.remove(position);
    }

    public void removeAll() {
        // Removing from the end keeps the positions still to visit valid; for size 3 it removes
        // position 2, then 1, then 0.
        for (int i = (size() - 1); i >= 0; i--)
            remove(i);
    }

    protected void filter(Predicate<T> predicate) {
        if (predicate == null)
            throw new IllegalArgumentException("Predicate cannot be null.");
        // Collections2.filter returns a live view over entries, so it is copied into a separate
        // list before entries is cleared; clearing first would empty the view too.
        Collection<T> filteredCollection = Collections2.filter(entries, predicate);
        List<T> filteredEntries = new ArrayList<T>();
        filteredEntries.addAll(filteredCollection);
        entries.clear();
        entries.addAll(filteredEntries);
    }

    protected void shuffle() {
        Collections.shuffle(entries);
    }
}
