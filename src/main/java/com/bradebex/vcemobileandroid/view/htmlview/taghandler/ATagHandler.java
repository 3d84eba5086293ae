/*
 * Turns an anchor's href into a tappable link in the text being built. The opening tag puts a
 * LinkMark holding the href, but only when an href is present. The closing tag looks up the last
 * LinkMark and passes a CustomClickableSpan for the same href to applySpan, so start and stop must
 * be called on the same builder. Tapping the link later opens the address in whatever app handles
 * it.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;a&gt; tags.
 * <p/>
 * Supports href attribute.
 */
public class ATagHandler extends TagHandler {
    public ATagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        String href = attrs.getValue("", "href");
        // Without an href no mark is put, so the closing tag finds no LinkMark of its own and the
        // text stays plain.
        if (href != null) {
            putMark(text, new LinkMark(href));
        }
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
        LinkMark linkMark = getLastMark(text, LinkMark.class);
        if (linkMark != null) {
            // The span keeps only the href string, so a click needs nothing from the handler or
            // the builder.
            applySpan(text, LinkMark.class, new CustomClickableSpan(linkMark.href));
        }
    }

    private static class LinkMark {
        final String href;

        LinkMark(String href) {
            this.href = href;
        }
    }

    private static class CustomClickableSpan extends ClickableSpan {
        private final String href;

        CustomClickableSpan(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View widget) {
            // The context comes from the clicked view rather than the handler, so it is the one
            // the text is shown in.
            Context context = widget.getContext();
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
            // Passing the app's package name lets a browser reuse one window for this app's links
            // instead of opening a new one on each tap.
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
            // Without a matching activity, startActivity would throw ActivityNotFoundException, so
            // a tap on a link no app can open does nothing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
