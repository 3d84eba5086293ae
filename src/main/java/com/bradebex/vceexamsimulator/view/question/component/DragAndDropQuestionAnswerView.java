/*
 * Base for image-based answer views: a zoomable image with an overlay that subclasses draw after
 * the image, plus touch handling that turns taps into answer changes. onTouchEvent measures the
 * path length of each gesture from down through move to up. On release it passes the release point
 * to applyDrag if the gesture was a tap or a drag of at most 10 pixels, and redraws when applyDrag
 * reports a change. The coordinate helpers map between screen points and image pixels through the
 * centred, scaled and panned drawable origin, which subclasses use to place overlays and hit-test
 * touches.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bradebex.vceexamsimulator.view.ZoomImageView;

import unnamed.DragAndDropQuestion;
import unnamed.Question;

/**
 * Layout for drag and drop answer and hot area answer
 */
public abstract class DragAndDropQuestionAnswerView extends ZoomImageView {

    /**
     * lastTouch, dragged and distanceMoved hold per-gesture state and are reset on every
     * ACTION_DOWN.
     */
    private final PointF lastTouch = new PointF();
    private boolean dragged;
    private double distanceMoved;

    private DragAndDropQuestion question;

    protected DragAndDropQuestionAnswerView(Context context) {
        super(context);
    }

    protected DragAndDropQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected DragAndDropQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void initImageScale();

    public abstract void notifyScaleChanged();

    public abstract void updateBounds();

    protected abstract void drawOverlay(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            float newX = event.getX();
            float newY = event.getY();

            // Masking strips the pointer index bits, so secondary-finger down and up events fall
            // through to the default branch and leave the gesture state untouched.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    distanceMoved = 0d;
                    lastTouch.set(newX, newY);
                    dragged = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    distanceMoved += distanceFromLastTouch(newX, newY);
                    lastTouch.set(newX, newY);
                    dragged = true;
                    break;

                case MotionEvent.ACTION_UP:
                    distanceMoved += distanceFromLastTouch(newX, newY);
                    // only a tap or a short drag is applied
                    if (!(dragged && !(distanceMoved <= 10)) && applyDrag(newX, newY)) {
                        invalidate();
                    }
                    break;

                default:
                    break;
            }
        }

        // Events are always forwarded to ZoomImageView, even while disabled, so zoom and pan keep
        // working.
        return super.onTouchEvent(event);
    }

    public void setQuestion(DragAndDropQuestion question) {
        this.question = question;
    }

    protected Question getQuestion() {
        return question;
    }

    /**
     * Default reports no change; subclasses override it to hit-test the point and return true when
     * the overlay must be redrawn.
     */
    protected boolean applyDrag(float newX, float newY) {
        return false;
    }

    protected boolean isInsideDrawable(float x, float y) {
        return getScaledDrawableBounds().contains(x, y);
    }

    protected PointF imageToScreen(PointF imagePoint) {
        return imageToScreen(imagePoint.x, imagePoint.y);
    }

    /**
     * Example: drawable origin (100, 50) and scale 2 map image point (10, 20) to screen point
     * (120, 90).
     */
    protected PointF imageToScreen(float dx, float dy) {
        PointF drawableOrigin = getDrawableOrigin();

        return new PointF(drawableOrigin.x + getScale() * dx, drawableOrigin.y + getScale() * dy);
    }

    protected PointF screenToImage(float x, float y) {
        PointF drawableOrigin = getDrawableOrigin();

        // Inverse of imageToScreen: with origin (100, 50) and scale 2, screen point (120, 90) maps
        // back to (10, 20).
        return new PointF((x - drawableOrigin.x) / getScale(), (y - drawableOrigin.y) / getScale());
    }

    /**
     * Get the bounds of image which was scaled
     *
     * @return the RectF object for bounds of image
     */
    private RectF getScaledDrawableBounds() {
        PointF drawableOrigin = getDrawableOrigin();
        // Needs a drawable to be set, since its bounds are read directly.
        Rect drawableBounds = getDrawable().getBounds();

        float left = drawableOrigin.x;
        float right = drawableOrigin.x + drawableBounds.width() * getScale();
        float top = drawableOrigin.y;
        float bottom = drawableOrigin.y + drawableBounds.height() * getScale();

        return new RectF(left, top, right, bottom);
    }

    private PointF getDrawableOrigin() {
        return new PointF(getDrawableOriginX(), getDrawableOriginY());
    }

    private float getDrawableOriginX() {
        // Centres the scaled image before adding the pan offset. Example: a view 1000 wide and a
        // drawable 400 wide at scale 2 give (1000 - 800) / 2 = 100.
        float left = (getWidth() - getDrawable().getBounds().width() * getScale()) / 2;
        return left + getScreenDX();
    }

    private float getDrawableOriginY() {
        float top = (getHeight() - getDrawable().getBounds().height() * getScale()) / 2;
        return top + getScreenDY();
    }

    private double distanceFromLastTouch(float newX, float newY) {
        // Straight-line distance; a move from (0, 0) to (3, 4) adds 5.
        return Math.sqrt(StrictMath.pow(newX - lastTouch.x, 2) + StrictMath.pow(newY - lastTouch.y, 2));
    }

}
