/*
 * Consumes tab items by producing neither HTML nor images and reading nothing from the stream, so
 * a tab adds nothing to the output.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemResolver;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.List;

public class TabRvfItemReader implements RvfItemReader {

    @Override
    public Pair<String, Image[]> readItem(RvfItemResolver rvfItemResolver, Stream stream, Styles styles, int itemType,
                                          int lineCount, int paragraphNumber, boolean isUnicode, List<Integer> header, String tag) {
        // ignore tab items
        return new Pair<String, Image[]>(null, null);
    }
}
