/*
 * Answer view for point-and-shoot questions: a tap on the task image moves an aim marker to that
 * spot. The marker position is kept in image coordinates, so it stays on the same spot under zoom
 * and pan. bindImpl loads the question's image and its stored answer point, and applyChanges
 * writes the current point back to the question, so taps change only this view until then.
 */
package com.bradebex.vcemobileandroid.view.question.component.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.PointAndShootQuestion;

public class PointAndShootQuestionAnswerView extends DragAndDropQuestionAnswerView {

    private final Bitmap pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_aim);

    private final Paint pointerPaint = new Paint(Paint.DITHER_FLAG);

    /**
     * Held in image-pixel coordinates; (0, 0) is also the reset value, which puts the marker at
     * the image's top-left corner.
     */
    private final PointF pointerLocation = new PointF(0, 0);

    private Bitmap taskImageBitmap;

    public PointAndShootQuestionAnswerView(Context context) {
        super(context);
    }

    public PointAndShootQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointAndShootQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (taskImageBitmap != null && !taskImageBitmap.isRecycled()) {
            taskImageBitmap.recycle();
        }
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.PointAndShoot;
    }

    @Override
    public void resetAnswer() {
        pointerLocation.set(0, 0);
        invalidate();
    }

    @Override
    protected void bindImpl() {
        taskImageBitmap = getPointAndShootQuestion().getTaskImage().createBitmap();
        setImageBitmap(taskImageBitmap);
        // Copies the coordinates rather than keeping the question's point object, so taps do not
        // change the question before applyAnswer.
        pointerLocation.set(getPointAndShootQuestion().getUserAnswerPoint());
    }

    @Override
    protected void applyChanges() {
        getPointAndShootQuestion().setUserAnswerPoint(pointerLocation);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PointF scaledPointerLocation = convertDrawableCoordinatesToWindowed(pointerLocation);
        // Subtracting half the bitmap size centres the marker on the point, and the marker keeps
        // its size at any zoom.
        float scaledPointerLeft = scaledPointerLocation.x - pointerBitmap.getWidth() / 2;
        float scaledPointerTop = scaledPointerLocation.y - pointerBitmap.getHeight() / 2;
        canvas.drawBitmap(pointerBitmap, scaledPointerLeft, scaledPointerTop, pointerPaint);
    }

    @Override
    protected boolean processClickEvent(float x, float y) {
        if (isPointInsideDrawable(x, y)) {
            // A tap outside the scaled image leaves the marker where it is and returns false, so
            // no redraw is requested.
            pointerLocation.set(convertWindowedCoordinatesToDrawable(x, y));
            return true;
        } else {
            return false;
        }
    }

    private PointAndShootQuestion getPointAndShootQuestion() {
        return (PointAndShootQuestion) getQuestion();
    }

}
