/*
 * Shows a single- or multiple-choice question inside the base QuestionView. onViewPrepared binds
 * the child views and wires two listeners, and bindView pushes the current ChoiceQuestion into the
 * answer container. Checkbox changes flow back into the model's Answer objects. The state-change
 * observer then runs, and the explanation text with the user's and the correct letters is rebuilt.
 * setExplanationVisibility toggles the explanation section, recolours the answers and may scroll
 * to the section after a delay. getQuestion is cast to ChoiceQuestion throughout, so any other
 * question class fails with ClassCastException.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.Answer;
import com.bradebex.vcemobileandroid.view.htmlview.HtmlView;
import com.bradebex.vcemobileandroid.view.question.component.ChoiceQuestionAnswersContainerView;
import com.bradebex.vcemobileandroid.view.question.listener.CaseStudyButtonClickListener;

import java.util.Map;

public class ChoiceQuestionView extends QuestionView {

    @InjectView(R.id.caseStudy)
    Button caseStudyBtn;

    @InjectView(R.id.answers)
    ChoiceQuestionAnswersContainerView answersView;

    @InjectView(R.id.explanationContainer)
    LinearLayout explanationContainerView;

    @InjectView(R.id.explanationAnswers)
    HtmlView explanationAnswersView;

    public ChoiceQuestionView(Context context) {
        super(context);
    }

    public ChoiceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes the flag on to the answer container, because enabling or disabling this view alone
     * does not reach its children. answersView is only set by the injection in onViewPrepared, so
     * this depends on that having run.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        answersView.setEnabled(enabled);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_question_choice;
    }

    @Override
    protected QuestionType[] getSupportedQuestionTypes() {
        return new QuestionType[]{QuestionType.SingleChoice, QuestionType.MultipleChoice};
    }

    @Override
    protected void onViewPrepared() {
        super.onViewPrepared();
        // Must come before the listener setup below, since every field it fills is dereferenced
        // there.
        Views.inject(this);
        caseStudyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is fetched at click time rather than at setup, so one set on the
                // holder later still takes effect. A null listener makes the click do nothing.
                CaseStudyButtonClickListener listener = getListenersHolder().getCaseStudyButtonClickListener();
                if (listener != null) {
                    listener.caseStudyButtonClicked();
                }
            }
        });

        answersView.setOnAnswerCheckedListener(new ChoiceQuestionAnswersContainerView.OnAnswerCheckedListener() {
            @Override
            public void onAnswerChecked(Map<String, Boolean> answerChecksStates) {
                // Each key is an answer's original letter, mapped back to the model's Answer. For
                // {A=true, C=false} this checks A and unchecks C, and the observer is called once
                // for the whole batch.
                for (Map.Entry<String, Boolean> state : answerChecksStates.entrySet()) {
                    Answer answer = getChoiceQuestion().getAnswers().findByOriginalLetter(state.getKey());
                    answer.setChecked(state.getValue());
                }
                callQuestionStateChangeObserver();
            }
        });
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Nothing here hides the button, so for a question without a case study it keeps whatever
        // visibility it already had.
        if (getChoiceQuestion().hasCaseStudy()) {
            caseStudyBtn.setVisibility(VISIBLE);
        }

        answersView.bind(getChoiceQuestion());
    }

    @Override
    public boolean isExplanationVisible() {
        return explanationContainerView.getVisibility() == VISIBLE;
    }

    @Override
    public void setExplanationVisibility(boolean visible, boolean animate) {
        if (visible) {
            // The text is refreshed before the container is shown, so it never appears with stale
            // letters.
            updateExplanationAnswers();
        }

        explanationContainerView.setVisibility(visible ? VISIBLE : GONE);

        if (visible && animate) {
            // The scroll is posted with SCROLL_TO_EXPLANATION_DELAY so that it runs after the
            // visibility change has been processed. It targets the container inside the view
            // holder's scroll view.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    getViewHolder().scrollView.scrollToView(explanationContainerView);
                }
            }, SCROLL_TO_EXPLANATION_DELAY);
        }

        // Runs for both true and false, so answer colouring is switched off again when the
        // explanation hides.
        answersView.colorizeAnswers(visible);
    }

    @Override
    protected void callQuestionStateChangeObserver() {
        super.callQuestionStateChangeObserver();
        // Keeps the explanation text in step with every state change, even while the container is
        // hidden.
        updateExplanationAnswers();
    }

    private void updateExplanationAnswers() {
        // Nests two formatted strings in the explanation template. Whatever
        // getCheckedAnswersPositionLetters and getCorrectAnswersPositionLetters return fills
        // question_yourAnswer and question_correctAnswer, and both results then fill
        // choiceQuestionExplanationAnswer.
        String answersHtml = getContext().getString(R.string.choiceQuestionExplanationAnswer,
                getContext().getString(R.string.question_yourAnswer, getChoiceQuestion().getCheckedAnswersPositionLetters()),
                getContext().getString(R.string.question_correctAnswer, getChoiceQuestion().getCorrectAnswersPositionLetters())
        );

        explanationAnswersView.setHtml(answersHtml);
    }

    private ChoiceQuestion getChoiceQuestion() {
        return (ChoiceQuestion) getQuestion();
    }
}
