/*
 * Inner state of a hot-area question, exposing the collection of answer areas the user can select.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import com.bradebex.vceexamsimulator.exam.question.component.AnswerAreas;

public interface HotAreaQuestionInnerState extends DragAndDropQuestionInnerState {

    public AnswerAreas getAnswerAreas();
}
