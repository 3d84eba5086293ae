/*
 * Underlines the text inside a u tag. Opening the tag places an UnderlineMark in the builder
 * through putMark. Closing it passes that mark's class to applySpan with a new UnderlineSpan.
 * Start and stop calls must pair up on the same builder.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class UTagHandler extends TagHandler {
    public UTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef,
                       ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder htmlContentHolder, String name,
                           Attributes attributes) {
        putMark(htmlContentHolder, new UnderlineMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder htmlContentHolder, String name) {
        applySpan(htmlContentHolder, UnderlineMark.class, new UnderlineSpan());
    }

    /**
     * An empty marker type; only its class matters, as the key that onTagStop hands to applySpan.
     */
    private static class UnderlineMark {
    }
}
