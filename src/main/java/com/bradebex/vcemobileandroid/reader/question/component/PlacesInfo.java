/*
 * An ordered list of places, where the select-and-place code uses each list index as that place's
 * position. It is parceled as a count followed by each place, and the parcel constructor reads the
 * same layout back.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;

public class PlacesInfo extends EntryCollection<PlaceInfo> implements Parcelable {

    public static final Creator<PlacesInfo> CREATOR = new Creator<PlacesInfo>() {
        @Override
        public PlacesInfo createFromParcel(Parcel source) {
            return new PlacesInfo(source);
        }

        @Override
        public PlacesInfo[] newArray(int size) {
            return new PlacesInfo[size];
        }
    };

    public PlacesInfo() {

    }

    protected PlacesInfo(Parcel source) {
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            add(source.<PlaceInfo>readParcelable(PlaceInfo.class.getClassLoader()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (PlaceInfo placeInfo : this) {
            dest.writeParcelable(placeInfo, 0);
        }
    }
}
