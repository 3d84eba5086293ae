/*
 * Multiple-choice answer row that reuses the single-choice row's behaviour and the same layout,
 * changing only which check widget it uses. getAnswerCheckViewId returns the multiple-choice check
 * id, and hideUnusedAnswerCheckViews hides the single-choice check. afterViewsStub is the
 * @AfterViews hook that calls afterViews once the layout's views are available.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_question_component_choice_question_answer)
public class MultipleChoiceQuestionAnswerView extends SingleChoiceQuestionAnswerView {

    public MultipleChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public MultipleChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    void afterViewsStub() {
        afterViews();
    }

    @Override
    protected int getAnswerCheckViewId() {
        return R.id.answerMultipleChoiceCheck;
    }

    @Override
    protected void hideUnusedAnswerCheckViews() {
        // The shared layout must contain answerSingleChoiceCheck; otherwise findViewById returns
        // null and setVisibility throws.
        View answerSingleCheckView = findViewById(R.id.answerSingleChoiceCheck);
        answerSingleCheckView.setVisibility(GONE);
    }
}
