/*
 * Runs raw queries directly on the SQLCipher database with no cancellation: the hook argument is
 * ignored and createCancellationHook returns null.
 */
package com.j256.ormlite.android.compat;

import android.database.Cursor;

import net.sqlcipher.database.SQLiteDatabase;

public class BasicApiCompatibility implements ApiCompatibility {

    @Override
    public Cursor rawQuery(SQLiteDatabase sqLiteDatabase, String sql, String[] selectionArgs, CancellationHook hook) {
        return sqLiteDatabase.rawQuery(sql, selectionArgs);
    }

    @Override
    public CancellationHook createCancellationHook() {
        return null;
    }
}
