/*
 * Renders a text item's lines as HTML. Each line is read in the stream's encoding, escaped, then
 * wrapped in tags taken from its paragraph style and from the font style registered under the item
 * type. RvfItemFactory sends every item type of zero or more here, so the item type also serves as
 * the font style index.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.reader;

import android.util.Pair;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardContent;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfItemResolver;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf.RvfUtils;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Style;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.util.List;

public class TextRvfItemReader implements RvfItemReader {

    /**
     * Special mask which is used to convert unsigned BYTE to signed INT.
     */
    private static final int UNSIGNED_BYTE_TO_SIGNED_INT_MASK = 0xff;

    @Override
    public Pair<String, Image[]> readItem(RvfItemResolver rvfItemResolver, Stream stream, Styles styles, int itemType,
                                          int lineCount, int paragraphNumber, boolean isUnicode, List<Integer> header, String tag) {
        StringBuilder html = new StringBuilder();

        // Breaks go between lines and never before the first non-empty line; every empty line adds
        // a break and nothing else. For example, lines "a", "", "b" give a<br /><br />b, and a
        // lone empty line gives <br />.
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            String line = VceStandardContent.Utils.readLine(stream, isUnicode);

            if (html.length() > 0 || line.length() == 0) {
                html.append("<br />");

                if (line.length() == 0) {
                    continue;
                }
            }

            // Escaping runs before styling, so the tags added by the style wrappers stay as markup
            // and only the text itself is escaped.
            html.append(applyStylesToLine(replaceSpecialChars(line), styles, itemType, paragraphNumber, tag));
        }

        return new Pair<String, Image[]>(html.toString(), null);
    }

    /**
     * Replaces line's special chars which are used in html.
     *
     * @param line source line
     * @return original line in which special chars are safely replaced
     */
    private String replaceSpecialChars(String line) {
        // The ampersand is replaced first. If it were replaced later, it would turn the entities
        // made by the other replacements into forms such as &amp;quot;.
        return line.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    /**
     * Applies all necessary styles for the provided line.
     *
     * @param line            line to which should be applied styles
     * @param styles          object styles
     * @param itemType        RVF item type
     * @param paragraphNumber paragraph number to which line belongs to
     * @return original line in which necessary styles are applied
     */
    private String applyStylesToLine(String line, Styles styles, int itemType, int paragraphNumber, String tag) {
        // Each wrap encloses everything applied before it, so the order below fixes the nesting:
        // indent is innermost, then alignment, size, sub or sup, tt, b, i and u, with the link
        // outermost.
        String html = line;

        if (styles.hasParagraphStyle(paragraphNumber)) {
            Style style = styles.getParagraphStyles().get(paragraphNumber);

            if (style.hasProperty("LeftIndent")) {
                html = RvfUtils.wrapLineByTag(html, "indent", new RvfUtils.TagAttribute("value", String.valueOf(style.getProperty("LeftIndent").asInt())));
            }

            if (style.hasProperty("Alignment")) {
                String alignment = style.getProperty("Alignment").asString();
                if ("rvaCenter".equals(alignment)) {
                    html = RvfUtils.wrapLineByTag(html, "center");
                } else if ("rvaRight".equals(alignment)) {
                    html = RvfUtils.wrapLineByTag(html, "right");
                }
            }
        }

        if (styles.hasFontStyle(itemType)) {
            Style style = styles.getFontStyles().get(itemType);

            if (style.hasProperty("Size")) {
                // Size is multiplied by ten for the percents attribute, so a Size of 12 becomes
                // 120.
                int percentsSize = style.getProperty("Size").asInt() * 10;
                html = RvfUtils.wrapLineByTag(html, "font-size", new RvfUtils.TagAttribute("percents", String.valueOf(percentsSize)));
            }

            if (style.hasProperty("VShift")) {
                // Masking keeps the low eight bits, which gives a value from 0 to 255. Values
                // above 127, such as -3 which masks to 253, wrap the line in sub; values from 1 to
                // 127 wrap it in sup; 0 adds nothing.
                int vshift = style.getProperty("VShift").asInt() & UNSIGNED_BYTE_TO_SIGNED_INT_MASK;
                if (vshift > 127) {
                    html = RvfUtils.wrapLineByTag(html, "sub");
                } else if (vshift > 0) {
                    html = RvfUtils.wrapLineByTag(html, "sup");
                }
            }

            // The font name check ignores case, so any name starting with courier in any mix of
            // case gets a tt wrapper.
            if (style.hasProperty("FontName") && style.getProperty("FontName").asString().toLowerCase().startsWith("courier")) {
                html = RvfUtils.wrapLineByTag(html, "tt");
            }

            if (style.hasProperty("Style")) {
                List<String> styleValues = style.getProperty("Style").asSet();
                if (styleValues.contains("fsBold")) {
                    html = RvfUtils.wrapLineByTag(html, "b");
                }
                if (styleValues.contains("fsItalic")) {
                    html = RvfUtils.wrapLineByTag(html, "i");
                }
                if (styleValues.contains("fsUnderline")) {
                    html = RvfUtils.wrapLineByTag(html, "u");
                }
            }

            // A link is added only when Jump is true and a tag was supplied. With a null tag, the
            // text stays plain.
            if (style.hasProperty("Jump") && style.getProperty("Jump").asBoolean() && tag != null) {
                html = RvfUtils.wrapLineByTag(html, "a", new RvfUtils.TagAttribute("href", tag));
            }
        }

        return html;
    }
}
