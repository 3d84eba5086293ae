/*
 * Abstraction for running raw SQL on a SQLCipher database, with an optional hook that an
 * implementation may use to cancel a running query.
 */
package com.j256.ormlite.android.compat;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public interface ApiCompatibility {
    /**
     * Run a rawQuery.
     */
    Cursor rawQuery(SQLiteDatabase sqLiteDatabase, String sql, String[] selectionArgs, CancellationHook hook);

    CancellationHook createCancellationHook();

    interface CancellationHook {
        void cancel();
    }
}
