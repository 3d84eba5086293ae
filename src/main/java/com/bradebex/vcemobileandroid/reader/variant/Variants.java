/*
 * Holds an ordered collection of Variant entries that can be passed as a Parcelable. It is written
 * as an element count followed by each variant, and the Parcel constructor reads it back in that
 * order.
 */
package com.bradebex.vcemobileandroid.reader.variant;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;
import com.google.common.base.Predicate;

public class Variants extends EntryCollection<Variant> implements Parcelable {
    public static final Creator<Variants> CREATOR = new Creator<Variants>() {
        @Override
        public Variants createFromParcel(Parcel source) {
            return new Variants(source);
        }

        @Override
        public Variants[] newArray(int size) {
            return new Variants[size];
        }
    };

    public Variants() {
    }

    /**
     * Reads exactly the count written by writeToParcel, loading each element with Variant's class
     * loader.
     */
    protected Variants(Parcel in) {
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            add((Variant) in.readParcelable(Variant.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Variant variant : this) {
            dest.writeParcelable(variant, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Hands the inherited filter a predicate that is true only for non-null variants whose
     * hasQuestions is true.
     */
    public void removeEmptyElements() {
        filter(new Predicate<Variant>() {
            @Override
            public boolean apply(Variant input) {
                return input != null && input.hasQuestions();
            }
        });
    }
}
