/*
 * Base for answer views that sit on a zoomable image and turn taps into answer changes.
 * onTouchEvent tracks each gesture from down to up, and only when the finger barely moved does it
 * pass the up position to processClickEvent, redrawing if that returns true. bind checks the
 * question's type against getSupportedQuestionType before storing the question and calling
 * bindImpl, and applyAnswer has the subclass write its state back to that question. Helpers
 * convert between view coordinates and the image's own pixel coordinates using the current scale
 * and pan offset.
 */
package com.bradebex.vcemobileandroid.view.question.component.dragndrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.view.ZoomImageView;

public abstract class DragAndDropQuestionAnswerView extends ZoomImageView {

    /**
     * Total path length, in view pixels, that a gesture may travel and still count as a tap.
     */
    private static final double MAX_ALLOWED_MOVED_DISTANCE_FOR_CLICK = 10;

    private final PointF lastTouchEventPoint = new PointF();

    private double movedDistance;

    private boolean wasMoveBetweenPointerDownAndUp;

    private Question question;

    public DragAndDropQuestionAnswerView(Context context) {
        super(context);
        initialize();
    }

    public DragAndDropQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DragAndDropQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawData(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            final float x = event.getX(), y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    movedDistance = 0;
                    lastTouchEventPoint.set(x, y);
                    wasMoveBetweenPointerDownAndUp = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Adds the straight-line step since the last event, so the sum is path length,
                    // not net displacement: moving 8 px right and then 8 px back gives 16, which
                    // is over the limit.
                    movedDistance += getDistanceDeltaFromLastTouchEvent(x, y);
                    lastTouchEventPoint.set(x, y);
                    wasMoveBetweenPointerDownAndUp = true;
                    break;
                case MotionEvent.ACTION_UP:
                    movedDistance += getDistanceDeltaFromLastTouchEvent(x, y);
                    // A gesture with no move events counts as a tap whatever its distance;
                    // otherwise the path must be at most 10 px. Because of the short-circuit,
                    // processClickEvent runs only for taps.
                    if ((!wasMoveBetweenPointerDownAndUp || movedDistance <= MAX_ALLOWED_MOVED_DISTANCE_FOR_CLICK)
                            && processClickEvent(x, y)) {
                        invalidate();
                    }
                    break;
            }
        }
        // Every event is passed on, so zooming and panning keep working whether or not the view is
        // enabled.
        return super.onTouchEvent(event);
    }

    public abstract void resetAnswer();

    public Question applyAnswer() {
        applyChanges();
        return getQuestion();
    }

    public void bind(Question question) {
        if (question == null) {
            throw new IllegalArgumentException("Question cannot be null.");
        }
        // Subclasses cast getQuestion to their own question class, and this check keeps those
        // casts valid.
        if (question.getType() != getSupportedQuestionType()) {
            throw new IllegalArgumentException(String.format("This question type ('%s') not supported by this view ('%s').",
                    question.getType().name(), getClass().getSimpleName()));
        }
        this.question = question;
        bindImpl();
    }

    protected Question getQuestion() {
        return question;
    }

    protected abstract QuestionType getSupportedQuestionType();

    protected abstract void applyChanges();

    protected abstract void bindImpl();

    protected void initialize() {
    }

    @SuppressWarnings("UnusedParameters")
    protected void drawData(Canvas canvas) {
    }

    @SuppressWarnings("UnusedParameters")
    protected boolean processClickEvent(float x, float y) {
        return false;
    }

    protected boolean isPointInsideDrawable(float x, float y) {
        return getScaledDrawableBounds().contains(x, y);
    }

    protected PointF convertDrawableCoordinatesToWindowed(PointF point) {
        return convertDrawableCoordinatesToWindowed(point.x, point.y);
    }

    protected PointF convertDrawableCoordinatesToWindowed(float x, float y) {
        PointF drawableOrigin = getDrawableOrigin();
        // Example: with scale 2 and origin (50, 30), image point (10, 5) maps to (70, 40);
        // convertWindowedCoordinatesToDrawable reverses this mapping.
        return new PointF(drawableOrigin.x + getScale() * x, drawableOrigin.y + getScale() * y);
    }

    protected PointF convertWindowedCoordinatesToDrawable(float x, float y) {
        PointF drawableOrigin = getDrawableOrigin();
        return new PointF((x - drawableOrigin.x) / getScale(), (y - drawableOrigin.y) / getScale());
    }

    private RectF getScaledDrawableBounds() {
        PointF drawableOrigin = getDrawableOrigin();
        Rect drawableBounds = getDrawable().getBounds();
        return new RectF(drawableOrigin.x, drawableOrigin.y,
                drawableBounds.width() * getScale() + drawableOrigin.x,
                drawableBounds.height() * getScale() + drawableOrigin.y);
    }

    private PointF getDrawableOrigin() {
        return new PointF(getDrawableOriginX(), getDrawableOriginY());
    }

    private float getDrawableOriginX() {
        // Centres the scaled image in the view and shifts it by the pan offset: a 400-wide view
        // showing a 100-wide image at scale 2 with no pan gives an origin x of 100.
        return (getWidth() - getDrawable().getBounds().width() * getScale()) / 2 + getScreenDX();
    }

    private float getDrawableOriginY() {
        return (getHeight() - getDrawable().getBounds().height() * getScale()) / 2 + getScreenDY();
    }

    private double getDistanceDeltaFromLastTouchEvent(float currentX, float currentY) {
        return Math.sqrt(Math.pow(currentX - lastTouchEventPoint.x, 2) + Math.pow(currentY - lastTouchEventPoint.y, 2));
    }

}
