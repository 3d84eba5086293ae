/*
 * Holds a picture's name and its still-encoded bytes, and decodes them only when createBitmap is
 * called. As a Parcelable it writes the name and then the byte array, and the Parcel constructor
 * reads them back in that order.
 */
package com.bradebex.vcemobileandroid.reader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Named picture as it is stored in an exam file (encoded bytes).
 */
public class Image implements Parcelable {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    private final String name;
    private final byte[] content;

    public Image(String name, byte[] content) {
        // The name is required. Missing content is stored as an empty array, so isEmpty and
        // createBitmap can read its length.
        if (name == null) {
            throw new IllegalArgumentException("Image name cannot be null.");
        }
        this.name = name;
        this.content = content == null ? new byte[0] : content;
    }

    protected Image(Parcel in) {
        name = in.readString();
        // createByteArray allocates a new array of the written length.
        content = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByteArray(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return content.length == 0;
    }

    /**
     * @return a new decoded bitmap on each call, the caller recycles it
     */
    public Bitmap createBitmap() {
        // BitmapFactory returns null for empty or undecodable bytes, so callers must handle a null
        // bitmap. Each call decodes the bytes again.
        return BitmapFactory.decodeByteArray(content, 0, content.length);
    }
}
