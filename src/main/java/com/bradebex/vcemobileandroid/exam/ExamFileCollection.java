/*
 * Holds an ordered list of ExamFile entries that the exam package fills and sorts, while other
 * packages read it through size, get and a read-only iterator. It crosses a Parcel as an item
 * count, the items, then a sorted flag.
 */
package com.bradebex.vcemobileandroid.exam;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class ExamFileCollection implements Iterable<ExamFile>, Parcelable {

    public static final Parcelable.Creator<ExamFileCollection> CREATOR
            = new Parcelable.Creator<ExamFileCollection>() {
        public ExamFileCollection createFromParcel(Parcel source) {
            return new ExamFileCollection(source);
        }

        public ExamFileCollection[] newArray(int size) {
            return new ExamFileCollection[size];
        }
    };

    private final List<ExamFile> items;
    private boolean alreadySorted;

    ExamFileCollection() {
        this.items = new ArrayList<ExamFile>();
    }

    protected ExamFileCollection(Parcel source) {
        this.items = new ArrayList<ExamFile>();

        // Reads in the same order that writeToParcel writes: the count, that many ExamFile
        // parcelables, then the flag with 1 meaning true.
        int count = source.readInt();
        for (int i = 0; i < count; i++) {
            items.add(source.readParcelable(ExamFile.class.getClassLoader()));
        }

        alreadySorted = source.readInt() == 1;
    }

    @Override
    public Iterator<ExamFile> iterator() {
        // The wrapper stops callers from removing entries through the iterator.
        return Iterators.unmodifiableIterator(items.iterator());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(items.size());

        for (ExamFile item : items) {
            dest.writeParcelable(item, 0);
        }

        dest.writeInt(alreadySorted ? 1 : 0);
    }

    public void clear() {
        this.items.clear();
    }

    public Collection<ExamFile> asCollection() {
        return items;
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public ExamFile get(int position) {
        return items.get(position);
    }

    void add(ExamFile file) {
        // Nulls are rejected here, so later isDirectory or getName calls on any item have an
        // object to work with.
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null.");
        }

        this.items.add(file);
    }

    void addAll(Collection<ExamFile> files) {
        if (files == null) {
            throw new IllegalArgumentException("Files collection cannot be null.");
        }

        this.items.addAll(files);
    }

    void addAll(ExamFileCollection files) {
        if (files == null) {
            throw new IllegalArgumentException("Files collection cannot be null.");
        }

        this.items.addAll(files.items);
    }

    void sort() {
        Collections.sort(this.items, new Comparator<ExamFile>() {
            @Override
            public int compare(ExamFile lhs, ExamFile rhs) {
                // Directories sort before files, and entries of the same kind compare by name with
                // String.compareTo, which is case-sensitive. So "Zeta" comes before "alpha", and a
                // directory "b" comes before a file "a.vce".
                return (lhs.isDirectory() ^ rhs.isDirectory())
                        ? lhs.isDirectory() ? -1 : 1
                        : lhs.getName().compareTo(rhs.getName());
            }
        });
    }
}
