/*
 * Marks where a ul list is open in the text being built, without adding any styling of its own.
 * Opening the tag places an UnorderedListMark in the builder. Closing it looks up the latest such
 * mark with getLastMark and removes it, so the mark exists only while the list is open.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

public class UlTagHandler extends TagHandler {
    public UlTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef,
                        ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder htmlContentHolder, String name,
                           Attributes attributes) {
        putMark(htmlContentHolder, new UnorderedListMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder htmlContentHolder, String name) {
        UnorderedListMark unorderedListMark = getLastMark(htmlContentHolder, UnorderedListMark.class);
        // A stop that has no open mark gets null here, and nothing is removed.
        if (unorderedListMark != null) {
            htmlContentHolder.removeSpan(unorderedListMark);
        }
    }

    /**
     * Unlike the other mark types, this one is public, so code outside this class can refer to it
     * by class while the list is open.
     */
    public static class UnorderedListMark {
    }
}
