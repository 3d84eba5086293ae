/*
 * Pairs a case study title with its content, neither of which can change after construction. It is
 * parceled as the title string, then the content.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.Content;

public class CaseStudy implements Parcelable {

    private final String title;
    private final Content content;

    public static final Creator<CaseStudy> CREATOR = new Creator<CaseStudy>() {
        @Override
        public CaseStudy createFromParcel(Parcel source) {
            return new CaseStudy(source);
        }

        @Override
        public CaseStudy[] newArray(int size) {
            return new CaseStudy[size];
        }
    };

    /**
     * Both parts are required; a null throws before any field is set.
     */
    public CaseStudy(String title, Content content) {
        if (title == null) {
            throw new IllegalArgumentException("Case study title cannot be null.");
        }
        if (content == null) {
            throw new IllegalArgumentException("Case study content cannot be null.");
        }

        this.title = title;
        this.content = content;
    }

    /**
     * Reads the title, then the content, the order writeToParcel writes them.
     */
    protected CaseStudy(Parcel source) {
        title = source.readString();
        content = source.readParcelable(Content.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(content, 0);
    }

    public String getTitle() {
        return title;
    }

    public Content getContent() {
        return content;
    }

}
