package com.bradebex.vcemobileandroid.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;

/** Base of the tables: the generated row id, kept across {@link Parcelable} copies. */
public abstract class AbstractTable implements Parcelable {

    /** Name of {@link #id} field. */
    public static final String FIELD_ID = "_id";

    @DatabaseField(generatedId = true, columnName = FIELD_ID)
    private long id;

    protected AbstractTable() {
    }

    protected AbstractTable(Parcel source) {
        this.id = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Returns value of {@link #id} field. */
    public long getId() { return id; }
}
