/*
 * A StructureEntry that adds no fields. It has its own CREATOR so that unparcelling rebuilds a
 * Variant rather than the base type.
 */
package com.bradebex.vcemobileandroid.reader.variant;

import android.os.Parcel;

import com.bradebex.vcemobileandroid.reader.StructureEntry;

public class Variant extends StructureEntry {

    public static final Creator<Variant> CREATOR = new Creator<Variant>() {
        @Override
        public Variant createFromParcel(Parcel in) {
            return new Variant(in);
        }

        @Override
        public Variant[] newArray(int size) {
            return new Variant[size];
        }
    };

    public Variant(String name) {
        super(name);
    }

    /**
     * Reads only what the superclass wrote, since Variant has no fields of its own.
     */
    protected Variant(Parcel in) {
        super(in);
    }
}
