package com.bradebex.vcemobileandroid.view.htmlview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.StringReader;

/**
 * Converts html to a spannable text: TagSoup parses it, the registered tag handlers of {@link TagHandlerFactory} style it
 * (tags without a handler are skipped, their text is kept) and its characters handler appends the text.
 */
class HtmlToSpannedConverter extends DefaultHandler {

    private final Context context;
    private final String html;
    private final SpannableStringBuilder output = new SpannableStringBuilder();
    private TagHandlerResolver tagHandlerResolver;
    private CharactersHandler charactersHandler;

    HtmlToSpannedConverter(Context context, String html) {
        this.context = context;
        this.html = html;
    }

    Spannable convert(ImageProvider imageProvider) {
        // tag handlers keep only a weak reference to the resolver: this field keeps it alive while parsing
        tagHandlerResolver = new TagHandlerResolver(imageProvider);
        charactersHandler = TagHandlerFactory.getInstance().instantiateCharactersHandler();

        Parser parser = new Parser();
        parser.setContentHandler(this);
        try {
            parser.parse(new InputSource(new StringReader(html)));
        } catch (IOException e) {
            throw new RuntimeException(e);
        } catch (SAXException e) {
            throw new RuntimeException(e);
        }
        return output;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        TagHandler tagHandler = tagHandlerResolver.getTagHandler(context, localName);
        if (tagHandler != null) {
            tagHandler.onTagStart(output, localName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        TagHandler tagHandler = tagHandlerResolver.getTagHandler(context, localName);
        if (tagHandler != null) {
            tagHandler.onTagStop(output, localName);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        charactersHandler.onCharacters(output, ch, start, length);
    }

}
