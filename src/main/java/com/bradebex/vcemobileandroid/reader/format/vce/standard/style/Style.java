/*
 * Stores a style as properties keyed by name, filled either from fixed values or by decoding
 * properties from a stream. Each decoded property is a length-prefixed name, a type byte mapped
 * through PropertyType, and a payload whose layout depends on that type. A parcel holds the
 * property count followed by name and Property pairs.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.style;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Style implements Parcelable {

    /**
     * Keyed by property name, so adding a property under an existing name replaces the old one.
     */
    private final Map<String, Property> properties = new HashMap<>();

    public Style() {
    }

    protected Style(Parcel source) {
        int propertiesCount = source.readInt();
        for (int i = 0; i < propertiesCount; i++) {
            properties.put(source.readString(), source.readParcelable(Property.class.getClassLoader()));
        }
    }

    public static final Creator<Style> CREATOR = new Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(properties.size());
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasProperty(String propertyName) {
        return properties.containsKey(propertyName);
    }

    /**
     * Throws rather than returning null, so optional keys need a hasProperty check first.
     */
    public Property getProperty(String propertyName) {
        Property property = properties.get(propertyName);
        if (property == null) {
            throw new RuntimeException(String.format("Property with name '%s' not exists.", propertyName));
        }
        return property;
    }

    void readAndAddProperty(Stream fromStream) {
        Property property = readProperty(fromStream);
        addProperty(property);
    }

    void addProperty(String name, Object value) {
        addProperty(new Property(name, value));
    }

    void addProperty(Property property) {
        // A null property is skipped without error.
        if (property != null) {
            properties.put(property.getName(), property);
        }
    }

    /**
     * String and Ident values are both read as short strings; True and False carry no payload; any
     * other type code, such as List or Single, throws.
     */
    private Property readProperty(Stream stream) {
        String name = readShortString(stream);
        PropertyType type = PropertyType.getByType(stream.readByte());
        Object value;
        switch (type) {
            case String:
            case Ident:
                value = readShortString(stream);
                break;
            case True:
                value = true;
                break;
            case False:
                value = false;
                break;
            case Byte:
                value = stream.readByte();
                break;
            case Int16:
                value = stream.readShort();
                break;
            case Int32:
                value = stream.readInt();
                break;
            case Set:
                value = readSet(stream);
                break;
            default:
                throw new RuntimeException(String.format("Unsupported property type: %s.", type.name()));
        }
        return value != null ? new Property(name, value) : null;
    }

    private String readShortString(Stream stream) {
        // A short string is one length byte followed by that many bytes, decoded with the platform
        // default charset; a zero length yields an empty string.
        return new String(stream.read(stream.readByte()));
    }

    /**
     * Reads short strings until an empty one, which ends the set and is not added; six bytes
     * spelling fsBold followed by a zero length byte yields ["fsBold"].
     */
    private List<String> readSet(Stream stream) {
        List<String> result = new ArrayList<>();
        String read;
        do {
            read = readShortString(stream);
            if (read.length() > 0) {
                result.add(read);
            }
        } while (read.length() > 0);
        return result;
    }
}
