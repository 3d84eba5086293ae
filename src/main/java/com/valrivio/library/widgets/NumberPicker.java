/*
 * Builds its three children in code and keeps the shown text in step with current. Every new value
 * goes through setCurrent, which clamps it and redraws the field. change adds a listener call only
 * when the clamped value differs from the old one. Typed text is parsed only in applyText, so
 * getCurrent commits any pending input before returning.
 */
package com.valrivio.library.widgets;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A number field between a "−" and a "+" button. The number stays in the range given by {@link #setRange}; the buttons
 * and a typed number (applied when the field loses focus, on IME done, or when the number is read) notify the
 * listener. {@link #setRange} and {@link #setCurrent} do not notify.
 */
public class NumberPicker extends LinearLayout {

    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    private final EditText text;
    private OnChangedListener onChangedListener;
    /**
     * Inclusive range bounds, both 0 at first, so before setRange the only possible value is 0. If
     * start exceeds end, every value clamps to start.
     */
    private int start;
    private int end;
    private int current;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        Button decrement = new Button(context);
        decrement.setText("\u2212");
        // Steps down by one. At a bound the clamp keeps the value, and change sends no
        // notification.
        decrement.setOnClickListener(view -> change(current - 1));

        text = new EditText(context);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setImeOptions(EditorInfo.IME_ACTION_DONE);
        text.setGravity(Gravity.CENTER);
        text.setMinEms(3);
        text.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                applyText();
            }
        });
        text.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                applyText();
            }
            // Returning false lets the system also run its default handling of the action.
            return false;
        });

        Button increment = new Button(context);
        increment.setText("+");
        increment.setOnClickListener(view -> change(current + 1));

        addView(decrement, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the field all the width the two buttons leave.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(increment, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showCurrent();
    }

    public void setOnChangeListener(OnChangedListener listener) {
        onChangedListener = listener;
    }

    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
        // Re-clamps the current value into the new range and redraws, without notifying the
        // listener. E.g. current 15 with setRange(1, 10) becomes 10.
        setCurrent(current);
    }

    public void setCurrent(int current) {
        this.current = clamp(current);
        showCurrent();
    }

    public int getCurrent() {
        applyText();
        return current;
    }

    private void applyText() {
        try {
            // Empty or non-numeric text, or a number outside int range, throws
            // NumberFormatException, and the field is then reset to the current value.
            change(Integer.parseInt(text.getText().toString().trim()));
        } catch (NumberFormatException e) {
            showCurrent();
        }
    }

    private void change(int value) {
        int oldVal = current;
        setCurrent(value);
        // The comparison comes after clamping: typing 50 with range 1 to 10 while at 10 redraws 10
        // but does not notify.
        if (current != oldVal && onChangedListener != null) {
            onChangedListener.onChanged(this, oldVal, current);
        }
    }

    private int clamp(int value) {
        // E.g. with range 1 to 10, 0 gives 1, 11 gives 10, and 5 stays 5.
        return Math.max(start, Math.min(end, value));
    }

    private void showCurrent() {
        String shown = String.valueOf(current);
        // setText is skipped when the text already matches, so an unchanged field keeps its cursor
        // and its text watchers are not fired again.
        if (!shown.contentEquals(text.getText())) {
            text.setText(shown);
        }
    }
}
