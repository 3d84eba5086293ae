/*
 * Shows a drawable that the user can pan with one finger and zoom with two, by keeping a scale and
 * a translation and rebuilding the image matrix from them. The first onDraw fits the image to the
 * view and sets the scale limits. After that, touch events change the scale or translation,
 * working from a snapshot taken when the gesture began. Every event ends in updateMatrix, which
 * clamps the translation to the bounds that updateBounds derived from the current scale.
 */
package com.bradebex.vceexamsimulator.view;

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
    private static final int TOUCH_MOVE_MODE_NONE          = 0x00000000;
    private static final int TOUCH_MOVE_MODE_DRAG          = 0x00000001;
    private static final int TOUCH_MOVE_MODE_PINCH_ZOOM_IN = 0x00000002;

    /**
     * Read once from resources. It serves as the ratio maxScale / minScale and also as the
     * smallest finger distance, in pixels, that starts or continues a pinch.
     */
    private final int      maxScalingMultiplier;
    private final PointF   startPoint = new PointF();
    private final PointF   midPoint   = new PointF();
    private final Matrix   drawMatrix = new Matrix();
    private final Matrix   tempMatrix = new Matrix();
    private       boolean  initialized;
    private       int      imageWidth;
    private       int      imageHeight;
    private       float    minScale;
    private       float    maxScale;
    private       float    scale;
    private       float    previousScale;
    /**
     * Offset in pixels of the image centre from the view centre, as composed in updateMatrix.
     */
    private       float    translateX;
    private       float    translateY;
    /**
     * Snapshot taken by savePinchState. Drag and pinch both compute from these rather than from
     * the running values, so each move event applies the whole gesture delta once.
     */
    private       float    previousTranslateX;
    private       float    previousTranslateY;
    private       float    minTranslateX;
    private       float    maxTranslateX;
    private       float    minTranslateY;
    private       float    maxTranslateY;
    private       float    pinchStartDistance;
    private       int      centerX;
    private       int      centerY;
    private       int      touchMode;
    private ScaleFactorChangedListener scaleFactorListener;

    public ZoomImageView(Context context) {
        super(context);
        maxScalingMultiplier = getContext().getResources().getInteger(R.integer.zoomImageView_maxScalingMultiplier);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxScalingMultiplier = getContext().getResources().getInteger(R.integer.zoomImageView_maxScalingMultiplier);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxScalingMultiplier = getContext().getResources().getInteger(R.integer.zoomImageView_maxScalingMultiplier);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Done here rather than in a constructor because getWidth and getHeight are only known
        // once the view is laid out; the initialized flag makes later draws skip it.
        initImageScale();

        super.onDraw(canvas);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        initialized = false;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        initialized = false;
        super.setImageBitmap(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int maskedAction = event.getAction() & MotionEvent.ACTION_MASK;

        switch (maskedAction) {
            case MotionEvent.ACTION_POINTER_DOWN:
                float pinchDistance = getPinchDistance(event);

                if (pinchDistance > maxScalingMultiplier) {
                    savePinchState(pinchDistance);

                    this.touchMode = TOUCH_MOVE_MODE_PINCH_ZOOM_IN;

                    getMidpoint(midPoint, event);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new press snapshots scale and translation, so the drag offsets add to wherever
                // the image was left.
                savePinchState(-1);

                float x = event.getX();
                float y = event.getY();

                startPoint.set(x, y);

                this.touchMode = TOUCH_MOVE_MODE_DRAG;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                this.touchMode = TOUCH_MOVE_MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.touchMode == TOUCH_MOVE_MODE_DRAG) {
                    // Offset from the press point: a press at (100,100) that is now at (130,90)
                    // gives dx 30 and dy -10, added to the saved translation.
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;

                    applyDrag(dx, dy);
                } else if (touchMode == TOUCH_MOVE_MODE_PINCH_ZOOM_IN) {
                    pinchDistance = getPinchDistance(event);

                    if (pinchDistance > maxScalingMultiplier) {
                        applyScale(pinchDistance / pinchStartDistance);
                    }
                }
                break;
        }

        // Runs on every event, so clamping and the image matrix always follow the latest values.
        updateMatrix();

        return true;
    }

    public void setOnScaleFactorChangedListener(ScaleFactorChangedListener listener) {
        this.scaleFactorListener = listener;

        // Reports the current scale at once; before the first draw fits the image, it is still 0.
        notifyScaleChanged();
    }

    protected float getScale() {
        return scale;
    }

    protected float getScreenDX() {
        return translateX;
    }

    protected float getScreenDY() {
        return translateY;
    }

    private void initImageScale() {
        if (initialized || getDrawable() == null) {
            return;
        }

        initialized = true;

        imageWidth = 1;
        imageHeight = 1;
        scale = 1;
        maxTranslateX = 0;
        maxTranslateY = 0;

        Rect bounds = getDrawable().getBounds();

        imageWidth = bounds.width();
        imageHeight = bounds.height();

        int w = getWidth();
        int h = getHeight();

        centerX = w / 2;
        centerY = h / 2;

        // Only images larger than the view on either side are shrunk to fit; smaller ones start at
        // 1. For example, 800x600 in a 400x400 view gives ratios 0.5 and 0.67, so minScale is 0.5.
        if (imageWidth > w || imageHeight > h) {
            float wRatio = (float) w / imageWidth;
            float hRatio = (float) h / imageHeight;

            minScale = Math.min(wRatio, hRatio);
        } else {
            minScale = 1;
        }

        maxScale = minScale * maxScalingMultiplier;
        scale = minScale;

        updateBounds();
        updateMatrix();

        notifyScaleChanged();
    }

    private void notifyScaleChanged() {
        if (scaleFactorListener != null) {
            scaleFactorListener.onScaleFactorChanged(scale);
        }
    }

    private void savePinchState(float pinchDistance) {
        previousTranslateX = translateX;
        previousTranslateY = translateY;
        previousScale = scale;
        pinchStartDistance = pinchDistance;
    }

    private void applyScale(float ratio) {
        scale = previousScale * ratio;

        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        }

        // The ratio actually applied after clamping scale to [minScale, maxScale], so the
        // translation stops moving once the scale hits a limit.
        float recalculatedRatio = scale / previousScale;
        float dx = midPoint.x - centerX;
        float dy = midPoint.y - centerY;
        float[] pts = {previousTranslateX, previousTranslateY};

        tempMatrix.set(null);

        // Scales the saved offset about the pinch midpoint, measured from the view centre, so the
        // point under the fingers stays put. With dx 100, a saved translateX of 0 and a ratio of
        // 2, translateX becomes 100 + (0 - 100) * 2 = -100.
        tempMatrix.postScale(recalculatedRatio, recalculatedRatio, dx, dy);
        tempMatrix.mapPoints(pts);

        translateX = pts[0];
        translateY = pts[1];

        updateBounds();
        notifyScaleChanged();
    }

    private void updateBounds() {
        // The panning range is how far half the scaled image overhangs the centre, or 0 when the
        // image fits. With centerX 200, width 800 and scale 1, this gives 200 - 400 = -200, so
        // translateX stays in [-200, 200] and the image edges cannot pass the view edges.
        minTranslateX = Math.min(0, centerX - scale * 0.5f * imageWidth);
        minTranslateY = Math.min(0, centerY - scale * 0.5f * imageHeight);
        maxTranslateX = -minTranslateX;
        maxTranslateY = -minTranslateY;
    }

    private void applyDrag(float dx, float dy) {
        translateX = previousTranslateX + dx;
        translateY = previousTranslateY + dy;
    }

    private void updateMatrix() {
        clampTranslation();

        drawMatrix.set(null);

        // Order matters: the image centre is moved to the origin so scaling happens about it, then
        // the offset and the view centre place it. The image centre ends at (centerX + translateX,
        // centerY + translateY).
        drawMatrix.postTranslate(-imageWidth / 2, -imageHeight / 2);
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(translateX, translateY);
        drawMatrix.postTranslate(centerX, centerY);

        setImageMatrix(drawMatrix);
    }

    private void clampTranslation() {
        if (translateX > maxTranslateX) {
            translateX = maxTranslateX;
        } else if (translateX < minTranslateX) {
            translateX = minTranslateX;
        }

        if (translateY > maxTranslateY) {
            translateY = maxTranslateY;
        } else if (translateY < minTranslateY) {
            translateY = minTranslateY;
        }
    }

    /**
     * Reads pointer indices 0 and 1, so at least two pointers must be down.
     */
    private static float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return FloatMath.sqrt(x * x + y * y);
    }

    private static void getMidpoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;

        point.set(x, y);
    }
}
