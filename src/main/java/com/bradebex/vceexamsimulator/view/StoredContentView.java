/*
 * An HtmlView that shows stored HTML, optionally running it through an HtmlTextFormatter before
 * loading it with a DefaultHtmlFormatter.
 */
package com.bradebex.vceexamsimulator.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.view.htmlview.HtmlView;

public class StoredContentView extends HtmlView {
    public StoredContentView(Context context) {
        super(context);
    }

    public StoredContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoredContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(String htmlCode, HtmlTextFormatter htmlTextFormatter) {
        // Null content clears the view with empty HTML instead of loading anything. A null
        // formatter loads the text unchanged, which is the path setStoredContent takes.
        if (htmlCode == null) {
            setHtml("");
        } else if (htmlTextFormatter != null) {
            loadHtml(htmlTextFormatter.format(htmlCode), new DefaultHtmlFormatter());
        } else {
            loadHtml(htmlCode, new DefaultHtmlFormatter());
        }
    }

    public void setStoredContent(String htmlCode) {
        setContent(htmlCode, null);
    }
}
