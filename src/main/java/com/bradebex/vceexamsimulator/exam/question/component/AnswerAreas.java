/*
 * Typed collection of AnswerArea entries whose storage and parcel reading come from
 * ParcelableEntryCollection, to which the parcel constructor only delegates.
 */
package com.bradebex.vceexamsimulator.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vceexamsimulator.exam.ParcelableEntryCollection;

public class AnswerAreas extends ParcelableEntryCollection<AnswerArea> {

    public static final Parcelable.Creator<AnswerAreas> CREATOR = new AnswerAreasCreator();

    public AnswerAreas() {
    }

    protected AnswerAreas(Parcel parcel) {
        super(parcel);
    }
}
