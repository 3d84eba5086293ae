/*
 * Caches one TagHandler per normalised tag name for one ImageProvider, asking TagHandlerFactory
 * only on a cache miss.
 */
package com.bradebex.vcemobileandroid.view.htmlview;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TagHandlerResolver {

    private final Map<String, TagHandler> tagHandlers = new HashMap<String, TagHandler>();
    private final ImageProvider imageProvider;

    TagHandlerResolver(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;
    }

    public TagHandler getTagHandler(Context context, String tag) {
        TagHandler tagHandler = tagHandlers.get(prepareTagName(tag));

        // Tags with no registered handler are not cached, so each lookup of such a tag asks the
        // factory again and gets null.
        if (tagHandler == null) {
            tagHandler = TagHandlerFactory.getInstance().instantiateTagHandler(tag, context, this, imageProvider);

            if (tagHandler != null) {
                tagHandlers.put(prepareTagName(tag), tagHandler);
            }
        }

        return tagHandler;
    }

    private String prepareTagName(String tag) {
        return tag.toLowerCase(Locale.ENGLISH).trim();
    }

}
