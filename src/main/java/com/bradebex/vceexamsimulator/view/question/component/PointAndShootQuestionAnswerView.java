/*
 * Shows a point-and-shoot question image with an aim icon centred on a single target point kept in
 * image pixels. setQuestion loads the image and starts the target at the answer's stored point. A
 * tap inside the image moves the target to the tapped position, and updateBounds resets it to the
 * image origin. notifyScaleChanged writes the target back into the question's answer.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

import unnamed.DragAndDropQuestion;
import unnamed.PointAndShootQuestion;

public class PointAndShootQuestionAnswerView extends DragAndDropQuestionAnswerView {

    private Bitmap bitmap;
    private final Bitmap aimIcon;
    private final Paint paint;
    /**
     * Kept in image coordinates, so the icon stays on the same spot of the picture while zooming
     * or panning.
     */
    private final PointF target;

    public static PointAndShootQuestionAnswerView build(Context context) {
        return new PointAndShootQuestionAnswerView(context);
    }

    public PointAndShootQuestionAnswerView(Context context) {
        super(context);

        aimIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_aim);
        paint = new Paint(Paint.DITHER_FLAG);
        target = new PointF(0, 0);
    }

    public PointAndShootQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        aimIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_aim);
        paint = new Paint(Paint.DITHER_FLAG);
        target = new PointF(0, 0);
    }

    public PointAndShootQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        aimIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_aim);
        paint = new Paint(Paint.DITHER_FLAG);
        target = new PointF(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void setQuestion(DragAndDropQuestion question) {
        super.setQuestion(question);

        bitmap = getQuestion().getImage().getBitmap();
        setImageBitmap(bitmap);

        // The coordinates are copied into target, so later taps change only target until
        // notifyScaleChanged hands it back to the answer.
        target.set(getQuestion().getAnswer().getPoint());
        setImageBitmap(bitmap);
    }

    @Override
    public void initImageScale() {
        // do nothing
    }

    @Override
    public void notifyScaleChanged() {
        // This is the only place where the tapped position is written to the answer.
        getQuestion().getAnswer().setPoint(target);
    }

    @Override
    public void updateBounds() {
        // (0, 0) is the top-left image pixel, so after a reset the icon is centred on the image
        // corner.
        target.set(0, 0);
        invalidate();
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        PointF targetScreen = imageToScreen(target);

        // Centres the icon on the target. Example: a 48 by 48 icon at screen point (200, 150) is
        // drawn from (176, 126).
        float left = targetScreen.x - aimIcon.getWidth() / 2f;
        float top = targetScreen.y - aimIcon.getHeight() / 2f;

        canvas.drawBitmap(aimIcon, left, top, paint);
    }

    @Override
    protected PointAndShootQuestion getQuestion() {
        return (PointAndShootQuestion) super.getQuestion();
    }

    @Override
    protected boolean applyDrag(float newX, float newY) {
        if (!isInsideDrawable(newX, newY)) {
            return false;
        }

        // Example: with origin (100, 50) and scale 2, a tap at (120, 90) sets the target to (10,
        // 20).
        target.set(screenToImage(newX, newY));

        return true;
    }

}
