/*
 * Describes one item or slot in a select-and-place question: its rectangle, whether it is a SOURCE
 * or TARGET, its group and target numbers, the index it started at and the index it now occupies,
 * plus an optional image. Callers move it by setting currentIndex, and undo moves with
 * resetPosition or returnToHome, while isPlaced and isAtHome read those indices. All state,
 * including the mutable indices and the image, goes through a Parcel in a fixed field order.
 */
package com.bradebex.vceexamsimulator.exam.question.component;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vceexamsimulator.exam.image.Image;

public class PlaceInfo implements Parcelable {
    public static final Parcelable.Creator<PlaceInfo> CREATOR = new PlaceInfoCreator();

    private final Rect area;

    private final PlaceKind type;

    private final int group;

    /**
     * A negative value means no target, as hasTarget only accepts target >= 0.
     */
    private final int target;

    /**
     * Both indices start at 0 after the public constructor, so a new place reports isPlaced and
     * isAtHome as true until they are set.
     */
    private int homeIndex;

    /**
     * Negative means not placed, as isPlaced checks; resetPosition sets -1 for a SOURCE.
     */
    private int currentIndex;

    private Image image;

    public PlaceInfo(Rect area, PlaceKind type, int group, int target) {
        if (area == null) {
            throw new IllegalArgumentException("Area cannot be null.");
        }
        if (type == null) {
            throw new IllegalArgumentException("Place type cannot be null.");
        }
        this.area = area;
        this.type = type;
        this.group = group;
        this.target = target;
    }

    protected PlaceInfo(Parcel parcel) {
        int x = parcel.readInt();
        int y = parcel.readInt();
        int width = parcel.readInt();
        int height = parcel.readInt();
        this.area = new Rect(x, y, x + width, y + height);
        this.type = PlaceKind.fromValue(parcel.readInt());
        this.group = parcel.readInt();
        this.target = parcel.readInt();
        this.homeIndex = parcel.readInt();
        this.currentIndex = parcel.readInt();
        // A leading 1 or 0 flag says whether an Image follows, matching writeToParcel, because the
        // image may be null.
        if (parcel.readInt() == 1) {
            this.image = parcel.readParcelable(Image.class.getClassLoader());
        }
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
        parcel.writeInt(type.getValue());
        parcel.writeInt(group);
        parcel.writeInt(target);
        parcel.writeInt(homeIndex);
        parcel.writeInt(currentIndex);
        if (image != null) {
            parcel.writeInt(1);
            parcel.writeParcelable(image, flags);
        } else {
            parcel.writeInt(0);
        }
    }

    public Rect getArea() {
        return area;
    }

    public PlaceKind getType() {
        return type;
    }

    public int getGroup() {
        return group;
    }

    public int getTarget() {
        return target;
    }

    public boolean hasTarget() {
        return target >= 0;
    }

    public int getHomeIndex() {
        return homeIndex;
    }

    public void setHomeIndex(int homeIndex) {
        this.homeIndex = homeIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isPlaced() {
        return currentIndex >= 0;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isAtHome() {
        return this.getCurrentIndex() ==this.getHomeIndex();
    }

    /**
     * SOURCE items become unplaced (-1) while TARGET slots go back to their home index; a type
     * that is neither leaves currentIndex unchanged.
     */
    public void resetPosition() {
        if (this.getType() == PlaceKind.SOURCE) {
            this.currentIndex = -1;
        } else if (this.getType() == PlaceKind.TARGET) {
            this.currentIndex = this.homeIndex;
        }
    }

    /**
     * Unlike resetPosition, this ignores the type, so a SOURCE ends at homeIndex rather than -1.
     */
    public void returnToHome() {
        this.currentIndex = this.homeIndex;
    }
}
