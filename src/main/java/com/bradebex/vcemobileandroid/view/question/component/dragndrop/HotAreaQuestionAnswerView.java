/*
 * Answer view for hot-area questions. The task image is shown zoomable, the question's answer
 * rectangles are outlined over it, and a tap inside a rectangle flips that area's selection, which
 * is then drawn filled. Selection is stored on the AnswerArea objects taken from the question, so
 * applyChanges has nothing to copy back. Rectangles are kept in image coordinates and rescaled on
 * every draw and tap, so they follow zoom and pan.
 */
package com.bradebex.vcemobileandroid.view.question.component.dragndrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.HotAreaQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.AnswerArea;
import com.bradebex.vcemobileandroid.reader.question.component.AnswersAreas;

public class HotAreaQuestionAnswerView extends DragAndDropQuestionAnswerView {

    private Bitmap taskImageBitmap;

    private AnswersAreas answersAreas;

    private Paint answerAreaBorderPaint;

    private Paint selectedAnswerAreaPaint;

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
        // The bitmap is created by this view in bindImpl and is released here when the view leaves
        // the window; the isRecycled check avoids recycling it twice.
        if (taskImageBitmap != null && !taskImageBitmap.isRecycled()) {
            taskImageBitmap.recycle();
        }
    }

    @Override
    public void resetAnswer() {
        if (answersAreas != null) {
            for (AnswerArea aa : answersAreas) {
                aa.setSelected(false);
            }
            invalidate();
        }
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.HotArea;
    }

    @Override
    protected void applyChanges() {
    }

    @Override
    protected void bindImpl() {
        taskImageBitmap = getHotAreaQuestion().getTaskImage().createBitmap();
        setImageBitmap(taskImageBitmap);
        answersAreas = getHotAreaQuestion().getAnswersAreas();
    }

    @Override
    protected void initialize() {
        super.initialize();
        answerAreaBorderPaint = new Paint(Paint.DITHER_FLAG);
        answerAreaBorderPaint.setColor(getContext().getResources().getColor(R.color.hotAreaQuestion_answerAreaBorder));
        answerAreaBorderPaint.setStyle(Paint.Style.STROKE);
        selectedAnswerAreaPaint = new Paint(Paint.DITHER_FLAG);
        selectedAnswerAreaPaint.setColor(getContext().getResources().getColor(R.color.hotAreaQuestion_selectedAnswerAreaBackground));
    }

    @Override
    protected void drawData(Canvas canvas) {
        // answersAreas stays null until bind, so before then nothing is outlined and taps select
        // nothing.
        if (answersAreas != null) {
            for (AnswerArea area : answersAreas) {
                RectF scaledArea = getScaledAnswerArea(area);
                canvas.drawRect(scaledArea, answerAreaBorderPaint);
                if (area.isSelected()) {
                    // The selection fill is drawn over the outline, using the fill paint's default
                    // style.
                    canvas.drawRect(scaledArea, selectedAnswerAreaPaint);
                }
            }
        }
    }

    @Override
    protected boolean processClickEvent(float x, float y) {
        boolean eventProcessed = false;
        // Taps outside the scaled image are ignored before any area is tested.
        if (isPointInsideDrawable(x, y)) {
            AnswerArea selectedArea = null;
            if (answersAreas != null) {
                for (AnswerArea area : answersAreas) {
                    // Only the first area that contains the point is toggled, so where areas
                    // overlap, the one earlier in the list wins.
                    if (getScaledAnswerArea(area).contains(x, y)) {
                        selectedArea = area;
                        break;
                    }
                }
            }
            if (selectedArea != null) {
                selectedArea.invertSelection();
                eventProcessed = true;
            }
        }
        return eventProcessed;
    }

    private RectF getScaledAnswerArea(AnswerArea area) {
        // Only the top-left corner goes through the origin mapping, while width and height are
        // just scaled: a 20x10 area at scale 1.5 becomes 30x15 in the view.
        PointF scaledPoint = convertDrawableCoordinatesToWindowed(area.getArea().left, area.getArea().top);
        float left = scaledPoint.x, top = scaledPoint.y;
        float width = area.getArea().width() * getScale();
        float height = area.getArea().height() * getScale();
        float right = left + width;
        float bottom = top + height;
        return new RectF(left, top, right, bottom);
    }

    private HotAreaQuestion getHotAreaQuestion() {
        return (HotAreaQuestion) getQuestion();
    }

}
