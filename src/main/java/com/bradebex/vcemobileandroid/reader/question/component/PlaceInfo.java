/*
 * Describes one place of a select-and-place question: its rectangle on the task image, whether it
 * is a source or a target, a group index, and the index of the object that belongs in it. It also
 * keeps changing state: its list position, the index of the place whose object it now holds, and
 * an encoded picture of its area. An owned index equal to the position means the place holds its
 * own object. Parcels carry every field, with a presence flag before the optional image.
 */
package com.bradebex.vcemobileandroid.reader.question.component;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.util.FileSystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumSet;

public class PlaceInfo implements Parcelable {

    /**
     * The owned index that marks an empty source place; hasOwnedPlaceIndex is false for it.
     */
    private static final int EMPTY_OBJECT_INDEX = -1;

    private final Rect area;
    private final PlaceType placeType;
    /**
     * correctObjectIndex may be negative, which hasCorrectObjectIndex reports as having no correct
     * object.
     */
    private final int groupIndex, correctObjectIndex;
    private int position;
    private int ownedPlaceIndex;
    private Image image;

    public static final Creator<PlaceInfo> CREATOR = new Creator<PlaceInfo>() {
        @Override
        public PlaceInfo createFromParcel(Parcel source) {
            return new PlaceInfo(source);
        }

        @Override
        public PlaceInfo[] newArray(int size) {
            return new PlaceInfo[size];
        }
    };

    public PlaceInfo(Rect area, PlaceType placeType, int groupIndex, int correctObjectIndex) {
        if (area == null) {
            throw new IllegalArgumentException("Area cannot be null.");
        }
        if (placeType == null) {
            throw new IllegalArgumentException("Place type cannot be null.");
        }

        this.area = area;
        this.placeType = placeType;
        this.groupIndex = groupIndex;
        this.correctObjectIndex = correctObjectIndex;
    }

    /**
     * The field order must match writeToParcel; an unknown place type code throws in findByType.
     */
    protected PlaceInfo(Parcel source) {
        area = source.readParcelable(Rect.class.getClassLoader());
        placeType = PlaceType.findByType(source.readInt());
        groupIndex = source.readInt();
        correctObjectIndex = source.readInt();
        position = source.readInt();
        ownedPlaceIndex = source.readInt();
        if (source.readInt() == 1) {
            image = source.readParcelable(Image.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(area, 0);
        dest.writeInt(placeType.type);
        dest.writeInt(groupIndex);
        dest.writeInt(correctObjectIndex);
        dest.writeInt(position);
        dest.writeInt(ownedPlaceIndex);
        // A 1/0 flag comes before the image so a missing image can be read back as null.
        if (image != null) {
            dest.writeInt(1);
            dest.writeParcelable(image, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public Rect getArea() {
        return area;
    }

    public PlaceType getPlaceType() {
        return placeType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getCorrectObjectIndex() {
        return correctObjectIndex;
    }

    public boolean hasCorrectObjectIndex() {
        return correctObjectIndex >= 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOwnedPlaceIndex() {
        return ownedPlaceIndex;
    }

    public void setOwnedPlaceIndex(int ownedPlaceIndex) {
        this.ownedPlaceIndex = ownedPlaceIndex;
    }

    public boolean hasOwnedPlaceIndex() {
        return ownedPlaceIndex >= 0;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Stores the bitmap as encoded bytes, so the caller can recycle the bitmap as soon as this
     * returns.
     */
    public void setBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileSystemUtils.saveBitmapToStream(bitmap, baos);
        image = new AutoNamedImage(baos.toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            // we can do nothing here
        }
    }

    public boolean containsSelf() {
        // True when the place holds the object from its own position, for example position 2
        // owning index 2.
        return getOwnedPlaceIndex() == getPosition();
    }

    /**
     * Sources become empty (-1) and targets own their position again; reset instead makes every
     * place own itself whatever its type.
     */
    public void resetOwnedPlaceIndex() {
        if (getPlaceType() == PlaceType.Source) {
            ownedPlaceIndex = EMPTY_OBJECT_INDEX;
        } else if (getPlaceType() == PlaceType.Target) {
            ownedPlaceIndex = position;
        }
    }

    public void reset() {
        ownedPlaceIndex = position;
    }

    public enum PlaceType
    {
        Source(1),
        Target(2);

        /**
         * Filled from both constants; any code other than 1 or 2 throws in findByType.
         */
        private static final SparseArray<PlaceType> lookup = new SparseArray<PlaceType>();
        static {
            for(PlaceType placeType : EnumSet.allOf(PlaceType.class))
                lookup.put(placeType.type, placeType);
        }

        public static PlaceType findByType(int type) {
            PlaceType placeType = lookup.get(type);
            if (placeType == null) {
                throw new RuntimeException(String.format("Unknown place type %s.", type));
            }
            return placeType;
        }

        private final int type;

        PlaceType(int type) {
            this.type = type;
        }

    }

}
