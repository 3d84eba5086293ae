/*
 * Right-aligns the text between the opening and closing tags. The opening tag puts a
 * RightAlignedTextMark, and the closing tag hands that class and an AlignmentSpan to applySpan.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.AlignmentSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Right-aligns the text of a tag.
 */
public class RightAlignedTagHandler extends TagHandler {
    public RightAlignedTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new RightAlignedTextMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        // ALIGN_OPPOSITE means right in left-to-right text but left in right-to-left text, and as
        // a paragraph style it covers whole paragraphs the range touches.
        applySpan(text, RightAlignedTextMark.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE));
    }

    /**
     * An empty type used only as the key for applySpan, so these marks are kept apart from other
     * handlers'.
     */
    private static class RightAlignedTextMark {
    }
}
