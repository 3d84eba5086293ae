/*
 * Picks a font size, in percent, with a seek bar, showing the current value and a live HtmlView
 * preview. The bounds and the default come from integer resources. The seek bar runs from 0 to max
 * minus min and is offset by minValue. onProgressChanged keeps currentValue in step, and
 * onDialogClosed persists it only when the dialog is confirmed.
 */
package com.bradebex.vcemobileandroid.view.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.view.htmlview.HtmlView;

public class FontSizePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private final ViewHolder viewHolder;
    private final int minValue;
    private final int maxValue;
    private final int defaultValue;
    /**
     * Working value while the dialog is open. It is reloaded from storage each time the dialog
     * view is built, so a cancelled edit is discarded.
     */
    private int currentValue;

    public FontSizePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHolder = new ViewHolder();
        minValue = getContext().getResources().getInteger(R.integer.preference_fontSizeMinValue);
        maxValue = getContext().getResources().getInteger(R.integer.preference_fontSizeMaxValue);
        defaultValue = getContext().getResources().getInteger(R.integer.preference_fontSizeDefaultValue);
    }

    @Override
    protected View onCreateDialogView() {
        currentValue = getPersistedInt(defaultValue);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.font_size_preference, null);

        TextView minValueText = (TextView) view.findViewById(R.id.minValue);
        minValueText.setText(Integer.toString(minValue) + "%");

        TextView maxValueText = (TextView) view.findViewById(R.id.maxValue);
        maxValueText.setText(Integer.toString(maxValue) + "%");

        viewHolder.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        // Progress is an offset from minValue. With min 50, max 200 and a stored 120, the bar's
        // max is 150 and its progress is 70.
        viewHolder.seekBar.setMax(maxValue - minValue);
        viewHolder.seekBar.setProgress(currentValue - minValue);
        // The listener is attached after setProgress, so setting the initial position does not
        // call onProgressChanged.
        viewHolder.seekBar.setOnSeekBarChangeListener(this);

        viewHolder.valueText = (TextView) view.findViewById(R.id.currentValue);
        viewHolder.valueText.setText(Integer.toString(currentValue) + "%");

        viewHolder.previewText = (HtmlView) view.findViewById(R.id.preview);
        viewHolder.previewText.setHtml(R.string.preference_fontSizePreviewSampleText);

        return view;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Only a confirmed dialog saves, and notifyChanged then refreshes the shown summary.
        // shouldPersist is false when the preference has no key or persistence is disabled, and
        // then only the notification happens.
        if (positiveResult) {
            if (shouldPersist()) {
                persistInt(currentValue);
            }
            notifyChanged();
        }
    }

    @Override
    public CharSequence getSummary() {
        // The preference must define a summary, which is used as a format string with the stored
        // value as its argument. For example, "%d%%" with 120 gives "120%".
        String summary = super.getSummary().toString();
        final int value = getPersistedInt(defaultValue);
        return String.format(summary, value);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Reverses the offset: progress 70 with min 50 gives 120, which also drives the label and
        // the preview size.
        currentValue = minValue + progress;
        viewHolder.valueText.setText(Integer.toString(currentValue) + "%");
        updatePreviewTextFontSize();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    private void updatePreviewTextFontSize() {
        viewHolder.previewText.setTextSizeInPercents(currentValue);
    }

    /**
     * Filled in onCreateDialogView; its fields are null until the dialog view has been built once.
     */
    private static class ViewHolder {
        TextView valueText;
        SeekBar seekBar;
        HtmlView previewText;
    }
}
