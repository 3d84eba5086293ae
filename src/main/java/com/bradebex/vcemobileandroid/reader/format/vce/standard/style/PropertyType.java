/*
 * Maps the numeric type codes that precede serialised style property values to named constants,
 * through a lookup built once from every constant.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.style;

import android.util.SparseArray;

import java.util.EnumSet;

enum PropertyType {
    Null(0), List(1), Byte(2),
    Int16(3), Int32(4),
    Extended(5),
    String(6),
    Ident(7), False(8), True(9),
    Binary(10), Set(11),
    LString(12),
    Nil(13),
    Collection(14),
    Single(15),
    Currency(16),
    Date(17),
    WString(18),
    Int64(19),
    Utf8String(20);

    private static final SparseArray<PropertyType> lookup = new SparseArray<PropertyType>();

    static {
        for (PropertyType type : EnumSet.allOf(PropertyType.class))
            lookup.put(type.type, type);
    }

    private final int type;

    private PropertyType(int type) {
        this.type = type;
    }

    /**
     * Code 9 gives True; a code outside 0 to 20 throws a RuntimeException instead of returning
     * null.
     */
    static PropertyType getByType(int type) {
        PropertyType result = lookup.get(type);
        if (result == null) {
            // the enum constant String hides java.lang.String here
            throw new RuntimeException(java.lang.String.format("Property type %s cannot be found.", type));
        }
        return result;
    }
}
