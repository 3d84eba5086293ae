/*
 * Collection of Exhibit entries that parcels itself as an element count followed by each exhibit
 * in order. The Parcel constructor reads that count first and appends the same number of exhibits
 * back in the order they were written.
 */
package com.bradebex.vcemobileandroid.reader.exhibit;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.EntryCollection;

public class Exhibits extends EntryCollection<Exhibit> implements Parcelable {

  public Exhibits() {
  }

  protected Exhibits(Parcel in) {
    // The leading count written by writeToParcel bounds this loop.
    final int size = in.readInt();
    for (int i = 0; i < size; ++i) {
      add((Exhibit) in.readParcelable(Exhibit.class.getClassLoader()));
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(size());
    for (Exhibit exhibit : this) {
      dest.writeParcelable(exhibit, 0);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<Exhibits> CREATOR = new Creator<Exhibits>() {
    @Override
    public Exhibits createFromParcel(Parcel in) {
      return new Exhibits(in);
    }

    @Override
    public Exhibits[] newArray(int size) {
      return new Exhibits[size];
    }
  };
}
