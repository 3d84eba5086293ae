/*
 * Carries a collection of File objects through a Parcel as an int count followed by each File. The
 * Parcel constructor reads the count back and then that many Files into a new ArrayList, in parcel
 * order. The original collection type is therefore not kept.
 */
package com.bradebex.vceexamsimulator.util.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import unnamed.Sequence;

public class FileCollectionParcelable implements Parcelable {

    public static final Creator<FileCollectionParcelable> CREATOR = new FileCollectionCreator();
    private final Collection<File> files;

    public FileCollectionParcelable(Collection<File> files) {
        this.files = files;
    }

    protected FileCollectionParcelable(Parcel in) {
        this.files = new ArrayList<>();
        Sequence.range(0, in.readInt()).forEach(ReadFileAdapter.create(this, in));
    }

    final void readFileFromParcel(Parcel in, Integer i) {
        // Appends one serialized File for each index read from the parcel.
        this.files.add((File) in.readSerializable());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(files.size());
        Sequence.of(files).forEach(WriteFileAdapter.create(dest));
    }

    public Collection<File> getFiles() {
        return files;
    }
}
