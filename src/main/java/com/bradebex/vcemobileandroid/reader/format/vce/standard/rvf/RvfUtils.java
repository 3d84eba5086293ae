/*
 * Builds an HTML element string from one line of text: the opening tag, each attribute with its
 * value escaped, then the line and the closing tag.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard.rvf;

/**
 * Helpers that turn RVF items into the HTML dialect of the content views.
 */
public final class RvfUtils {

    /**
     * With no attributes, wrapLineByTag("x", "b") gives <b>x</b>.
     */
    public static String wrapLineByTag(String line, String tag, TagAttribute... attributes) {
        StringBuilder html = new StringBuilder("<").append(tag);
        for (TagAttribute attribute : attributes) {
            // Only & and " are escaped, and & goes first so the &quot; entities are not escaped
            // again, e.g. a"b becomes a&quot;b. The line itself is appended as it is.
            html.append(' ').append(attribute.name).append("=\"")
                    .append(attribute.value.replace("&", "&amp;").replace("\"", "&quot;")).append('"');
        }
        return html.append('>').append(line).append("</").append(tag).append('>').toString();
    }

    public static class TagAttribute {
        private final String name;
        private final String value;

        public TagAttribute(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    private RvfUtils() {
    }
}
