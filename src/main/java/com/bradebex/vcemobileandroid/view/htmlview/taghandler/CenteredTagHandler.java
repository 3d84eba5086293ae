/*
 * Centers the text between the opening and closing tags. The opening tag puts a CenteredTextMark,
 * and the closing tag hands that mark's class and a centering AlignmentSpan to applySpan.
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
 * Centers the text of a tag.
 */
public class CenteredTagHandler extends TagHandler {
    public CenteredTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        putMark(text, new CenteredTextMark());
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        // AlignmentSpan is a paragraph style, so Android centers each whole paragraph the marked
        // range touches, not just the marked characters.
        applySpan(text, CenteredTextMark.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER));
    }

    /**
     * An empty type used only as the key for applySpan, so these marks are kept apart from other
     * handlers'.
     */
    private static class CenteredTextMark {
    }
}
