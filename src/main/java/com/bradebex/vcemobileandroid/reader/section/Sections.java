/*
 * Holds an ordered collection of Section entries that can travel between Android components as a
 * Parcelable. writeToParcel stores a count and then each section, and the Parcel constructor reads
 * them back in that order. Sections can be looked up by numeric ID, and null or question-less
 * entries can be dropped.
 */
package com.bradebex.vcemobileandroid.reader.section;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;
import com.google.common.base.Predicate;

public class Sections extends EntryCollection<Section> implements Parcelable {
    public static final Creator<Sections> CREATOR = new Creator<Sections>() {
        @Override
        public Sections createFromParcel(Parcel source) {
            return new Sections(source);
        }

        @Override
        public Sections[] newArray(int size) {
            return new Sections[size];
        }
    };

    public Sections() {
        super();
    }

    /**
     * Must mirror writeToParcel: the leading int is the element count, then one parcelable per
     * element, loaded with Section's class loader.
     */
    protected Sections(Parcel in) {
        int length = in.readInt();
        for (int i = 0; i < length; i++) {
            add((Section) in.readParcelable(Section.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Section section : this) {
            dest.writeParcelable(section, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Linear scan that returns the first section whose ID matches, or null when none does.
     */
    public Section findSectionByID(final int id) {
        for (Section section : this) {
            if (section.getID() == id) {
                return section;
            }
        }
        return null;
    }

    /**
     * Hands the inherited filter a predicate that is true only for non-null sections whose
     * hasQuestions is true.
     */
    public void removeEmptyElements() {
        filter(new Predicate<Section>() {
            @Override
            public boolean apply(Section input) {
                return input != null && input.hasQuestions();
            }
        });
    }
}
