/*
 * Draws a line through the text between the opening and closing tags. The opening tag puts a
 * StrikethroughMark, and the closing tag hands that class and a StrikethroughSpan to applySpan.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles strikethrough tags.
 */
public class STagHandler extends TagHandler {
    public STagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new StrikethroughMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        // A new span is made on each close, so separate struck runs never share one span object.
        applySpan(text, StrikethroughMark.class, new StrikethroughSpan());
    }

    /**
     * An empty type whose class alone keys applySpan, keeping these marks distinct from other
     * handlers'.
     */
    private static class StrikethroughMark {
    }
}
