/*
 * Concrete container that adds construction hooks. Each constructor stores the context in
 * context_. onFinishInflate runs afterSetContentView_ before passing on to the superclass, and the
 * flag limits that hook to one run. The static build methods create an instance in code and call
 * onFinishInflate themselves, because no layout inflation happens to call it; afterSetContentView_
 * has an empty body.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

public final class ChoiceQuestionAnswersContainerView_
    extends ChoiceQuestionAnswersContainerView
{

    private Context context_;
    /**
     * Lets the hook run once even if onFinishInflate is called again.
     */
    private boolean mAlreadyInflated_ = false;

    public ChoiceQuestionAnswersContainerView_(Context context) {
        super(context) ;
        init_();
    }

    public ChoiceQuestionAnswersContainerView_(Context context, AttributeSet attrs) {
        super(context, attrs) ;
        init_();
    }

    public ChoiceQuestionAnswersContainerView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle) ;
        init_();
    }

    private void init_() {
        context_ = getContext();
        // The Activity cast only fills a local that nothing else reads.
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
    }

    @Override
    public void onFinishInflate() {
        // afterSetContentView_() runs only on the first call
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Each build returns the base type, and the instance is already passed through
     * onFinishInflate.
     */
    public static ChoiceQuestionAnswersContainerView build(Context context) {
        ChoiceQuestionAnswersContainerView_ instance = new ChoiceQuestionAnswersContainerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static ChoiceQuestionAnswersContainerView build(Context context, AttributeSet attrs) {
        ChoiceQuestionAnswersContainerView_ instance = new ChoiceQuestionAnswersContainerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChoiceQuestionAnswersContainerView build(Context context, AttributeSet attrs, int defStyle) {
        ChoiceQuestionAnswersContainerView_ instance = new ChoiceQuestionAnswersContainerView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
