/*
 * Raises the text between the opening and closing tags as a superscript. The opening tag puts a
 * SuperscriptMark, and the closing tag hands that class and a SuperscriptSpan to applySpan.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.SuperscriptSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;sup&gt; tags.
 */
public class SupTagHandler extends TagHandler {
    public SupTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new SuperscriptMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        // SuperscriptSpan only raises the baseline; the text keeps its size unless another span,
        // such as one from FontSizeTagHandler, shrinks it.
        applySpan(text, SuperscriptMark.class, new SuperscriptSpan());
    }

    /**
     * An empty type used only as the key passed to applySpan.
     */
    private static class SuperscriptMark {
    }
}
