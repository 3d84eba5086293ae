/*
 * Turns an image item into an HTML img element that refers to the image by its generated name. It
 * also returns the image itself so the caller can keep it with the HTML.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardContent;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemResolver;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfUtils;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Style;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.List;

public class ImageRvfItemReader implements RvfItemReader {

    @Override
    public Pair<String, Image[]> readItem(RvfItemResolver rvfItemResolver, Stream stream, Styles styles, int itemType,
                                          int lineCount, int paragraphNumber, boolean isUnicode, List<Integer> header, String tag) {
        // Skips every line but the last before the image bytes. With lineCount 3, two lines are
        // skipped; with 0 or 1, none are.
        for (int i = 0; i < lineCount - 1; ++i) {
            VceStandardContent.Utils.skipLine(stream, false);
        }

        Image image = new AutoNamedImage(stream.readSizedBlock());
        String line = String.format("<img src=\"%s\" />", image.getName());

        // Only centre and right alignment wrap the element. Any other alignment value, or no
        // paragraph style at all, leaves it as it is.
        if (styles.hasParagraphStyle(paragraphNumber)) {
            Style style = styles.getParagraphStyles().get(paragraphNumber);
            if (style.hasProperty("Alignment")) {
                String alignment = style.getProperty("Alignment").asString();
                if ("rvaCenter".equals(alignment)) {
                    line = RvfUtils.wrapLineByTag(line, "center");
                } else if ("rvaRight".equals(alignment)) {
                    line = RvfUtils.wrapLineByTag(line, "right");
                }
            }
        }

        // The line breaks on both sides set the image on its own line within the surrounding text.
        return new Pair<String, Image[]>("<br />" + line + "<br />", new Image[]{image});
    }
}
