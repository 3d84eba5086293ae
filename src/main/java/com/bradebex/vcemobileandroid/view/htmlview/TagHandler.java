package com.bradebex.vcemobileandroid.view.htmlview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Base for per-tag handlers. The resolver is held weakly, so getTagHandler returns null once it
 * has been collected.
 */
public abstract class TagHandler {

    private final Context context;
    private final WeakReference<TagHandlerResolver> tagHandlerResolverRef;
    private final ImageProvider imageProvider;

    public TagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        this.context = context;
        this.tagHandlerResolverRef = tagHandlerResolverRef;
        this.imageProvider = imageProvider;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Lets a handler reach other handlers through the same resolver cache.
     */
    protected TagHandler getTagHandler(String tag) {
        TagHandlerResolver tagHandlerResolver = tagHandlerResolverRef.get();
        return tagHandlerResolver != null ? tagHandlerResolver.getTagHandler(context, tag) : null;
    }

    protected ImageProvider getImageProvider() {
        return imageProvider;
    }

    public abstract void onTagStart(SpannableStringBuilder output, String tag, Attributes attributes);

    public abstract void onTagStop(SpannableStringBuilder output, String tag);

    /**
     * Utility method that allows to mark place in html, that should be used with {@link #applySpan(android.text.SpannableStringBuilder, Class, Object, int)} method.
     *
     * @param output     SpannableStringBuilder which will be used to mark place.
     * @param markObject object that will mark place.
     */
    protected void putMark(SpannableStringBuilder output, Object markObject) {
        int len = output.length();
        // A zero-length SPAN_MARK_MARK stays at this offset while later text is appended, so it
        // records where the tag's content began.
        output.setSpan(markObject, len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * Utility method that finds last mark in html depending on mark class.
     *
     * @param output    SpannableStringBuilder.
     * @param markClass Class of mark.
     * @return last found mark depending on markClass argument. Null if mark hasn't been found.
     */
    protected <T> T getLastMark(SpannableStringBuilder output, Class<T> markClass) {
        // The last element is taken as the innermost open mark of this class.
        T[] objs = output.getSpans(0, output.length(), markClass);

        if (objs.length == 0) {
            return null;
        } else {
            return objs[objs.length - 1];
        }
    }

    /**
     * Utility method that applies span between last found mark and end of html.
     *
     * @param output SpannableStringBuilder,
     * @param span   object that will be used for span.
     */
    protected void applySpan(SpannableStringBuilder output, Class<?> markClass, Object span) {
        applySpan(output, markClass, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Utility method that applies span between last found mark and end of html.
     *
     * @param output        SpannableStringBuilder,
     * @param span          object that will be used for span.
     * @param spanTypeFlags See {@link android.text.Spanned} for flags description.
     */
    protected void applySpan(SpannableStringBuilder output, Class<?> markClass, Object span, int spanTypeFlags) {
        int len = output.length();
        Object mark = getLastMark(output, markClass);

        // With no open mark, nothing happens.
        if (mark != null) {
            int where = output.getSpanStart(mark);
            // The mark is removed even when nothing gets spanned.
            output.removeSpan(mark);

            // Empty content, as in <b></b>, adds no span.
            if (where != len) {
                output.setSpan(span, where, len, spanTypeFlags);
            }
        }
    }

}
