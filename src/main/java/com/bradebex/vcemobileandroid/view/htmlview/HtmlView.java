/*
 * Displays HTML as styled text: each setHtml call converts the markup to a Spannable on a shared
 * background thread pool, wraps image spans so taps reach an ImageClickListener, and posts the
 * result back through a Handler to the thread that built the view. Text size is a percentage of
 * the size the view had at construction, initialised from the font-size preference.
 */
package com.bradebex.vcemobileandroid.view.htmlview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class HtmlView extends TextView {

    /**
     * Bound to the looper of the constructing thread, where setText must run.
     */
    private final Handler handler = new Handler();
    /**
     * Shared by all instances; conversions from several views run in parallel, up to one per
     * processor.
     */
    private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    private ImageProvider defaultImageProvider = new DefaultImageProvider();
    private ImageClickListener imageClickListener;
    private String html;

    private float defaultInitialTextSize;

    public HtmlView(Context context) {
        super(context);
        initialize();
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    public void setDefaultImageProvider(ImageProvider imageProvider) {
        // Null falls back to a provider that returns no drawable for any source.
        defaultImageProvider = imageProvider != null ? imageProvider : new DefaultImageProvider();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setHtml(int htmlResId) {
        setHtml(getContext().getString(htmlResId));
    }

    public void setHtml(String html) {
        setHtml(html, defaultImageProvider);
    }

    public void setHtml(int htmlResId, ImageProvider imageProvider) {
        setHtml(getContext().getString(htmlResId), imageProvider);
    }

    public void setHtml(final String html, final ImageProvider imageProvider) {
        // Stored at once, so getHtml returns the new markup while the conversion is still pending.
        this.html = html;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null html converts as an empty document; the worker is given the application
                // context rather than the view's.
                HtmlToSpannedConverter converter = new HtmlToSpannedConverter(getContext().getApplicationContext(), html != null ? html : "");
                final Spannable spannable = converter.convert(imageProvider != null ? imageProvider : new DefaultImageProvider());
                // Done on the worker thread, before the spannable is handed to setText.
                setImageSpansClickListeners(spannable);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // only the html set last is shown: an earlier conversion may end after a later one
                        if (html == HtmlView.this.html) {
                            setText(spannable);
                        }
                    }
                });
            }
        });
    }

    public boolean hasHtml() {
        return html != null;
    }

    public String getHtml() {
        return hasHtml() ? html : "";
    }

    public void setTextSizeInPercents(int percents) {
        // Sizes are in pixels relative to the construction-time size, e.g. 40 px at 150 percent
        // gives 60 px; repeated calls do not compound.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultInitialTextSize * ((float) percents / 100));
    }

    private void initialize() {
        // Needed for ClickableSpan taps, including the image spans added below, to be delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
        defaultInitialTextSize = getTextSize();
        setTextSizeInPercents(Preferences.getInstance().getIntPreference(getContext(), PreferenceOption.FontSize));
    }

    private void setImageSpansClickListeners(Spannable spannable) {
        // For each image span, any ClickableSpan overlapping its range is removed and replaced by
        // one that reports the image source, so tapping a linked image reports the image instead
        // of following the link.
        for (ImageSpan imageSpan : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
            final String imageSrc = imageSpan.getSource();
            final int start = spannable.getSpanStart(imageSpan);
            final int end = spannable.getSpanEnd(imageSpan);

            // remove all ClickableSpan spans in range
            for (ClickableSpan clickableSpan : spannable.getSpans(start, end, ClickableSpan.class)) {
                spannable.removeSpan(clickableSpan);
            }

            spannable.setSpan(new ImageClickableSpan(imageSrc), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public interface ImageClickListener {
        public void imageClicked(String imageSrc);
    }

    private class ImageClickableSpan extends ClickableSpan {

        private final String imageSrc;

        private ImageClickableSpan(String imageSrc) {
            this.imageSrc = imageSrc;
        }

        @Override
        public void onClick(View widget) {
            // The listener is read at click time, so one set after setHtml still applies.
            if (imageClickListener != null) {
                imageClickListener.imageClicked(imageSrc);
            }
        }
    }

    private class DefaultImageProvider implements ImageProvider {
        @Override
        public Drawable getDrawable(Context context, String src) {
            return null;
        }
    }

}
