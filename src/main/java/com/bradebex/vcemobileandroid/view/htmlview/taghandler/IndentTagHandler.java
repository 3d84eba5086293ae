package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.LeadingMarginSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles indent tags.
 * <p/>
 * Supports value attribute that specifies the leading margin in pixels.
 * <p/>
 * <em>Note:</em> This tag handler does not perform any check of validity of value attribute value.
 */
public class IndentTagHandler extends TagHandler {

    public IndentTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
		String strValue = attrs.getValue("", "value");
		if (strValue != null) {
			// A value that is not an integer throws NumberFormatException; without a value
			// attribute no indent is applied.
			int value = Integer.valueOf(strValue);
			putMark(text, new IndentMark(value));
		}
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        IndentMark mark = getLastMark(text, IndentMark.class);
        if (mark != null) {
            // With one argument, Standard applies the same margin in pixels to the first line and
            // to every later line of each paragraph.
            applySpan(text, IndentMark.class, new LeadingMarginSpan.Standard(mark.indent));
        }
    }

    /**
     * Carries the margin from the start of the tag to its stop.
     */
    private static class IndentMark {
        private final int indent;

        private IndentMark(int indent) {
            this.indent = indent;
        }
    }
}
