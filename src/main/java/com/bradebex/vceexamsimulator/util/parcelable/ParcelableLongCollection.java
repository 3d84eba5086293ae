/*
 * Moves a collection of Long values through a Parcel as its size followed by each value. The
 * Parcel constructor reads the count and that many longs into a fresh ArrayList, keeping the order
 * but not the original collection type. CREATOR is the field Android uses to rebuild it.
 */
package com.bradebex.vceexamsimulator.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.Sequence;

public class ParcelableLongCollection implements Parcelable {

    public static final Creator<ParcelableLongCollection> CREATOR = new LongCollectionCreator();
    private final Collection<Long> values;

    public ParcelableLongCollection(Collection<Long> values) {
        // The given collection is kept by reference, so getValues returns that same instance.
        this.values = values;
    }

    protected ParcelableLongCollection(Parcel in) {
        this.values = new ArrayList<>();
        Sequence.range(0, in.readInt()).forEach(ReadLongAdapter.create(this, in));
    }

    final void readLongFromParcel(Parcel in, Integer i) {
        this.values.add(in.readLong());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.values.size());
        Sequence.of(this.values).forEach(WriteLongAdapter.create(dest));
    }

    public Collection<Long> getValues() {
        return values;
    }
}
