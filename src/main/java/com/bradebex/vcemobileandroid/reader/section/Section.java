/*
 * A named StructureEntry that also carries an integer id. Its parcel form is what StructureEntry
 * writes, followed by the id.
 */
package com.bradebex.vcemobileandroid.reader.section;

import android.os.Parcel;

import com.bradebex.vcemobileandroid.reader.StructureEntry;

public class Section extends StructureEntry {

    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    private final int id;

    public Section(String name, int id) {
        super(name);
        this.id = id;
    }

    protected Section(Parcel in) {
        // The superclass reads its fields first, matching writeToParcel, where super writes before
        // the id. Swapping either order would misread the id.
        super(in);
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
    }

    public int getID() {
        return id;
    }
}
