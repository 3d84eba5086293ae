/*
 * Rebuilds PointAndShootQuestionInnerStateImpl objects from a Parcel by passing the parcel to that
 * class's reading constructor.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import android.os.Parcel;
import android.os.Parcelable;

public class PointAndShootQuestionInnerStateImplCreator implements Parcelable.Creator<PointAndShootQuestionInnerStateImpl> {
    @Override
    public PointAndShootQuestionInnerStateImpl createFromParcel(Parcel parcel) {
        return new PointAndShootQuestionInnerStateImpl(parcel);
    }

    @Override
    public PointAndShootQuestionInnerStateImpl[] newArray(int size) {
        // This only allocates the array; every slot starts as null until the framework fills it.
        return new PointAndShootQuestionInnerStateImpl[size];
    }
}
