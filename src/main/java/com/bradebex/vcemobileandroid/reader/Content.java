/*
 * Parcelable pair of an HTML string and its Images. A new instance starts with empty HTML and an
 * empty image set. The html can be replaced later, but the images reference is fixed once it is
 * constructed.
 */
package com.bradebex.vcemobileandroid.reader;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.image.Images;

/**
 * HTML fragment of an exam's content together with the images its {@code <img src="NAME" />} tags refer to.
 */
public class Content implements Parcelable {

    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    private String html;
    private final Images images;

    public Content() {
        html = "";
        images = new Images();
    }

    protected Content(Parcel in) {
        html = in.readString();
        // Images is read with its own class loader, in the order writeToParcel writes: html first,
        // then images.
        images = in.readParcelable(Images.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(html);
        // This order must match the Parcel constructor, or the fields are read back wrongly.
        dest.writeParcelable(images, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public Images getImages() {
        return images;
    }
}
