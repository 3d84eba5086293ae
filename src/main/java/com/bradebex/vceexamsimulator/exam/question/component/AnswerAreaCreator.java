/*
 * Rebuilds AnswerArea objects from a Parcel by handing the parcel to AnswerArea's own reading
 * constructor, and allocates typed arrays on request.
 */
package com.bradebex.vceexamsimulator.exam.question.component;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerAreaCreator implements Parcelable.Creator<AnswerArea> {
    @Override
    public AnswerArea createFromParcel(Parcel parcel) {
        return new AnswerArea(parcel);
    }

    @Override
    public AnswerArea[] newArray(int size) {
        return new AnswerArea[size];
    }
}
