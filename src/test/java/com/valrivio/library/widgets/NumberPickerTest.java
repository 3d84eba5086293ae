/*
 * Drives NumberPicker through its child views and setters. It checks that values are clamped to
 * the set range and that the listener reports each real change as old>new.
 */
package com.valrivio.library.widgets;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberPickerTest {

    @Test
    public void buttonsAndTypedNumbersStayInRangeAndNotify() {
        NumberPicker picker = new NumberPicker(RuntimeEnvironment.getApplication(), null);
        List<String> changes = new ArrayList<>();
        picker.setOnChangeListener((p, oldVal, newVal) -> changes.add(oldVal + ">" + newVal));
        picker.setRange(1, 3);
        picker.setCurrent(2);

        // Child 2 steps up and child 0 steps down. The value goes 2 to 3, the second click stays
        // at 3 with no report, then it goes back to 2.
        picker.getChildAt(2).performClick();
        picker.getChildAt(2).performClick();
        picker.getChildAt(0).performClick();
        assertEquals(2, picker.getCurrent());

        EditText text = (EditText) picker.getChildAt(1);
        text.setText("0");
        // The typed 0 is below the minimum, so confirming it clamps the value to 1, rewrites the
        // field and reports 2>1.
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("1", text.getText().toString());
        assertEquals(1, picker.getCurrent());
        // 99 clamps to 3 without notifying, so no 1>3 entry appears.
        picker.setCurrent(99);

        assertEquals(3, picker.getCurrent());
        assertEquals(List.of("2>3", "3>2", "2>1"), changes);
    }
}
