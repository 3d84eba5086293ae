/*
 * Pairs a title with an Image and carries both between Android components as a Parcelable.
 * writeToParcel writes the title and then the image, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.bradebex.vcemobileandroid.reader.exhibit;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.image.Image;

public class Exhibit implements Parcelable {

  public static final Creator<Exhibit> CREATOR = new Creator<Exhibit>() {
    @Override
    public Exhibit createFromParcel(Parcel in) {
      return new Exhibit(in);
    }

    @Override
    public Exhibit[] newArray(int size) {
      return new Exhibit[size];
    }
  };

  private final String title;
  private final Image image;

  public Exhibit(String title, Image image) {
    this.title = title;
    this.image = image;
  }

  protected Exhibit(Parcel in) {
    title = in.readString();
    // The Image class loader lets readParcelable find Image.CREATOR. A null image written by
    // writeParcelable reads back as null.
    image = in.readParcelable(Image.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeParcelable(image, 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String getTitle() {
    return title;
  }

  public Image getImage() {
    return image;
  }
}
