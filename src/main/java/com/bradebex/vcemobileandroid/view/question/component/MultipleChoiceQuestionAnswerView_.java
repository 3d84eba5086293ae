/*
 * Subclass of MultipleChoiceQuestionAnswerView that inflates the shared choice-answer layout into
 * itself and then runs the parent's setup hooks. Inflation happens in onFinishInflate and is
 * guarded by a flag, so a repeated call does not add the layout's children a second time. The
 * build factories construct an instance and call onFinishInflate themselves, so views created in
 * code end up in the same state as views inflated from XML.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

public final class MultipleChoiceQuestionAnswerView_
        extends MultipleChoiceQuestionAnswerView {

    private Context context_;
    /**
     * Set before inflating, so the layout is inflated and the setup hooks run at most once per
     * instance.
     */
    private boolean mAlreadyInflated_ = false;

    public MultipleChoiceQuestionAnswerView_(Context context) {
        super(context);
        init_();
    }

    public MultipleChoiceQuestionAnswerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MultipleChoiceQuestionAnswerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    /**
     * Called only after the layout children are attached, and runs afterViewsStub before
     * afterViews.
     */
    private void afterSetContentView_() {
        afterViewsStub();
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_question_component_choice_question_answer, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * The framework calls onFinishInflate only for XML-inflated views, so a view made in code
     * needs this explicit call, or it would be returned with no children.
     */
    public static MultipleChoiceQuestionAnswerView build(Context context) {
        MultipleChoiceQuestionAnswerView_ instance = new MultipleChoiceQuestionAnswerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static MultipleChoiceQuestionAnswerView build(Context context, AttributeSet attrs) {
        MultipleChoiceQuestionAnswerView_ instance = new MultipleChoiceQuestionAnswerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MultipleChoiceQuestionAnswerView build(Context context, AttributeSet attrs, int defStyle) {
        MultipleChoiceQuestionAnswerView_ instance = new MultipleChoiceQuestionAnswerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
