/*
 * Stores a point-and-shoot answer as a fixed rectangle and a chosen point, parceled as four ints
 * for the rectangle followed by two floats for the point. The point object is created once at 0,0
 * and never replaced; setPoint copies coordinates into it, so a reference taken from getPoint sees
 * later changes.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

public class PointAndShootQuestionInnerStateImpl implements PointAndShootQuestionInnerState {
    public static final Parcelable.Creator<PointAndShootQuestionInnerStateImpl> CREATOR = new PointAndShootQuestionInnerStateImplCreator();

    private final PointF point = new PointF(0, 0);

    private final Rect area;

    public PointAndShootQuestionInnerStateImpl(Rect area) {
        this.area = area;
    }

    protected PointAndShootQuestionInnerStateImpl(Parcel parcel) {
        int x = parcel.readInt();
        int y = parcel.readInt();
        int width = parcel.readInt();
        int height = parcel.readInt();
        this.area = new Rect(x, y, x + width, y + height);

        // Java evaluates arguments left to right, so x is read before y, matching the write order.
        point.set(parcel.readFloat(), parcel.readFloat());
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

        parcel.writeFloat(point.x);
        parcel.writeFloat(point.y);
    }

    @Override
    public Rect getArea() {
        return area;
    }

    @Override
    public PointF getPoint() {
        return point;
    }

    @Override
    public void setPoint(PointF point) {
        this.point.set(point);
    }
}
