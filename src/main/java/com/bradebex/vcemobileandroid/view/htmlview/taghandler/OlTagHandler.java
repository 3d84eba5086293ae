/*
 * Numbers ordered lists together with LiTagHandler. The opening tag puts an OrderedListMark with
 * its own counter, and each item reads its number from that mark. The closing tag removes the mark
 * from the text, so items after the list no longer count as ordered.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import org.xml.sax.Attributes;

/**
 * Handles &lt;ol&gt; tags.
 */
public class OlTagHandler extends TagHandler {
    public OlTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new OrderedListMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        OrderedListMark mark = getLastMark(text, OrderedListMark.class);
        if (mark != null) {
            // Removing the span, rather than applying a style, is the whole effect here; the list
            // leaves no span behind in the text.
            text.removeSpan(mark);
        }
    }

    /**
     * Public, so LiTagHandler can look the mark up by class and call next().
     */
    public static class OrderedListMark {
        /**
         * Starts at 0, so the first next() returns 1; each list has its own mark and counter, so a
         * nested list starts again at 1.
         */
        private final AtomicInteger counter = new AtomicInteger(0);

        public int next() {
            return counter.incrementAndGet();
        }
    }
}
