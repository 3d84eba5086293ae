/*
 * Holds one immutable named style value of four possible kinds: Integer, Boolean, String or a
 * List. The constructor rejects null and every other kind. The typed accessors simply cast the
 * value, so each succeeds only for its matching kind. Parcelling writes the name, a ValueType tag
 * and then a tag-specific payload, and readValue reads them back in the same order.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.style;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Property implements Parcelable {

    private final String name;
    private final Object value;

    /**
     * Package-private, so only code in this package creates properties; all checks run before any
     * field is assigned.
     */
    Property(String name, Object value) {
        if (name == null) {
            throw new IllegalArgumentException("Property name cannot be null.");
        }
        if (value == null) {
            throw new IllegalArgumentException("Property value cannot be null.");
        }
        // A Long, for example, falls through to Unsupported and is rejected.
        if (getValueType(value) == ValueType.Unsupported) {
            throw new IllegalArgumentException("Unsupported property value type.");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Restores both fields without the constructor's checks, relying on the layout written by
     * writeToParcel.
     */
    protected Property(Parcel source) {
        this.name = source.readString();
        this.value = readValue(source);
    }

    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel source) {
            return new Property(source);
        }

        @Override
        public Property[] newArray(int size) {
            return new Property[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        writeValue(dest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Unboxing cast that throws ClassCastException when the value is not an Integer.
     */
    public int asInt() {
        return (int) value;
    }

    public String asString() {
        return (String) value;
    }

    public boolean asBoolean() {
        return (boolean) value;
    }

    /**
     * Returns the stored list itself, so changes made to it alter this property.
     */
    public List<String> asSet() {
        return (List<String>) value;
    }

    private ValueType getValueType() {
        return getValueType(value);
    }

    private ValueType getValueType(Object value) {
        if (value instanceof Integer) return ValueType.Integer;
        if (value instanceof Boolean) return ValueType.Boolean;
        if (value instanceof String) return ValueType.String;
        if (value instanceof List) return ValueType.Set;
        return ValueType.Unsupported;
    }

    private void writeValue(Parcel dest) {
        ValueType valueType = getValueType();
        // The tag goes first so readValue knows which payload follows; enum constants serialise by
        // name.
        dest.writeSerializable(valueType);
        switch (valueType) {
            case Integer:
                dest.writeInt(asInt());
                break;
            case Boolean:
                // Booleans travel as 1 or 0, and readValue maps only 1 back to true.
                dest.writeInt(asBoolean() ? 1 : 0);
                break;
            case String:
                dest.writeString(asString());
                break;
            case Set:
                List<String> set = asSet();
                // The count prefix tells readValue how many strings follow; ["fsBold"] is written
                // as 1 and then "fsBold".
                dest.writeInt(set.size());
                for (String s : set) {
                    dest.writeString(s);
                }
                break;
        }
    }

    private Object readValue(Parcel source) {
        Object value = null;
        ValueType valueType = (ValueType) source.readSerializable();
        switch (valueType) {
            case Integer:
                value = source.readInt();
                break;
            case Boolean:
                value = source.readInt() == 1;
                break;
            case String:
                value = source.readString();
                break;
            case Set:
                // Rebuilt as an ArrayList whatever list type was written.
                List<String> set = new ArrayList<>();
                int count = source.readInt();
                for (int i = 0; i < count; i++) {
                    set.add(source.readString());
                }
                value = set;
                break;
        }
        return value;
    }

    /**
     * Unsupported is only a result of getValueType for rejection; the constructor never lets such
     * a value be stored.
     */
    private enum ValueType {
        Unsupported,
        Integer,
        Boolean,
        String,
        Set
    }
}
