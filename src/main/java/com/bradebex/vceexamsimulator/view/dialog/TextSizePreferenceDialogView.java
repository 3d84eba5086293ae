/*
 * Dialog content for choosing a font size percentage with a seek bar, showing the range, the
 * current value and a preview text resized to match. The bar runs from 0 to maxValue - minValue,
 * and minValue is added back when reading, so it covers the resource range [minValue, maxValue].
 */
package com.bradebex.vceexamsimulator.view.dialog;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.bradebex.vceexamsimulator.R;

import unnamed.ViewInjector;

public class TextSizePreferenceDialogView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {

    private final TextSizePreferenceViews views = new TextSizePreferenceViews();
    private int minValue;
    private int maxValue;

    private TextSizePreferenceDialogView(Context context) {
        super(context);
        initView();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updatePreview();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public int getCurrentValue() {
        return minValue + this.views.seekBar.getProgress();
    }

    public void setCurrentValue(int value) {
        // Stored as an offset from minValue. With a range of 50 to 200, the bar max is 150 and a
        // value of 80 is progress 30.
        this.views.seekBar.setProgress(value - minValue);
        // Called directly because SeekBar does not report a change when the progress is already at
        // that value.
        updatePreview();
    }

    public static TextSizePreferenceDialogView create(Context context) {
        return new TextSizePreferenceDialogView(context);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_text_size_preference_dialog, this);

        ViewInjector.inject(this, views);

        minValue = getResources().getInteger(R.integer.preference_appearance_fontSize_minValue);
        maxValue = getResources().getInteger(R.integer.preference_appearance_fontSize_maxValue);

        updateLabels();
        setupSeekBar();
    }

    private void updateLabels() {
        // Shown as, for example, "50%"; the doubled percent sign gives a literal percent.
        this.views.minValueText.setText(String.format("%s%%", minValue));
        this.views.maxValueText.setText(String.format("%s%%", maxValue));
        this.views.seekBar.setMax(maxValue - minValue);
    }

    private void setupSeekBar() {
        this.views.seekBar.setOnSeekBarChangeListener(this);
    }

    private void updatePreview() {
        int value = getCurrentValue();

        this.views.currentValueText.setText(String.format("%s%%", value));
        this.views.previewText.setTextSizeInPercents(value);
    }
}
