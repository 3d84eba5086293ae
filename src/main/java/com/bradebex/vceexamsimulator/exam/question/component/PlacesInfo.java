/*
 * Typed collection of PlaceInfo entries whose storage and parcel reading come from
 * ParcelableEntryCollection, to which the parcel constructor only delegates.
 */
package com.bradebex.vceexamsimulator.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vceexamsimulator.exam.ParcelableEntryCollection;

public class PlacesInfo extends ParcelableEntryCollection<PlaceInfo> {

    public static final Parcelable.Creator<PlacesInfo> CREATOR = new PlacesInfoCreator();

    public PlacesInfo() {
    }

    protected PlacesInfo(Parcel parcel) {
        super(parcel);
    }
}
