/*
 * Renders the text inside a tt tag in a monospace font. Opening the tag places a TeletypeTextMark
 * in the builder through putMark. Closing it passes that mark's class to applySpan, together with
 * a TypefaceSpan for the monospace family. Each start call therefore needs a matching stop call on
 * the same builder.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.TypefaceSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class TtTagHandler extends TagHandler {
    public TtTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef,
                        ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder htmlContentHolder, String name,
                           Attributes attributes) {
        putMark(htmlContentHolder, new TeletypeTextMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder htmlContentHolder, String name) {
        applySpan(htmlContentHolder, TeletypeTextMark.class, new TypefaceSpan("monospace"));
    }

    /**
     * An empty marker type whose only job is its class identity, the key that links onTagStart to
     * onTagStop.
     */
    private static class TeletypeTextMark {
    }
}
