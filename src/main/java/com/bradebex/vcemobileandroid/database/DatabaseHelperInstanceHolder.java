/*
 * Shares one DatabaseHelper by counting references. Each acquire must be matched by exactly one
 * release, and the release that brings the count back to zero closes the helper and clears it, so
 * the next acquire builds a fresh one.
 */
package com.bradebex.vcemobileandroid.database;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseHelperInstanceHolder {
    private final AtomicInteger referencesCounter = new AtomicInteger(0);
    private DatabaseHelper databaseHelper;

    public synchronized DatabaseHelper acquire(final Context context) {
        // getAndIncrement counts this caller in both cases. A zero count or a cleared helper means
        // a new DatabaseHelper is built from the given context.
        if ((this.referencesCounter.getAndIncrement() == 0) || (this.databaseHelper == null)) {
            this.databaseHelper = new DatabaseHelper(context);
        }
        return this.databaseHelper;
    }

    public synchronized void release() {
        if (this.referencesCounter.decrementAndGet() == 0) {
            this.databaseHelper.close();
            this.databaseHelper = null;
        }
    }
}
