/*
 * Common parent type for a drag-and-drop question's inner state, requiring only that it be
 * Parcelable.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import android.os.Parcelable;

public interface DragAndDropQuestionInnerState extends Parcelable {
}
