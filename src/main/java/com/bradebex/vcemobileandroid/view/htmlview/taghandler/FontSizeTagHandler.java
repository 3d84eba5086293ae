/*
 * Scales the font of the text inside the tag by a percentage taken from its percents attribute.
 * The opening tag parses the value into a FontSizeMark. The closing tag finds that mark and passes
 * a RelativeSizeSpan of the percentage over one hundred to applySpan.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles font size tags.
 * <p/>
 * Supports percents attribute that specifies size of a font in percents.
 * <p/>
 * <em>Note:</em> This tag handler does not perform any check of validity of percents attribute value.
 */
public class FontSizeTagHandler extends TagHandler {
    public FontSizeTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        // Without a percents attribute no mark is put, and the closing tag then changes nothing.
        String fontSizeInPercentsAttrValue = attrs.getValue("", "percents");
        if (fontSizeInPercentsAttrValue != null) {
            // A value that is not a plain decimal integer, such as "120%", makes Integer.valueOf
            // throw NumberFormatException out of this call.
            int fontSizeInPercents = Integer.valueOf(fontSizeInPercentsAttrValue);
            putMark(text, new FontSizeMark(fontSizeInPercents));
        }
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        FontSizeMark fontSizeMark = getLastMark(text, FontSizeMark.class);
        if (fontSizeMark != null) {
            // Dividing by 100f keeps the fraction: "150" gives 1.5 and "75" gives 0.75, where
            // integer division would give 1 and 0.
            applySpan(text, FontSizeMark.class, new RelativeSizeSpan(fontSizeMark.fontSizeInPercents / 100f));
        }
    }

    private static class FontSizeMark {
        /**
         * The raw percentage as parsed; it is only turned into a factor when the span is made.
         */
        private final int fontSizeInPercents;

        private FontSizeMark(int fontSizeInPercents) {
            this.fontSizeInPercents = fontSizeInPercents;
        }
    }
}
