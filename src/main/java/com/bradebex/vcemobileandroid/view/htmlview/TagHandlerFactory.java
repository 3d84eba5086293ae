/*
 * Process-wide registry that maps normalised tag names to TagHandler classes, optionally holds a
 * CharactersHandler class, and creates fresh instances of them by reflection. The single instance
 * is created lazily and preloaded with the built-in handlers from a static table; later calls can
 * add, replace or remove mappings. All map and field access is done inside one lock, while
 * TagHandlerResolver instances ask it for handlers.
 */
package com.bradebex.vcemobileandroid.view.htmlview;

import android.content.Context;

import com.bradebex.vcemobileandroid.view.htmlview.taghandler.ATagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.BTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.BrTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.CenteredTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.FontSizeTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.ITagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.ImgTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.IndentTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.LiTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.OlTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.PTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.RightAlignedTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.STagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.SubTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.SupTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.TtTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.UTagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.taghandler.UlTagHandler;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TagHandlerFactory {

    /**
     * Used by instantiateCharactersHandler whenever no class is registered.
     */
    private static final Class<? extends CharactersHandler> DEFAULT_CHARACTERS_HANDLER_IMPLEMENTATION_CLASS = DefaultCharactersHandler.class;

    private static final Object staticLock = new Object();
    /**
     * Built-in handler classes, each with every tag name it serves; no name appears under two
     * classes, so the iteration order of this HashMap does not affect the result.
     */
    private static final Map<Class<? extends TagHandler>, String[]> defaultTagHandlerImplementations
            = new HashMap<Class<? extends TagHandler>, String[]>();

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed factory.
     */
    private static volatile TagHandlerFactory instance = null;

    private final Object lock = new Object();
    private final Map<String, Class<? extends TagHandler>> tagHandlersClasses
            = new HashMap<String, Class<? extends TagHandler>>();
    private Class<? extends CharactersHandler> charactersHandlerClass = null;

    static {
        defaultTagHandlerImplementations.put(BTagHandler.class, new String[]{"b", "strong"});
        defaultTagHandlerImplementations.put(ITagHandler.class, new String[]{"i", "em"});
        defaultTagHandlerImplementations.put(STagHandler.class, new String[]{"s", "del"});
        defaultTagHandlerImplementations.put(BrTagHandler.class, new String[]{"br"});
        defaultTagHandlerImplementations.put(PTagHandler.class, new String[]{"p", "div"});
        defaultTagHandlerImplementations.put(UTagHandler.class, new String[]{"u"});
        defaultTagHandlerImplementations.put(SupTagHandler.class, new String[]{"sup"});
        defaultTagHandlerImplementations.put(SubTagHandler.class, new String[]{"sub"});
        defaultTagHandlerImplementations.put(ATagHandler.class, new String[]{"a"});
        defaultTagHandlerImplementations.put(ImgTagHandler.class, new String[]{"img"});
        defaultTagHandlerImplementations.put(LiTagHandler.class, new String[]{"li"});
        defaultTagHandlerImplementations.put(UlTagHandler.class, new String[]{"ul"});
        defaultTagHandlerImplementations.put(OlTagHandler.class, new String[]{"ol"});
        defaultTagHandlerImplementations.put(TtTagHandler.class, new String[]{"tt", "code"});
        defaultTagHandlerImplementations.put(CenteredTagHandler.class, new String[]{"centered", "center"});
        defaultTagHandlerImplementations.put(RightAlignedTagHandler.class, new String[]{"right-aligned", "right"});
        defaultTagHandlerImplementations.put(FontSizeTagHandler.class, new String[]{"font-size"});
        defaultTagHandlerImplementations.put(IndentTagHandler.class, new String[]{"indent"});
    }

    public static TagHandlerFactory getInstance() {
        // Reads the volatile field once into a local so the common path takes no lock; the second
        // check inside the lock stops two threads that both saw null from creating two factories.
        TagHandlerFactory result = instance;
        if (result == null) {
            synchronized (staticLock) {
                result = instance;
                if (result == null) {
                    instance = result = new TagHandlerFactory();
                }
            }
        }
        return result;
    }

    private TagHandlerFactory() {
        registerDefaultTagHandlers();
    }

    public void registerTagHandler(String tag, Class<? extends TagHandler> tagHandlerClass) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        if (tagHandlerClass == null) {
            throw new IllegalArgumentException("Tag handler implementation class should be a not null value.");
        }

        synchronized (lock) {
            // A later registration for the same normalised name replaces the earlier class,
            // including a built-in one; e.g. registering "B " replaces the handler for "b" while
            // "strong" keeps its own.
            tagHandlersClasses.put(prepareTagName(tag), tagHandlerClass);
        }
    }

    /**
     * Normalises the name first, so " IMG" and "img" give the same answer.
     */
    public boolean isTagHandlerRegistered(final String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        synchronized (lock) {
            return tagHandlersClasses.containsKey(prepareTagName(tag));
        }
    }

    public void unregisterTagHandler(final String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        synchronized (lock) {
            // Removing an unknown name does nothing; removing a built-in name leaves that tag
            // unhandled, since defaults are loaded only once, in the constructor.
            tagHandlersClasses.remove(prepareTagName(tag));
        }
    }

    public void registerCharactersHandler(final Class<? extends CharactersHandler> charactersHandlerClass) {
        if (charactersHandlerClass == null) {
            throw new IllegalArgumentException("Characters handler implementation class should be a not null value.");
        }

        synchronized (lock) {
            this.charactersHandlerClass = charactersHandlerClass;
        }
    }

    public boolean isCharactersHandlerRegistered() {
        synchronized (lock) {
            return charactersHandlerClass != null;
        }
    }

    public void unregisterCharactersHandler() {
        synchronized (lock) {
            // Afterwards instantiateCharactersHandler falls back to the default class.
            charactersHandlerClass = null;
        }
    }

    /**
     * Package-private entry for TagHandlerResolver: returns null for an unregistered tag,
     * otherwise a new handler on each call. The class needs a public constructor taking (Context,
     * WeakReference, ImageProvider); the resolver is wrapped in a WeakReference here, and any
     * reflection failure, including an exception thrown by that constructor, is rethrown as a
     * RuntimeException.
     */
    TagHandler instantiateTagHandler(String tag, Context context, TagHandlerResolver tagHandlerResolver, ImageProvider imageProvider) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        TagHandler result;
        if (!isTagHandlerRegistered(tag)) {
            result = null;
        } else {
            final Class<? extends TagHandler> tagHandlerClass;
            synchronized (lock) {
                tagHandlerClass = tagHandlersClasses.get(prepareTagName(tag));
            }

            try {
                result = tagHandlerClass.getConstructor(Context.class, WeakReference.class, ImageProvider.class)
                        .newInstance(context, new WeakReference<TagHandlerResolver>(tagHandlerResolver), imageProvider);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }

    CharactersHandler instantiateCharactersHandler() {
        final Class<? extends CharactersHandler> charactersHandlerClass;
        // A new instance is made on every call, from the registered class or the default one; the
        // class needs an accessible no-argument constructor.
        if (!isCharactersHandlerRegistered()) {
            charactersHandlerClass = DEFAULT_CHARACTERS_HANDLER_IMPLEMENTATION_CLASS;
        } else {
            synchronized (lock) {
                charactersHandlerClass = this.charactersHandlerClass;
            }
        }

        try {
            return charactersHandlerClass.newInstance();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    private String prepareTagName(String tag) {
        return tag.toLowerCase(Locale.ENGLISH).trim();
    }

    private void registerDefaultTagHandlers() {
        // Runs inside the constructor, before getInstance publishes the instance.
        for (Map.Entry<Class<? extends TagHandler>, String[]> entry : defaultTagHandlerImplementations.entrySet()) {
            Class<? extends TagHandler> tagHandlerClass = entry.getKey();
            String[] supportedTags = entry.getValue();

            for (String tag : supportedTags) {
                registerTagHandler(tag, tagHandlerClass);
            }
        }
    }

}
