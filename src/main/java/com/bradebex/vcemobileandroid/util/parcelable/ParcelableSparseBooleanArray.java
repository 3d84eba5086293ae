/*
 * A SparseBooleanArray that can be put in a Parcel. writeToParcel writes the entry count and then
 * each key with its value as 1 or 0, and CREATOR reads the count and those pairs back, in that
 * order, into a new array.
 */
package com.bradebex.vcemobileandroid.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class ParcelableSparseBooleanArray extends SparseBooleanArray implements Parcelable {

    public static final Creator<ParcelableSparseBooleanArray> CREATOR = new Creator<ParcelableSparseBooleanArray>() {
        @Override
        public ParcelableSparseBooleanArray createFromParcel(Parcel source) {
            ParcelableSparseBooleanArray array = new ParcelableSparseBooleanArray();
            int size = source.readInt();
            for (int i = 0; i < size; i++) {
                // The key is read before the value because Java evaluates arguments left to right,
                // matching the write order. Any nonzero int reads as true.
                array.put(source.readInt(), source.readInt() != 0);
            }
            return array;
        }

        @Override
        public ParcelableSparseBooleanArray[] newArray(int size) {
            return new ParcelableSparseBooleanArray[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        // Entries are written in ascending key order, e.g. {3:true, 7:false} writes 2, 3, 1, 7, 0.
        for (int i = 0; i < size(); i++) {
            dest.writeInt(keyAt(i));
            dest.writeInt(valueAt(i) ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
