/*
 * Answer row for a single-choice question, made of a check control beside a content view that
 * shows the answer text prefixed by its letter. After the layout is attached, afterViews binds the
 * content view, hides the multiple-choice check, picks the check control by id and sends clicks on
 * the row, the content and the check to onClick. onClick toggles the check and notifies the toggle
 * listener. Checked state is read and written straight through the check control, so afterViews
 * must have run before setChecked, isChecked, toggle or setEnabled are used.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.question.component.Answer;
import com.bradebex.vcemobileandroid.view.ContentView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_question_component_choice_question_answer)
public class SingleChoiceQuestionAnswerView extends ChoiceQuestionAnswerView implements View.OnClickListener {

    private final ViewHolder viewHolder = new ViewHolder();

    public SingleChoiceQuestionAnswerView(Context context) {
        super(context);
    }

    public SingleChoiceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleChoiceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        viewHolder.answerCheck.setEnabled(enabled);
    }

    @Override
    public void setChecked(boolean checked) {
        viewHolder.answerCheck.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return viewHolder.answerCheck.isChecked();
    }

    @Override
    public void toggle() {
        viewHolder.answerCheck.toggle();
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.answerCheck.isEnabled()) {
            // A CompoundButton has already changed its own state by the time its click arrives, so
            // toggling only for clicks on the row or the content keeps the check from being
            // flipped back.
            if (!(v instanceof CompoundButton)) toggle();
            if (hasOnAnswerViewToggleListener()) getOnAnswerViewToggleListener().onAnswerViewToggled(this);
        }
    }

    @Override
    public void colorizeAnswer(boolean colorize) {
        int backgroundColor = Color.WHITE;
        // Only the right answer (correct colour) and a checked wrong answer (wrong colour) are
        // tinted. With colorize false, or for an unchecked wrong answer, the row stays white; a
        // right answer the user checked still shows the correct colour.
        if (colorize && (isRightAnswer() || isChecked())) {
            backgroundColor = getContext().getResources().getColor(isRightAnswer()
                    ? R.color.choiceQuestionAnswerBackground_correct
                    : R.color.choiceQuestionAnswerBackground_wrong);
        }
        setBackgroundColor(backgroundColor);
    }

    @Override
    protected void bindImpl(final Answer answer) {
        setChecked(answer.isChecked());
        viewHolder.answerContent.setContent(answer.getContent(), new ContentView.HtmlTransformer() {
            @Override
            public String getTransformedHtml(String html) {
                // The shuffled letter labels the answer, not its source position; it is formatted
                // through the question_answerLetter string and placed before the HTML body.
                return getContext().getString(R.string.question_answerLetter, answer.getShuffledLetter()) + html;
            }
        });
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
        hideUnusedAnswerCheckViews();
        // Looked up after the unused check is hidden, so a subclass can switch controls by
        // overriding getAnswerCheckViewId and hideUnusedAnswerCheckViews.
        viewHolder.answerCheck = (CompoundButton) findViewById(getAnswerCheckViewId());
        setOnClickListener(this);
        viewHolder.answerContent.setOnClickListener(this);
        viewHolder.answerCheck.setOnClickListener(this);
    }

    protected int getAnswerCheckViewId() {
        return R.id.answerSingleChoiceCheck;
    }

    protected void hideUnusedAnswerCheckViews() {
        findViewById(R.id.answerMultipleChoiceCheck).setVisibility(GONE);
    }

    static final class ViewHolder {
        @InjectView(R.id.answerContent)
        ContentView answerContent;
        CompoundButton answerCheck;
    }

}
