/*
 * Lowers the text between the opening and closing tags as a subscript. The opening tag puts a
 * SubscriptMark, and the closing tag hands that class and a SubscriptSpan to applySpan.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.SubscriptSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;sub&gt; tags.
 */
public class SubTagHandler extends TagHandler {
    public SubTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new SubscriptMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        // SubscriptSpan only lowers the baseline; the text keeps its size unless another span,
        // such as one from FontSizeTagHandler, shrinks it.
        applySpan(text, SubscriptMark.class, new SubscriptSpan());
    }

    /**
     * An empty type used only as the key passed to applySpan.
     */
    private static class SubscriptMark {
    }
}
