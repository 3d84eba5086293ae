/*
 * Maps each question kind to an integer code and resolves codes back to constants through a table
 * filled once when the enum loads.
 */
package com.bradebex.vcemobileandroid.reader;

import android.util.SparseArray;

public enum QuestionType {
    Unsupported(0),
    SingleChoice(1),
    MultipleChoice(2),
    FillInTheBlank(3),
    SelectAndPlace(4),
    PointAndShoot(5),
    HotArea(6);

    // maps raw type values to their enum constants
    private static final SparseArray<QuestionType> lookup = new SparseArray<QuestionType>();

    static {
        for (QuestionType s : values())
            lookup.put(s.getRawType(), s);
    }

    /**
     * Returns null for a code with no constant, because SparseArray.get yields null when the key
     * is absent.
     */
    public static QuestionType find(int rawType) {
        return lookup.get(rawType);
    }

    private final int type;

    QuestionType(int type) {
        this.type = type;
    }

    public int getRawType() {
        return type;
    }
}
