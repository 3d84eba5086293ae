package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf;

import android.util.SparseArray;

/**
 * Is used to resolve {@link RvfItemReader} implementation and possibly store it if the other same item type of the line should be read up within the same html.
 */
public class RvfItemResolver {

    /**
     * Cache keyed by item type, kept for the life of this resolver. Reusing one instance lets a
     * stateful reader such as ListMarkerRvfItemReader remember between items that a list is
     * already open.
     */
    private final SparseArray<RvfItemReader> readers;

    public RvfItemResolver() {
        this.readers = new SparseArray<RvfItemReader>();
    }

    /**
     * Returns an instance of {@link RvfItemReader} implementation for the provided line item type.
     * If the instance was previously returned then {@link RvfItemFactory} will not be used to construct it and it will be taken from the storage.
     *
     * @param itemType RVF item type
     * @return instance of {@link RvfItemReader} implementation
     */
    public RvfItemReader getReader(int itemType) {
        // The factory throws for unknown types, so nothing is stored for them.
        RvfItemReader reader = readers.get(itemType);
        if (reader == null) {
            reader = RvfItemFactory.getInstance().instantiate(itemType);
            readers.put(itemType, reader);
        }
        return reader;
    }
}
