/*
 * Robolectric tests for two helpers: the copy() of two intent classes must keep their type and
 * values, and RangeBar must clamp its selection when its maximum is lowered below it.
 */
package com.bradebex.vceexamsimulator;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;

import com.bradebex.vceexamsimulator.exam.question.state.PointAndShootQuestionInnerStateImpl;
import com.bradebex.vceexamsimulator.intent.ChangeCurrentQuestionIndexIntent;
import com.bradebex.vceexamsimulator.intent.DragAndDropQuestionChangedIntent;
import com.bradebex.vceexamsimulator.view.RangeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionClassesTest {

    @Test
    public void intentsCopyIntoTheirOwnClass() {
        ChangeCurrentQuestionIndexIntent index = new ChangeCurrentQuestionIndexIntent(3);
        // copy() returns the intent's own type, so the static getter can read the index 3 back
        // from the copy.
        assertEquals(3, ChangeCurrentQuestionIndexIntent.getNewQuestionIndex(index.copy()));

        DragAndDropQuestionChangedIntent changed =
                new DragAndDropQuestionChangedIntent(2, new PointAndShootQuestionInnerStateImpl(new Rect(0, 0, 4, 4)));
        DragAndDropQuestionChangedIntent copy = changed.copy();
        assertEquals(2, DragAndDropQuestionChangedIntent.getQuestionIndex(copy));
        // Rect compares by coordinates, so this checks that the area survived the copy whether or
        // not it is the same object.
        assertEquals(new Rect(0, 0, 4, 4),
                ((PointAndShootQuestionInnerStateImpl) DragAndDropQuestionChangedIntent.getInnerState(copy)).getArea());
    }

    @Test
    public void rangeBarSelectionStaysInsideANarrowedRange() {
        RangeBar bar = new RangeBar(RuntimeEnvironment.getApplication());
        bar.setRange(1, 100);
        bar.setSelectedRange(20, 80);
        // Narrowing the range to 1..50 pulls the selected end from 80 down to 50, while the start,
        // 20, is already inside and stays.
        bar.setRangeMax(50);
        assertEquals(20, bar.getRangeStart());
        assertEquals(50, bar.getRangeEnd());
    }
}
