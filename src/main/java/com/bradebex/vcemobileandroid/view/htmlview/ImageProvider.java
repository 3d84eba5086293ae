/*
 * Supplies a Drawable for an image source string, given a Context.
 */
package com.bradebex.vcemobileandroid.view.htmlview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ImageProvider {

    public Drawable getDrawable(Context context, String src);

}
