/*
 * Records one clickable rectangle of an image-based question, whether that rectangle is a right
 * answer, and whether the user selected it. Parceling keeps all three.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class AnswerArea implements Parcelable {

    private final Rect area;
    private final boolean isRightAnswer;
    private boolean selected;

    public static final Creator<AnswerArea> CREATOR = new Creator<AnswerArea>() {
        @Override
        public AnswerArea createFromParcel(Parcel source) {
            return new AnswerArea(source);
        }

        @Override
        public AnswerArea[] newArray(int size) {
            return new AnswerArea[size];
        }
    };

    /**
     * Only the rectangle is null-checked; rightness is fixed here and selection starts false.
     */
    public AnswerArea(Rect area, boolean correct) {
        if (area == null) {
            throw new IllegalArgumentException("Area cannot be null,");
        }
        this.area = area;
        this.isRightAnswer = correct;
    }

    /**
     * Reads rectangle, rightness, then selection, the order writeToParcel writes them.
     */
    protected AnswerArea(Parcel source) {
        area = source.readParcelable(Rect.class.getClassLoader());
        isRightAnswer = source.readInt() == 1;
        selected = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(area, 0);
        dest.writeInt(isRightAnswer ? 1 : 0);
        dest.writeInt(selected ? 1 : 0);
    }

    public Rect getArea() {
        return area;
    }

    public boolean isRightAnswer() {
        return isRightAnswer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void invertSelection() {
        selected = !selected;
    }

    public boolean isCorrectlyAnswered() {
        // Correct when selection matches rightness, so a wrong area left unselected also counts as
        // correct.
        return !(isRightAnswer ^ selected);
    }

}
