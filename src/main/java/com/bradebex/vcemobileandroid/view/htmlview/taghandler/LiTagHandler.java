/*
 * Writes the line prefix for each list item from the list marks left by UlTagHandler and
 * OlTagHandler. When an item opens inside a list, it moves to a fresh line and appends an indented
 * bullet, or the next number from the OrderedListMark. When it closes, it ends the line. Outside
 * any list both calls leave the text as it is. A list's opening tag must come before its items so
 * that its mark is present.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;li&gt; tags.
 * <p/>
 * <em>Note:</em> This tag handler works together with {@link UlTagHandler} or {@link OlTagHandler} tag handlers:
 * list items are indented and prefixed only inside a list.
 */
public class LiTagHandler extends TagHandler {
    /**
     * Four non-breaking space entities, which Html.fromHtml turns into spaces that do not
     * collapse.
     */
    private static final String LIST_ITEM_INDENT = "&nbsp;&nbsp;&nbsp;&nbsp;";
    /**
     * %s takes the item number, so 3 gives the indent followed by "3. ".
     */
    private static final String ORDERED_LIST_ITEM_TEMPLATE = LIST_ITEM_INDENT + "%s. ";
    private static final String BULLET_HTML_ENTITY = "&#8226;";
    private static final String UNORDERED_LIST_ITEM_TEMPLATE = LIST_ITEM_INDENT + BULLET_HTML_ENTITY + " ";

    public LiTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        if (hasListMark(text)) {
            // Empty text, or text already ending in a newline, gets no extra newline, so an item
            // never opens with a blank line.
            if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                text.append("\n");
            }

            // the list opened last holds the item
            if (hasUnorderedListMark(text) && (!hasOrderedListMark(text)
                    || text.getSpanStart(getUnorderedListMark(text)) > text.getSpanStart(getOrderedListMark(text)))) {
                // The template is HTML, so Html.fromHtml turns its entities into characters before
                // they are appended.
                text.append(Html.fromHtml(UNORDERED_LIST_ITEM_TEMPLATE));
            } else if (hasOrderedListMark(text)) {
                // next() advances that list's own counter, so the items of one ordered list get 1,
                // 2, 3 in order.
                text.append(Html.fromHtml(String.format(ORDERED_LIST_ITEM_TEMPLATE, getOrderedListMark(text).next())));
            }
        }
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        if (hasListMark(text)) {
            // Ends the item's line so that the following item or text starts below it.
            if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                text.append("\n");
            }
        }
    }

    private boolean hasListMark(SpannableStringBuilder text) {
        return hasUnorderedListMark(text) || hasOrderedListMark(text);
    }

    private boolean hasUnorderedListMark(SpannableStringBuilder text) {
        return getUnorderedListMark(text) != null;
    }

    private UlTagHandler.UnorderedListMark getUnorderedListMark(SpannableStringBuilder text) {
        // Null when no list mark is found; the has-methods rely on this to tell whether the item
        // is inside a list.
        return getLastMark(text, UlTagHandler.UnorderedListMark.class);
    }

    private boolean hasOrderedListMark(SpannableStringBuilder text) {
        return getOrderedListMark(text) != null;
    }

    private OlTagHandler.OrderedListMark getOrderedListMark(SpannableStringBuilder text) {
        return getLastMark(text, OlTagHandler.OrderedListMark.class);
    }
}
