/*
 * Subclass of SingleChoiceQuestionAnswerView that inflates the shared choice-answer layout into
 * itself once, then calls afterViews to wire up the check control and the content. The build
 * factories construct an instance and call onFinishInflate directly, so views created in code are
 * populated the same way as views inflated from XML.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

public final class SingleChoiceQuestionAnswerView_ extends SingleChoiceQuestionAnswerView {

    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public SingleChoiceQuestionAnswerView_(Context context) {
        super(context);
        init_();
    }

    public SingleChoiceQuestionAnswerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SingleChoiceQuestionAnswerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate from inflating the children twice and running
        // afterViews again, which would inject the fields and attach the listeners a second time.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_question_component_choice_question_answer, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static SingleChoiceQuestionAnswerView build(Context context) {
        SingleChoiceQuestionAnswerView_ instance = new SingleChoiceQuestionAnswerView_(context);
        // Without this call a view built in code has no children, and setChecked or setEnabled
        // would reach a null check control.
        instance.onFinishInflate();
        return instance;
    }

    public static SingleChoiceQuestionAnswerView build(Context context, AttributeSet attrs) {
        SingleChoiceQuestionAnswerView_ instance = new SingleChoiceQuestionAnswerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SingleChoiceQuestionAnswerView build(Context context, AttributeSet attrs, int defStyle) {
        SingleChoiceQuestionAnswerView_ instance = new SingleChoiceQuestionAnswerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
