/*
 * Shows a hot-area question image with a rectangle outline over every answer area and a fill over
 * the selected ones. setQuestion loads the image and the answer's areas. initImageScale creates
 * the paints that drawOverlay uses, so it must run before drawing. A tap inside the image toggles
 * the first area under the touch point, and updateBounds clears every selection. Area rectangles
 * are kept in image pixels and mapped to screen space on each draw and hit test, so they follow
 * zoom and pan.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.exam.question.component.AnswerArea;
import com.bradebex.vceexamsimulator.exam.question.component.AnswerAreas;

import unnamed.DragAndDropQuestion;
import unnamed.HotAreaQuestion;

/**
 * Layout for hot area answer
 */
public class HotAreaQuestionAnswerView extends DragAndDropQuestionAnswerView {

    private AnswerAreas answerAreas;
    private Bitmap bitmap;
    private Paint borderPaint;
    private Paint fillPaint;

    public static HotAreaQuestionAnswerView build(Context context) {
        return new HotAreaQuestionAnswerView(context);
    }

    public HotAreaQuestionAnswerView(Context context) {
        super(context);
    }

    public HotAreaQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotAreaQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only the bitmap from the latest setQuestion call is recycled, and only if it was not
        // already.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void setQuestion(DragAndDropQuestion question) {
        super.setQuestion(question);
        // getQuestion casts to HotAreaQuestion, so any other DragAndDropQuestion type throws
        // ClassCastException here.
        bitmap = getQuestion().getImage().getBitmap();
        answerAreas = getQuestion().getAnswer().getAreas();

        setImageBitmap(bitmap);
    }

    @Override
    public void initImageScale() {
        // The border paint strokes outlines, and the fill paint keeps the default fill style. Both
        // stay null until this method runs.
        borderPaint = new Paint(Paint.DITHER_FLAG);
        borderPaint.setColor(getContext().getResources().getColor(R.color.hotAreaQuestion_answerAreaBorder));
        borderPaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint(Paint.DITHER_FLAG);
        fillPaint.setColor(getContext().getResources().getColor(R.color.hotAreaQuestion_selectedAnswerAreaBackground));
    }

    @Override
    public void notifyScaleChanged() {
        // do nothing
    }

    @Override
    public void updateBounds() {
        // Before setQuestion there are no areas, so nothing is cleared and no redraw is requested.
        if (answerAreas != null) {
            for (AnswerArea area : answerAreas) {
                area.setSelected(false);
            }
            invalidate();
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if (answerAreas != null) {
            for (AnswerArea area : answerAreas) {
                RectF areaBounds = getAreaBounds(area);
                // Areas are drawn in list order, so where they overlap a later area paints over an
                // earlier one.
                canvas.drawRect(areaBounds, borderPaint);
                if (area.isSelected()) {
                    canvas.drawRect(areaBounds, fillPaint);
                }
            }
        }
    }

    @Override
    protected HotAreaQuestion getQuestion() {
        return (HotAreaQuestion) super.getQuestion();
    }

    @Override
    protected boolean applyDrag(float newX, float newY) {
        // Touches outside the scaled image never change the selection.
        if (!isInsideDrawable(newX, newY)) {
            return false;
        }

        AnswerArea touchedArea = null;
        if (answerAreas != null) {
            for (AnswerArea area : answerAreas) {
                RectF areaBounds = getAreaBounds(area);
                // The first match in iteration order wins; with overlapping areas only the earlier
                // one toggles.
                if (areaBounds.contains(newX, newY)) {
                    touchedArea = area;
                    break;
                }
            }
        }

        if (touchedArea == null) {
            return false;
        } else {
            // Toggling lets a second tap on the same area deselect it; returning true makes
            // onTouchEvent invalidate.
            touchedArea.toggleSelected();
            return true;
        }
    }


    private RectF getAreaBounds(AnswerArea area) {
        // Example: an area at (10, 20) sized 30 by 40, with origin (100, 50) and scale 2, becomes
        // the screen rectangle (120, 90, 180, 170).
        PointF areaOrigin = imageToScreen(area.getArea().left, area.getArea().top);
        float left = areaOrigin.x;
        float top = areaOrigin.y;
        float right = left + area.getArea().width() * getScale();
        float bottom = top + area.getArea().height() * getScale();

        return new RectF(left, top, right, bottom);
    }

}
