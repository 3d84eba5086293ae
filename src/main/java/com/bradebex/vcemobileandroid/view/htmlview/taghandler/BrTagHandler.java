/*
 * Inserts a line break for each tag, and does all its work when the tag opens, since the tag has
 * no content.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;br&gt; tags.
 */
public class BrTagHandler extends TagHandler {
    public BrTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        // A newline is appended even at the very start or after another newline, so consecutive
        // tags give blank lines.
        text.append("\n");
    }

    /**
     * Nothing is needed here; a self-closing tag still reaches this call but adds nothing.
     */
    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
    }
}
