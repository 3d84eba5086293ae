/*
 * An ImageButton that always measures as a square.
 */
package com.bradebex.vceexamsimulator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareImageButton extends ImageButton {
    public SquareImageButton(Context context) {
        super(context);
    }

    public SquareImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // After the normal measure, the smaller side is raised to match the larger, so 48 by 36
        // becomes 48 by 48. A result that is already square is left as measured.
        if (width != height) {
            int size = Math.max(width, height);
            setMeasuredDimension(size, size);
        }
    }
}
