/*
 * TextView that renders an HTML string as styled text. It converts the HTML on a shared background
 * pool and hands the result back through a Handler to the thread that created the view. Each
 * setHtml records the latest string, and a finished conversion is shown only if its string still
 * equals the latest one, so slower older loads cannot overwrite newer text. Images in the result
 * get an ImageSpanClickListener, and the text size follows the font size preference as a
 * percentage of the size the view started with.
 */
package com.bradebex.vceexamsimulator.view.htmlview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.PreferenceKey;
import unnamed.Preferences;
import unnamed.Styleable;

public class HtmlView extends TextView {
    /**
     * Static, so all instances share one pool with a thread per available processor; loads can
     * therefore finish out of order.
     */
    private static final Executor executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * Bound to the looper of the thread that constructs the view, normally the UI thread, which is
     * where setText must run.
     */
    private final Handler handler = new Handler();
    private String        html;
    private float         baseTextSize;
    private boolean       initialized;
    private ImageProvider imageProvider;
    ImageClickListener imageClickListener;

    public HtmlView(Context context) {
        super(context);
        this.imageProvider = new DefaultImageProvider();
        initAttributes(null);
    }

    public HtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.imageProvider = new DefaultImageProvider();
        initAttributes(attrs);
    }

    public HtmlView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.imageProvider = new DefaultImageProvider();
        initAttributes(attrs);
    }

    public void setDefaultImageProvider(ImageProvider provider) {
        this.imageProvider = provider == null ? new DefaultImageProvider() : provider;
    }

    public void setImageClickListener(ImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setHtml(int htmlResourceId) {
        setHtml(getContext().getString(htmlResourceId));
    }

    public void setHtml(String html) {
        loadHtml(html, imageProvider);
    }

    public void loadHtml(String html, ImageProvider imageProvider) {
        this.html = html;
        this.executor.execute(() -> loadSpannable(imageProvider));
    }

    private void loadSpannable(ImageProvider imageProvider) {
        // Runs on a pool thread and reads the field again, so it converts the newest string, which
        // may be newer than the one passed to loadHtml.
        String html = getHtml();
        SpannableFormatter formatter = new SpannableFormatter(getContext().getApplicationContext(), html);

        Spannable spannable = formatter.format(imageProvider == null ? new DefaultImageProvider() : imageProvider);

        setImageSpansClickListeners(spannable);

        this.handler.post(() -> displaySpannable(html, spannable));
    }

    private void displaySpannable(String html, Spannable spannable) {
        if (html.equals(getHtml())) {
            setText(spannable);
        }
    }

    public boolean hasHtml() {
        return this.html != null;
    }

    public String getHtml() {
        return hasHtml() ? this.html : "";
    }

    public void setTextSizeInPercents(int percents) {
        // A base size of 40 px at 150 percent gives 60 px. It always scales baseTextSize, not the
        // current size, so repeated calls do not compound.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * (percents / 100.0f));
    }

    private void initAttributes(AttributeSet attrs) {
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        setMovementMethod(LinkMovementMethod.getInstance());
        // Captured before the preference percentage is applied, so it keeps the size from the
        // style and XML.
        this.baseTextSize = getTextSize();

        setTextSizeInPercents(Preferences.getInt(getContext(), PreferenceKey.FONT_SIZE));

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, Styleable.HtmlView);

            if (ta.hasValue(0)) {
                setHtml(ta.getString(0));
            }

            ta.recycle();
        }
    }

    private void setImageSpansClickListeners(Spannable spannable) {
        for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
            String source = span.getSource();

            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);

            // Any clickable spans over the image are removed, so a tap reaches only the image
            // listener, which carries the image source.
            ClickableSpan[] clickableSpans = spannable.getSpans(spanStart, spanEnd, ClickableSpan.class);

            for (ClickableSpan clickableSpan : clickableSpans) {
                spannable.removeSpan(clickableSpan);
            }

            spannable.setSpan(new ImageSpanClickListener(this, source), spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
