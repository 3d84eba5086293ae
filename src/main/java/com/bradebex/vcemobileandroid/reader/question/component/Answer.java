/*
 * Holds one choice of a question: its content, its fixed original position, its display position
 * after shuffling, whether it is a right answer, and whether the user checked it. Letters come
 * from the positions, and the parcel fields are written and read in one fixed order.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.Content;

public class Answer implements Parcelable {

    private final int originalPosition;
    private final Content content;
    private int shuffledPosition;
    private boolean isRightAnswer;
    private boolean isChecked;

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel source) {
            return new Answer(source);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    /**
     * Negative positions and null content throw. The display position equals the original one
     * until a shuffle gives a new one.
     */
    public Answer(int originalPosition, Content content) {
        if (originalPosition < 0) {
            throw new IllegalArgumentException(String.format("Invalid original position (%s)", originalPosition));
        }
        if (content == null) {
            throw new IllegalArgumentException("Content cannot be null.");
        }
        this.shuffledPosition = originalPosition;
        this.originalPosition = originalPosition;
        this.content = content;
    }

    /**
     * The read order must match writeToParcel exactly: original position, right flag, content,
     * shuffled position, checked flag.
     */
    protected Answer(Parcel source) {
        originalPosition = source.readInt();
        isRightAnswer = source.readInt() == 1;
        content = source.readParcelable(Content.class.getClassLoader());
        shuffledPosition = source.readInt();
        isChecked = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(originalPosition);
        dest.writeInt(isRightAnswer ? 1 : 0);
        dest.writeParcelable(content, 0);
        dest.writeInt(shuffledPosition);
        dest.writeInt(isChecked ? 1 : 0);
    }

    public void setShuffledPosition(int shuffledPosition) {
        this.shuffledPosition = shuffledPosition;
    }

    public int getOriginalPosition() {
        return originalPosition;
    }

    public String getOriginalLetter() {
        // Position 0 gives "A" and 2 gives "C"; positions above 25 give characters that come after
        // 'Z'.
        return String.valueOf((char) ('A' + originalPosition));
    }

    public int getShuffledPosition() {
        return shuffledPosition;
    }

    public String getShuffledLetter() {
        return String.valueOf((char) ('A' + shuffledPosition));
    }

    public boolean isRightAnswer() {
        return isRightAnswer;
    }

    public boolean isCorrectlyAnswered() {
        // True when the checked state matches rightness, so a wrong answer left unchecked also
        // counts. For example, a right answer left unchecked gives !(true ^ false) = false.
        return !(isRightAnswer ^ isChecked);
    }

    public Content getContent() {
        return content;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsRightAnswer(boolean isRightAnswer) {
        this.isRightAnswer = isRightAnswer;
    }

}
