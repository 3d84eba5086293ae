/*
 * Decodes a document's font and paragraph style tables and makes them parcelable. The constructor
 * unscrambles one block from the source stream into memory, then reads the font section followed
 * by the paragraph section. Each list starts with its predefined styles, so styles from the stream
 * take indices from 17 upward. Callers reach styles by index through the lists themselves.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.style;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.reader.stream.MemoryStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.ArrayList;
import java.util.List;

public class Styles implements Parcelable {

    private final static String STYLE_ITEM_HEADER_SIGNATURE = "TPF0";

    private final List<Style> fontStyles = new ArrayList<>();
    private final List<Style> paragraphStyles = new ArrayList<>();

    public Styles(Stream fromStream) {
        if (fromStream == null) {
            throw new IllegalArgumentException("Stream cannot be null.");
        }
        // The whole style block is taken from the source stream first, so all later parsing works
        // on the in-memory copy.
        MemoryStream memoryStream = new MemoryStream(fromStream.readScrambledBlock());
        // The two sections sit back to back in the block, so fonts must be read before paragraphs.
        readFontStyles(memoryStream);
        readParagraphStyles(memoryStream);
        memoryStream.close();
    }

    protected Styles(Parcel source) {
        int fontStylesCount = source.readInt();
        for (int i = 0; i < fontStylesCount; i++) {
            fontStyles.add(source.readParcelable(Style.class.getClassLoader()));
        }
        int paragraphStylesCount = source.readInt();
        for (int i = 0; i < paragraphStylesCount; i++) {
            paragraphStyles.add(source.readParcelable(Style.class.getClassLoader()));
        }
    }

    public static final Creator<Styles> CREATOR = new Creator<Styles>() {
        @Override
        public Styles createFromParcel(Parcel source) {
            return new Styles(source);
        }

        @Override
        public Styles[] newArray(int size) {
            return new Styles[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fontStyles.size());
        for (Style fontStyle : fontStyles) {
            dest.writeParcelable(fontStyle, 0);
        }
        dest.writeInt(paragraphStyles.size());
        for (Style paragraphStyle : paragraphStyles) {
            dest.writeParcelable(paragraphStyle, 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bounds check for getFontStyles indices; valid values run from 0 to size minus 1, the 17
     * predefined entries included.
     */
    public boolean hasFontStyle(int index) {
        return index >= 0 && index < fontStyles.size();
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter this object.
     */
    public List<Style> getFontStyles() {
        return fontStyles;
    }

    public boolean hasParagraphStyle(int index) {
        return index >= 0 && index < paragraphStyles.size();
    }

    public List<Style> getParagraphStyles() {
        return paragraphStyles;
    }

    private void readFontStyles(Stream fromStream) {
        PredefinedStyles.addPredefinedFontStyles(fontStyles);
        readStyles(fromStream, fontStyles);
    }

    private void readParagraphStyles(Stream fromStream) {
        PredefinedStyles.addPredefinedParagraphStyles(paragraphStyles);
        readStyles(fromStream, paragraphStyles);
    }

    /**
     * Each section begins with an int item count, and each item with a 4-byte signature. Only
     * items marked TPF0 are decoded, reading properties until a zero byte. Other items still count
     * toward the total, but nothing beyond their signature is read.
     */
    private void readStyles(Stream fromStream, List<Style> toList) {
        int count = fromStream.readInt();
        for (int i = 0; i < count; i++) {
            if (STYLE_ITEM_HEADER_SIGNATURE.equals(readStyleItemSignature(fromStream))) {
                Style style = new Style();
                while (!isEndOfStyle(fromStream)) {
                    style.readAndAddProperty(fromStream);
                }
                toList.add(style);
            }
        }
    }

    private String readStyleItemSignature(Stream fromStream) {
        return new String(fromStream.read(4));
    }

    /**
     * A zero byte ends the style and is consumed. Any other byte is the length of the next
     * property name, so the stream steps back one byte for readProperty to read it again.
     */
    private boolean isEndOfStyle(Stream fromStream) {
        int nextByte = fromStream.readByte();
        if (nextByte != 0) {
            fromStream.moveFromCurrent(-1);
        }
        return nextByte == 0;
    }
}
