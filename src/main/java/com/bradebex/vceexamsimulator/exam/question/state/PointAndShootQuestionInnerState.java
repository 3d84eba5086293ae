/*
 * Inner state of a point-and-shoot question: a rectangle plus a point the user picks, which can be
 * read and replaced.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import android.graphics.PointF;
import android.graphics.Rect;

public interface PointAndShootQuestionInnerState extends DragAndDropQuestionInnerState {

    Rect getArea();

    void setPoint(PointF point);

    PointF getPoint();
}
