/*
 * Emits the opening tag of an HTML list for a list-marker item and tracks whether a list is open.
 * The state lasts across calls, because RvfItemResolver keeps one reader per item type and hands
 * back the same instance.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemResolver;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.List;

/**
 * Creates an opening tag for list type according to the provided line item header.
 */
public class ListMarkerRvfItemReader implements RvfItemReader {

    private boolean isInsideList;
    private boolean isOrderedList;

    @Override
    public Pair<String, Image[]> readItem(RvfItemResolver rvfItemResolver, Stream stream, Styles styles, int itemType,
                                          int lineCount, int paragraphNumber, boolean isUnicode, List<Integer> header, String tag) {
        // Recomputed on every marker, even when no tag is written, so header needs at least seven
        // entries. A value of 0 at index 6 selects ol; anything else selects ul.
        isOrderedList = header.get(6) == 0;

        StringBuilder html = new StringBuilder();
        // Only the first marker opens a list. Later markers return an empty string until
        // setInsideList(false) clears the flag.
        if (!isInsideList) {
            html.append(String.format("<%s>", isOrderedList ? "ol" : "ul"));
            isInsideList = true;
        }
        return new Pair<String, Image[]>(html.toString(), null);
    }

    public boolean isInsideList() {
        return isInsideList;
    }

    public void setInsideList(boolean insideList) {
        isInsideList = insideList;
    }

    public boolean isOrderedList() {
        return isOrderedList;
    }
}
