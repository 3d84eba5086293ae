/*
 * Holds a collection of images that can travel through an Android Parcel and be looked up by name.
 * writeToParcel writes the count and then each image as a Parcelable, and the Parcel constructor
 * reads them back in that same order, so the two must change together.
 */
package com.bradebex.vcemobileandroid.reader.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;

public class Images extends EntryCollection<Image> implements Parcelable {

    public static final Parcelable.Creator<Images> CREATOR = new Parcelable.Creator<Images>() {
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    public Images() {
    }

    protected Images(Parcel in) {
        final int imagesSize = in.readInt();
        // The count written first tells the loop how many Parcelable images follow.
        for (int i = 0; i < imagesSize; i++) {
            add((Image) in.readParcelable(Image.class.getClassLoader()));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Image image : this) {
            dest.writeParcelable(image, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * True when findByName finds a match.
     */
    public boolean contains(final String name) {
        return findByName(name) != null;
    }

    public Image findByName(final String name) {
        // Linear scan that returns the first image in iteration order whose name equals the given
        // one, or null when none match.
        for (Image image : this) {
            if (image.getName().equals(name)) {
                return image;
            }
        }
        return null;
    }

}
