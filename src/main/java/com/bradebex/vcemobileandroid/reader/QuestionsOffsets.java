/*
 * Keeps an ordered list of question offsets, each paired with the id of its section, for
 * selecting, reordering and slicing an exam's questions. The map gives the section for an offset
 * and the list gives the positional order; every add, remove and clear updates both. Iteration,
 * parcelling, copying and subsetting all walk positions and build pairs through getEntry.
 */
package com.bradebex.vcemobileandroid.reader;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.common.collect.Iterators;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionsOffsets implements Iterable<Pair<Integer, Integer>>, Parcelable, Cloneable {

    public static final Creator<QuestionsOffsets> CREATOR = new Creator<QuestionsOffsets>() {
        public QuestionsOffsets createFromParcel(Parcel source) {
            return new QuestionsOffsets(source);
        }

        public QuestionsOffsets[] newArray(int size) {
            return new QuestionsOffsets[size];
        }
    };

    /**
     * Maps offset to section id; size() is read from this map, so it matches the list length only
     * while each offset is added once.
     */
    private Map<Integer, Integer> questionOffsetAndSectionIdMap = new LinkedHashMap<Integer, Integer>();

    private List<Integer> questionOffsets = new ArrayList<Integer>();

    public QuestionsOffsets() {
    }

    protected QuestionsOffsets(Parcel source) {
        // Expects the layout writeToParcel produces: a count, then an offset and a section id for
        // each entry. Java evaluates the two readInt arguments left to right, so the offset is
        // read before the section id.
        int size = source.readInt();
        for (int i = 0; i < size; i++)
            add(source.readInt(), source.readInt());
    }

    public QuestionsOffsets(QuestionsOffsets another) {
        if (another == null)
            throw new IllegalArgumentException("Another questions offsets object cannot be null.");
        for (Pair<Integer, Integer> entry : another)
            add(entry);
    }

    @Override
    public Iterator<Pair<Integer, Integer>> iterator() {
        // The wrapper makes remove throw UnsupportedOperationException, so the empty remove in the
        // inner iterator is never reached through this method.
        return Iterators.unmodifiableIterator(new QuestionsOffsetsIterator());
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Pair<Integer, Integer> entry : this) {
            dest.writeInt(entry.first);
            dest.writeInt(entry.second);
        }
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public final QuestionsOffsets clone() throws CloneNotSupportedException {
        QuestionsOffsets clone = (QuestionsOffsets) super.clone();
        clone.questionOffsetAndSectionIdMap = new LinkedHashMap<Integer, Integer>(this.questionOffsetAndSectionIdMap);
        clone.questionOffsets = new ArrayList<Integer>(this.questionOffsets);
        return clone;
    }

    public Iterable<Integer> questionsOffsetsIterator() {
        return new Iterable<Integer>() {
            @Override
            public Iterator<Integer> iterator() {
                return Iterators.unmodifiableIterator(questionOffsets.iterator());
            }
        };
    }

    public void clear () {
        this.questionOffsetAndSectionIdMap.clear();
        this.questionOffsets.clear();
    }

    public QuestionsOffsets createShuffledCopy() {
        List<Integer> offsets = new ArrayList<Integer>(this.questionOffsets);
        // Only the offsets are shuffled; each keeps its section id because the id is looked up
        // again for the new copy, and this object is left unchanged.
        Collections.shuffle(offsets);
        QuestionsOffsets shuffledCopy = new QuestionsOffsets();
        for (int offset : offsets) {
            shuffledCopy.add(offset, getSectionIdByQuestionOffset(offset));
        }
        return shuffledCopy;
    }

    public QuestionsOffsets subset(int startIndex, int length) {
        // The range must be non-empty and in bounds: with size 5, startIndex 2 and length 3 copy
        // positions 2 to 4, while startIndex 3 and length 3 end at 6 and throw.
        if ((startIndex < 0) || (length <= 0) || ((startIndex + length) > size()))
            throw new IllegalArgumentException(String.format(
                    "Invalid subset range (startIndex = %s, subsetLength= %s, size = %s).",
                    startIndex, length, this.size()));
        QuestionsOffsets subset = new QuestionsOffsets();
        for (int i = 0; i < length; i++) {
            int position = i + startIndex;
            subset.add(getEntry(position));
        }
        return subset;
    }

    public int size() {
        return questionOffsetAndSectionIdMap.size();
    }

    public boolean isEmpty() {
        return (size() == 0);
    }

    public boolean containsQuestionOffset(int offset) {
        return questionOffsets.contains(offset);
    }

    public int getQuestionOffset(int position) {
        return questionOffsets.get(position);
    }

    public int getSectionId(int position) {
        return questionOffsetAndSectionIdMap.get(getQuestionOffset(position));
    }

    public int getSectionIdByQuestionOffset(int offset) {
        // Unboxing the map result throws NullPointerException when the offset has no section id.
        return questionOffsetAndSectionIdMap.get(offset);
    }

    public Pair<Integer, Integer> getEntry(int position) {
        return new Pair<Integer, Integer>(getQuestionOffset(position), getSectionId(position));
    }

    public void add(Pair<Integer, Integer> value) {
        add(value.first, value.second);
    }

    public void add(int questionOffset, int sectionId) {
        questionOffsetAndSectionIdMap.put(questionOffset, sectionId);
        questionOffsets.add(questionOffset);
    }

    public void add(QuestionsOffsets questionsOffsets) {
        for (Pair<Integer, Integer> entry : questionsOffsets)
            add(entry);
    }

    public void remove(int position) {
        // The map entry is removed using the offset found at this position before the list entry
        // is dropped, since afterwards the position would point at a different offset.
        questionOffsetAndSectionIdMap.remove(getQuestionOffset(position));
        questionOffsets.remove(position);
    }

    public void removeByQuestionOffset(int questionOffset) {
        int position = questionOffsets.indexOf(questionOffset);
        if (position != -1)
            remove(position);
    }

    public void removeAll(QuestionsOffsets questionsOffsetsToRemove) {
        for (Integer questionOffset : questionsOffsetsToRemove.questionsOffsetsIterator()) {
            // questionOffset is an Integer, so List.remove(Object) removes that offset by value;
            // an int would select remove(int) and drop an entry by position instead.
            this.questionOffsets.remove(questionOffset);
            this.questionOffsetAndSectionIdMap.remove(questionOffset);
        }
    }

    private class QuestionsOffsetsIterator implements Iterator<Pair<Integer, Integer>> {

        private final int size;

        private int currentPosition;

        public QuestionsOffsetsIterator() {
            // The size is taken once, when the iterator is created; each next call reads its entry
            // by position through getEntry.
            size = questionOffsetAndSectionIdMap.size();
        }

        public boolean hasNext() {
            return (currentPosition < size);
        }

        public Pair<Integer, Integer> next() {
            Pair<Integer, Integer> result = getEntry(currentPosition);
            currentPosition++;
            return result;
        }

        public void remove() {
            return;
        }
    }
}
