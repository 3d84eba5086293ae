/*
 * Makes the text between the opening and closing tags bold. The opening tag puts a BoldMark, and
 * the closing tag hands BoldMark.class and a bold StyleSpan to applySpan.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;b&gt; tags.
 */
public class BTagHandler extends TagHandler {
    public BTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new BoldMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        // A fresh StyleSpan is made on each close, so every bold run gets its own span object.
        applySpan(text, BoldMark.class, new StyleSpan(Typeface.BOLD));
    }

    /**
     * An empty type whose class serves only as the key passed to applySpan, keeping this handler's
     * marks distinct from other handlers'.
     */
    private static class BoldMark {
    }
}
