/*
 * Replaces each tag that has a src with an inline picture. The src goes to the ImageProvider. The
 * returned drawable is bounded to fit the screen width minus two padding dimensions on each side,
 * and then one placeholder character carrying an ImageSpan is appended. Closing the tag does
 * nothing. A null drawable, or a missing src, leaves the text unchanged.
 */
package com.bradebex.vcemobileandroid.view.htmlview.taghandler;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.view.htmlview.ImageProvider;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandler;
import com.bradebex.vcemobileandroid.view.htmlview.TagHandlerResolver;

import java.lang.ref.WeakReference;

import org.xml.sax.Attributes;

/**
 * Handles &lt;img&gt; tags.
 * <p/>
 * This tag handler loads images without using {@link android.text.Html.ImageGetter}.
 * It just needs instance of {@link ImageProvider} which must implement fetching images.
 * <p/>
 * Supports src attribute.
 */
public class ImgTagHandler extends TagHandler {
    public ImgTagHandler(Context context, WeakReference<TagHandlerResolver> tagHandlerResolverRef, ImageProvider imageProvider) {
        super(context, tagHandlerResolverRef, imageProvider);
    }

    @Override
    public void onTagStart(SpannableStringBuilder text, String tag, Attributes attrs) {
        String src = attrs.getValue("", "src");
        if (src != null) {
            Drawable drawable = getImageProvider().getDrawable(getContext(), src);
            if (drawable != null) {
                // The bounds must be set before the span is made, because ImageSpan draws the
                // drawable at its bounds.
                scaleDrawable(getContext(), drawable);
                // The span covers exactly the one appended character, from the old length to the
                // new one.
                int start = text.length();
                text.append("\uFFFC"); // the object replacement char will let draw an image over it
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended next to the placeholder out of the
                // span; src is kept as the span's source string.
                text.setSpan(new ImageSpan(drawable, src), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    public void onTagStop(SpannableStringBuilder text, String tag) {
    }

    private void scaleDrawable(Context context, Drawable drawable) {
        Resources resources = context.getResources();

        final int screenWidth = resources.getDisplayMetrics().widthPixels;
        final float questionContainerPaddingInPx = resources.getDimension(R.dimen.questionContainerPadding);
        final float explanationBlockPaddingInPx = resources.getDimension(R.dimen.explanationBlockPadding);
        // The available width is the screen width minus both paddings on each side; for example, a
        // 1080 px screen with 16 px and 12 px paddings gives 1080 - 32 - 24 = 1024.
        final int maxAllowedDrawableWidth = (int) (screenWidth - questionContainerPaddingInPx * 2 - explanationBlockPaddingInPx * 2);

        int scaledDrawableWidth;
        int scaledDrawableHeight;

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();

        // Only drawables at least as wide as the limit are scaled: with a 1024 limit, 800x600
        // stays as it is, while exactly 1024 wide takes the else branch with a ratio of 1.
        if (drawableWidth < maxAllowedDrawableWidth) {
            scaledDrawableWidth = drawableWidth;
            scaledDrawableHeight = drawableHeight;
        } else {
            // One ratio for both sides keeps the aspect: 2048x1536 at a 1024 limit gives 0.5 and
            // 1024x768, and the int casts drop any fractions.
            float drawableWidthToScreenWidth = 1f * maxAllowedDrawableWidth / drawableWidth;
            scaledDrawableWidth = (int) (drawableWidth * drawableWidthToScreenWidth);
            scaledDrawableHeight = (int) (drawableHeight * drawableWidthToScreenWidth);

        }

        drawable.setBounds(0, 0, scaledDrawableWidth, scaledDrawableHeight);
    }
}
