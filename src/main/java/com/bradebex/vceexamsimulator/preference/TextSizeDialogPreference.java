/*
 * Stores a font size as an integer preference edited in a dialog. The default size is read from
 * resources in every constructor and is used whenever nothing has been stored yet. A positive
 * close writes the dialog's value back and calls notifyChanged so the formatted summary refreshes.
 */
package com.bradebex.vceexamsimulator.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.dialog.TextSizePreferenceDialogView;

import unnamed.BaseDialogPreference;

public class TextSizeDialogPreference extends BaseDialogPreference {
    private int defaultFontSize;
    private TextSizePreferenceDialogView dialogView;

    public TextSizeDialogPreference(Context context) {
        super(context);
        loadDefaultFontSize();
    }

    public TextSizeDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadDefaultFontSize();
    }

    public TextSizeDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadDefaultFontSize();
    }

    @Override
    protected View onCreateDialogView() {
        dialogView = TextSizePreferenceDialogView.create(getContext());
        // Seeds the picker with the stored size, or with the resource default if none is stored.
        dialogView.setCurrentValue(getPersistedInt(defaultFontSize));
        return dialogView;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // dialogView is only assigned in onCreateDialogView, so this relies on the dialog having
        // been created before it closes.
        if (positiveResult && shouldPersist()) {
            persistInt(dialogView.getCurrentValue());
            notifyChanged();
        }
    }

    @Override
    public CharSequence getSummary() {
        // The summary text acts as a format string: a summary of "%d" with 16 stored shows "16".
        return String.format(super.getSummary().toString(), getPersistedInt(defaultFontSize));
    }

    private void loadDefaultFontSize() {
        defaultFontSize = getContext().getResources().getInteger(R.integer.preferenceDefaultValue_appearance_fontSize);
    }
}
