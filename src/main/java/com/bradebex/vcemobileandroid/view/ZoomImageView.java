/*
 * Shows a drawable that can be panned with one finger and pinch-zoomed with two, by building the
 * image matrix from a scale and an offset of the image centre from the view centre. Sizes and
 * limits are computed on the first draw after an image is set, when the view size is known. Touch
 * events change the scale or offset relative to a snapshot taken when the gesture began. Each
 * event ends by clamping the offset and rebuilding the matrix, and scale changes go to an optional
 * listener.
 */
package com.bradebex.vcemobileandroid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bradebex.vceexamsimulator.R;

public class ZoomImageView extends ImageView {

    public interface OnScaleFactorChangedListener {
        void onScaleFactorChanged(float scaleFactor);
    }


    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    /**
     * Resource integer used both as the factor from minimum to maximum scale and as the pixel
     * spacing two fingers must exceed before a pinch counts.
     */
    private final int maxScalingMultiplier = getContext().getResources().getInteger(
            R.integer.zoomImageView_maxScalingMultiplier
    );

    /**
     * Cleared whenever a new image is set, so the next onDraw recomputes sizes and limits.
     */
    private boolean alreadyInitialized = false;

    private int viewHalfWidth;
    private int viewHalfHeight;
    private int imageWidth;
    private int imageHeight;

    private float minScale;
    private float maxScale;
    private float scale;
    private float oldScale;
    private float minScreenDX;
    private float minScreenDY;
    private float maxScreenDX = 0;
    private float maxScreenDY = 0;
    /**
     * Offset in pixels of the image centre from the view centre; boundScroll clamps it to the
     * min/max pair before each matrix build.
     */
    private float screenDX;
    private float screenDY;
    /**
     * Snapshot taken when a gesture starts; drags and pinches are applied to it, not to the
     * previous step.
     */
    private float oldScreenDX;
    private float oldScreenDY;

    private final PointF touchStartPoint = new PointF();
    private final PointF midPoint = new PointF();
    private float oldDist;

    private final Matrix imageMatrix = new Matrix();
    private final Matrix tmpMatrix = new Matrix();

    private int mode = NONE;

    private OnScaleFactorChangedListener mOnScaleFactorChangedListener = null;


    public ZoomImageView(final Context context) {
        super(context);
        // Matrix scale type is required for setImageMatrix to take effect.
        this.setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(final Context context, final AttributeSet attributeSet, final int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        this.setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        initialize();
        super.onDraw(canvas);
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        alreadyInitialized = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(final Bitmap bm) {
        alreadyInitialized = false;
        super.setImageBitmap(bm);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                saveState(-1);
                float x = event.getX();
                float y = event.getY();

                touchStartPoint.set(x, y);
                mode = DRAG;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting any finger ends the gesture, so after a pinch the remaining finger does
                // not pan until all fingers lift and a new touch begins.
                mode = NONE;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mode == DRAG) {
                    float dx = event.getX() - touchStartPoint.x;
                    float dy = event.getY() - touchStartPoint.y;
                    modifyPosition(dx, dy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > maxScalingMultiplier) {
                        // Ratio of current to starting finger spacing, e.g. 300 px now over 150 px
                        // at pointer-down gives 2, doubling the scale saved then.
                        float scale = newDist / oldDist;
                        modifyScale(scale);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                float newDist = spacing(event);
                // Fingers closer than the threshold are ignored, so oldDist is never below the
                // threshold when it becomes the divisor in ACTION_MOVE.
                if (newDist > maxScalingMultiplier) {
                    saveState(newDist);
                    mode = ZOOM;
                    saveMidPoint(midPoint, event);
                }
                break;
            }
        }

        updateMatrix();

        return true;
    }


    public void setOnScaleFactorChangedListener(final OnScaleFactorChangedListener listener) {
        mOnScaleFactorChangedListener = listener;
        callOnScaleFactorChangedListener();
    }

    protected float getScale() {
        return scale;
    }

    protected float getScreenDX() {
        return screenDX;
    }

    protected float getScreenDY() {
        return screenDY;
    }

    private void initialize() {
        final Drawable drawable;
        // Fetches the drawable only when initialisation is pending; without a drawable the view
        // stays uninitialised until one is set.
        if (!alreadyInitialized && (drawable = getDrawable()) != null) {
            alreadyInitialized = true;

            // reset attributes
            imageWidth = 1;
            imageHeight = 1;
            scale = 1.0f;
            maxScreenDX = 0;
            maxScreenDY = 0;

            // get image size
            final Rect bounds = drawable.getBounds();
            imageWidth = bounds.width();
            imageHeight = bounds.height();

            // get view size
            final int viewWidth = getWidth();
            final int viewHeight = getHeight();
            viewHalfWidth = viewWidth / 2;
            viewHalfHeight = viewHeight / 2;

            // Fits the whole image, e.g. a 2000x1000 image in a 1000x800 view gives min(0.5, 0.8)
            // = 0.5; an image that already fits gets 1.0 and cannot be shrunk below it.
            if (imageWidth <= viewWidth && imageHeight <= viewHeight) {
                minScale = 1.0f;
            } else {
                minScale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
            }
            maxScale = minScale * maxScalingMultiplier;
            scale = minScale;

            updateMinMaxXY();
            updateMatrix();

            callOnScaleFactorChangedListener();
        }
    }

    private void callOnScaleFactorChangedListener() {
        if (mOnScaleFactorChangedListener != null) {
            mOnScaleFactorChangedListener.onScaleFactorChanged(scale);
        }
    }

    private void saveState(float newDist) {
        oldScreenDX = screenDX;
        oldScreenDY = screenDY;
        oldScale = scale;
        oldDist = newDist;
    }

    private void modifyScale(float scale) {
        this.scale = oldScale * scale;
        if (this.scale > maxScale) {
            this.scale = maxScale;
        } else if (this.scale < minScale) {
            this.scale = minScale;
        }

        // scale difference
        final float sd = this.scale / oldScale;

        // distance of scaling point from mid of view
        final float sxd = midPoint.x - viewHalfWidth;
        final float syd = midPoint.y - viewHalfHeight;

        // The saved offset is scaled by the clamped ratio about the finger midpoint, measured from
        // the view centre, so the image point under the fingers stays put. E.g. old scale 1, ratio
        // 2, midpoint 100 px right of centre, old offset 0: new offset = 100 + (0 - 100) * 2 =
        // -100, and image point 100 now sits at 100 * 2 - 100 = 100.
        final float[] dPoints = new float[]{oldScreenDX, oldScreenDY};
        tmpMatrix.set(null);
        tmpMatrix.postScale(sd, sd, sxd, syd);
        tmpMatrix.mapPoints(dPoints);
        screenDX = dPoints[0];
        screenDY = dPoints[1];

        updateMinMaxXY();

        callOnScaleFactorChangedListener();
    }

    private void updateMinMaxXY() {
        // The centre may move by the part of half the scaled image that exceeds half the view,
        // e.g. a 2000 px wide image at scale 1 in a 1000 px view gives -500..500; a scaled image
        // narrower than the view gets 0 and stays centred.
        minScreenDX = Math.min(0, viewHalfWidth - 0.5f * imageWidth * scale);
        minScreenDY = Math.min(0, viewHalfHeight - 0.5f * imageHeight * scale);
        maxScreenDX = -minScreenDX;
        maxScreenDY = -minScreenDY;
    }

    private void modifyPosition(float dx, float dy) {
        // Not clamped here; updateMatrix clamps through boundScroll.
        this.screenDX = oldScreenDX + dx;
        this.screenDY = oldScreenDY + dy;
    }

    private void updateMatrix() {
        boundScroll();

        imageMatrix.set(null);
        // set origin to (0,0)
        imageMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
        // scale
        imageMatrix.postScale(scale, scale);
        // translate to new position
        imageMatrix.postTranslate(screenDX, screenDY);
        // translate origin back to the center of view
        imageMatrix.postTranslate(viewHalfWidth, viewHalfHeight);

        setImageMatrix(imageMatrix);
    }

    private void boundScroll() {
        if (screenDX > maxScreenDX) {
            screenDX = maxScreenDX;
        } else if (screenDX < minScreenDX) {
            screenDX = minScreenDX;
        }

        if (screenDY > maxScreenDY) {
            screenDY = maxScreenDY;
        } else if (screenDY < minScreenDY) {
            screenDY = minScreenDY;
        }
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private static void saveMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

}
