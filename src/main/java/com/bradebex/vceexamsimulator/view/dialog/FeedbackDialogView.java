/*
 * Dialog content with an email field and a feedback field, inflated from a layout into itself. The
 * constructor is private, so create is the only way to build one, and the caller reads both fields
 * back through the getters.
 */
package com.bradebex.vceexamsimulator.view.dialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.bradebex.vceexamsimulator.R;

import unnamed.ViewInjector;

public class FeedbackDialogView extends FrameLayout {

    private final FeedbackDialogViews views = new FeedbackDialogViews();

    private FeedbackDialogView(Context context) {
        super(context);
        initView();
    }

    public String getEmail() {
        return this.views.emailEdit.getText().toString();
    }

    public void setEmail(CharSequence email) {
        this.views.emailEdit.setText(email);
    }

    public String getFeedback() {
        // Feedback is trimmed of surrounding whitespace; the email is returned as typed.
        return this.views.feedbackEdit.getText().toString().trim();
    }

    public static FeedbackDialogView create(Context context) {
        return new FeedbackDialogView(context);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_feedback_dialog, this);
        ViewInjector.inject(this, views);
    }
}
