/*
 * Holds one selectable region of a question together with whether it should be chosen and whether
 * the user has chosen it, and writes itself to an Android Parcel. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so changing one side needs the same
 * change in the other.
 */
package com.bradebex.vceexamsimulator.exam.question.component;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class AnswerArea implements Parcelable {
    public static final Parcelable.Creator<AnswerArea> CREATOR = new AnswerAreaCreator();

    private final Rect area;

    private final boolean expected;

    private boolean selected;

    public AnswerArea(Rect area, boolean expected) {
        if (area == null) {
            throw new IllegalArgumentException("Area cannot be null,");
        }

        this.area = area;
        this.expected = expected;
    }

    protected AnswerArea(Parcel parcel) {
        int x = parcel.readInt();
        int y = parcel.readInt();
        int width = parcel.readInt();
        int height = parcel.readInt();
        // The parcel stores left, top, width and height, so right and bottom are rebuilt by
        // addition: an area at 10,20 of size 30x40 comes back as Rect(10, 20, 40, 60).
        this.area = new Rect(x, y, x + width, y + height);
        this.expected = parcel.readInt() == 1;
        this.selected = parcel.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(area.left);
        parcel.writeInt(area.top);
        parcel.writeInt(area.width());
        parcel.writeInt(area.height());
        parcel.writeInt(expected ? 1 : 0);
        parcel.writeInt(selected ? 1 : 0);
    }

    public Rect getArea() {
        return area;
    }

    public boolean isExpected() {
        return expected;
    }

    public void toggleSelected() {
        this.selected = !this.selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Correct when the selection matches the expectation: expected true and selected true gives
     * !(true^true) = true, while expected false and selected true gives false.
     */
    public boolean isCorrect() {
        return !(expected ^ selected);
    }
}
