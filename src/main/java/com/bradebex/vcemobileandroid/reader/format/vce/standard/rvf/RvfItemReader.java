package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.List;

/**
 * A reader may be reused for later items of the same type through RvfItemResolver. The shown
 * implementations return null for the html, the images or both when an item yields no output, so
 * either part of the pair can be null.
 */
public interface RvfItemReader {

    /**
     * Parses RVF item from the stream.
     *
     * @param rvfItemResolver a RVF item resolver
     * @param stream          stream from which RVF item should be parsed
     * @param styles          object styles
     * @param itemType        RVF item type
     * @param lineCount       RVF item line count
     * @param paragraphNumber paragraph number to which current RVF item belongs to
     * @param isUnicode       stream is unicode
     * @param header          RVF line header
     * @param tag             a part of url
     * @return a pair in which: first - html which represents the provided RVF item; second - a list of images that has been extracted
     */
    Pair<String, Image[]> readItem(RvfItemResolver rvfItemResolver, Stream stream, Styles styles, int itemType,
                                   int lineCount, int paragraphNumber, boolean isUnicode, List<Integer> header, String tag);
}
