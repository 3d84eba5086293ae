/*
 * Renders a Content's html in the HtmlView, optionally rewritten first by an HtmlTransformer.
 * Pictures are supplied on demand by an ImageProvider, which looks up each img src among the
 * content's images by name and wraps the decoded bitmap in a drawable.
 */
package com.bradebex.vcemobileandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.view.htmlview.HtmlView;
import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;

/**
 * Shows an exam's {@link Content}: its html with the pictures its {@code <img src="NAME" />} tags name.
 */
public class ContentView extends HtmlView {

    /**
     * Receives the content's original html, and whatever it returns is what gets rendered.
     */
    public interface HtmlTransformer {
        String getTransformedHtml(String html);
    }

    public ContentView(Context context) {
        super(context);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setContent(Content content) {
        setContent(content, null);
    }

    public void setContent(final Content content, HtmlTransformer htmlTransformer) {
        String html = content.getHtml();
        if (htmlTransformer != null) {
            html = htmlTransformer.getTransformedHtml(html);
        }

        setHtml(html, new ImageProvider() {
            @Override
            public Drawable getDrawable(Context context, String src) {
                // The src is matched against image names exactly as written. An unknown name, or
                // bytes that do not decode, make this return null to the HtmlView.
                Image image = content.getImages().findByName(src);
                // A new bitmap is decoded on every request, even for a picture that repeats.
                Bitmap bitmap = image != null ? image.createBitmap() : null;
                if (bitmap == null) {
                    return null;
                }

                Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                // A drawable's bounds default to zero size, which draws nothing, so they are set
                // to the bitmap's intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        });
    }

}
