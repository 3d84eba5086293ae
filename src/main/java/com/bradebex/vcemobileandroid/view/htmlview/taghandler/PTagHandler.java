package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;p&gt; tags.
 * <p/>
 * At the start and the end of a tag the handler makes the text end with an empty line,
 * unless the text is empty.
 */
public class PTagHandler extends TagHandler {
    public PTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        handle(text);
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        handle(text);
    }

    /**
     * Examples: "abc" becomes "abc\n", "abc\n" becomes "abc\n\n", "abc\n\n" stays as it is, and
     * empty text stays empty. A third trailing newline is never added.
     */
    private void handle(SpannableStringBuilder text) {
        int len = text.length();
        if (len >= 1 && text.charAt(len - 1) == '\n') {
            // The len < 2 test guards charAt(len - 2) when the text is a single newline.
            if (len < 2 || text.charAt(len - 2) != '\n') {
                text.append("\n");
            }
        } else if (len > 0) {
            text.append("\n");
        }
    }
}
