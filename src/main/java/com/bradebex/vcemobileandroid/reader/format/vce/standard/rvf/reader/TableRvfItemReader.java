/*
 * Moves the stream past a table item without rendering it, and returns null for both the HTML and
 * the images.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardContent;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemResolver;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.List;

/**
 * Skips all lines of table.
 */
public class TableRvfItemReader implements RvfItemReader {

    @Override
    public Pair<String, Image[]> readItem(RvfItemResolver rvfItemResolver, Stream stream, Styles styles, int itemType,
                                          int lineCount, int paragraphNumber, boolean isUnicode, List<Integer> header, String tag) {
        // Consumes lineCount minus one lines in the stream's text encoding, then one sized block.
        // With lineCount 1, only the block is skipped. Both steps run so that the stream ends up
        // past the whole table.
        for (int i = 0; i < lineCount - 1; ++i) {
            VceStandardContent.Utils.skipLine(stream, isUnicode);
        }

        stream.skipSizedBlock();

        return new Pair<String, Image[]>(null, null);
    }
}
