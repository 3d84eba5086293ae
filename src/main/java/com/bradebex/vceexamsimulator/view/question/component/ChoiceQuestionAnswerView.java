package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.exam.question.component.Answer;
import com.bradebex.vceexamsimulator.view.StoredContentView;
import com.bradebex.vceexamsimulator.view.question.QuestionChangeListener;

import unnamed.ViewInjector;

/**
 * Represents the one answer from all answers and layout for it
 */
public abstract class ChoiceQuestionAnswerView extends RelativeLayout implements View.OnClickListener, Checkable {

    private OnAnswerViewToggledListener listener;
    Answer answer;
    private QuestionChangeListener questionListener;
    private final AnswerViewHolder answerViews = new AnswerViewHolder();

    protected ChoiceQuestionAnswerView(Context context) {
        super(context);
        initView();
    }

    protected ChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected ChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Picks which of the two buttons is shown and used as the checkable. It is reached from the
     * constructors through initView, so subclasses must answer from a constant and not from their
     * own fields, which are not set yet at that point.
     */
    protected abstract boolean isSingleChoice();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        getAnswerCheckable().setEnabled(enabled);
        answerViews.contentView.setEnabled(enabled);
    }

    /**
     * Set the answer switch for this answer
     *
     * @param checked the new value for checked switch
     */
    @Override
    public void setChecked(boolean checked) {
        // Keeps the button and the Answer model in step. Subclasses and the container rely on this
        // when they uncheck other answers.
        getAnswerCheckable().setChecked(checked);
        answer.setChecked(checked);
    }

    /**
     * Get the checked switch value
     *
     * @return the value for the checked switch
     */
    @Override
    public boolean isChecked() {
        return getAnswerCheckable().isChecked();
    }

    /**
     * Set the checked value for this answer by the reverse value
     */
    @Override
    public void toggle() {
        getAnswerCheckable().toggle();
        answer.toggle();
    }

    /**
     * Set the reverse to the current checked value
     */
    @Override
    public void onClick(View v) {
        // A click on the compound button has already flipped its state before onClick runs. Only
        // clicks on the row or the content view toggle here, so the state never flips twice.
        if (!(v instanceof CompoundButton)) {
            toggle();
        }

        // The container listener runs first, so in single-choice mode the other answers are
        // unchecked before this answer's model is synced and the change is reported.
        if (listener != null) {
            listener.onAnswerViewToggled(this);

            answer.setChecked(isChecked());
            questionListener.onQuestionChanged();
        }
    }

    /**
     * Populate this answer with content of the parameter
     *
     * @param answer Answer
     */
    public void bind(final Answer answer, QuestionChangeListener questionListener) {
        this.answer = answer;
        this.questionListener = questionListener;
        answerViews.singleChoiceButton.setVisibility(isSingleChoice() ? View.VISIBLE : View.GONE);
        answerViews.multipleChoiceButton.setVisibility(isSingleChoice() ? View.GONE : View.VISIBLE);

        // The load callback is given this view.
        answerViews.contentView.setContent(answer.getContent().getData(), new ContentLoadCallback(this));

        // restore the stored checked state from the message queue
        post(new Runnable() {
            @Override
            public void run() {
                restoreChecked(answer);
            }
        });
    }

    /**
     * Called from the posted runnable. Going through setChecked also writes the stored value back
     * to the Answer, which leaves the model unchanged.
     */
    private void restoreChecked(Answer answer) {
        setChecked(answer.isChecked());
    }

    /**
     * Set background color for answer depending of result
     *
     * @param finishMode the finish mode flag
     */
    public void updateBackgroundColor(boolean finishMode) {
        int backgroundColor = Color.WHITE;
        // Applies only in finish mode. A correct answer gets the correct colour whether or not it
        // was chosen, and a chosen wrong answer gets the wrong colour. Every other answer stays
        // white.
        if (finishMode && (answer.isCorrect() || isChecked())) {
            int color = answer.isCorrect()
                    ? R.color.choiceQuestionAnswerBackground_correct
                    : R.color.choiceQuestionAnswerBackground_wrong;
            backgroundColor = getContext().getResources().getColor(color);
        }

        setBackgroundColor(backgroundColor);
    }

    /**
     * Set the listener for checked state of this answer
     *
     * @param listener The answer view toggled listener
     */
    public void setOnAnswerViewToggledListener(OnAnswerViewToggledListener listener) {
        this.listener = listener;
    }

    /**
     * Get the view which contain answer
     *
     * @return the answer view
     */
    public StoredContentView getContentView() {
        return answerViews.contentView;
    }

    private void initView() {
        // The layout must be inflated and injected before setListeners, because the buttons and
        // content view come from the injection.
        inflate(getContext(), R.layout.view_choice_answer, this);
        ViewInjector.inject(this, answerViews);
        setListeners();
    }

    private void setListeners() {
        setOnClickListener(this);
        getAnswerCheckable().setOnClickListener(this);
        answerViews.contentView.setOnClickListener(this);
    }

    private CompoundButton getAnswerCheckable() {
        return isSingleChoice() ? answerViews.singleChoiceButton : answerViews.multipleChoiceButton;
    }

}
