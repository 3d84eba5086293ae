/*
 * Represents a build-list-and-reorder question by reusing the create-tree question as it is. It
 * adds no behaviour, so reading, skipping, type reporting and the database calls all come from the
 * parent. Only the Parcelable plumbing is redefined, so that a parceled instance comes back as
 * this subclass.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.question;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardBuildListAndReorderQuestion extends VceStandardCreateTreeQuestion {

    public VceStandardBuildListAndReorderQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
    }

    //region Parcelable implementation

    protected VceStandardBuildListAndReorderQuestion(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VceStandardBuildListAndReorderQuestion> CREATOR = new Parcelable.Creator<VceStandardBuildListAndReorderQuestion>() {
        @Override
        public VceStandardBuildListAndReorderQuestion createFromParcel(Parcel source) {
            // Building through this class's own constructor keeps the runtime type, whereas the
            // inherited CREATOR would build a plain create-tree question.
            return new VceStandardBuildListAndReorderQuestion(source);
        }

        @Override
        public VceStandardBuildListAndReorderQuestion[] newArray(int size) {
            return new VceStandardBuildListAndReorderQuestion[size];
        }
    };

    //endregion
}
