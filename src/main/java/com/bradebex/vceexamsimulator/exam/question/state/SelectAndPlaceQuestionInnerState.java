/*
 * Inner state of a select-and-place question: its collection of places plus a current
 * SelectionState that can be read and replaced.
 */
package com.bradebex.vceexamsimulator.exam.question.state;

import com.bradebex.vceexamsimulator.exam.question.component.PlacesInfo;

import unnamed.SelectionState;

public interface SelectAndPlaceQuestionInnerState extends DragAndDropQuestionInnerState {

    PlacesInfo getPlaces();

    void setState(SelectionState state);

    SelectionState getState();
}
