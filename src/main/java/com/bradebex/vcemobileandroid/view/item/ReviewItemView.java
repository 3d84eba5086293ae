/*
 * Displays one row of an exam review: the question number, the letters of the chosen answers, a
 * correct or incorrect badge and a marked flag. @EViewGroup ties the class to view_review_item.
 * afterViews fills the ViewHolder once the children exist, and bind may only be called after that,
 * because it dereferences every holder field.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_review_item)
public class ReviewItemView extends RelativeLayout {

    /**
     * Created empty in every constructor; its fields stay null until afterViews injects them.
     */
    private final ViewHolder viewHolder;

    public ReviewItemView(Context context) {
        super(context);
        viewHolder = new ViewHolder();
    }

    public ReviewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHolder = new ViewHolder();
    }

    public ReviewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewHolder = new ViewHolder();
    }

    /**
     * questionIndex is zero-based, so index 0 is shown as "1". A null checkedAnswersString stands
     * for an unanswered question and shows the review_incompleted text instead. The badge's
     * background and text are set even when correctAnswersDisplayed is false and the badge is
     * GONE.
     */
    @SuppressWarnings({"Sameparametervalue", "ConstantConditions"})
    public void bind(
            final int questionIndex, final CharSequence checkedAnswersString, final boolean correctAnswered,
            final boolean markedQuestion, final boolean correctAnswersDisplayed) {
        // set question number
        viewHolder.questionNumber.setText(String.valueOf(questionIndex + 1));

        // set answer numbers
        viewHolder.checkedAnswers.setText(checkedAnswersString != null
                ? checkedAnswersString : getContext().getString(R.string.review_incompleted));

        // set correct or incorrect flags if it is allowed
        viewHolder.correctIndicator.setVisibility(correctAnswersDisplayed ? VISIBLE : GONE);
        viewHolder.correctIndicator.setBackgroundResource(correctAnswered
                ? R.drawable.review_question_correct : R.drawable.review_question_incorrect);
        // The string resource is parsed as HTML, so markup inside review_correct or
        // review_incorrect is rendered as styled text.
        viewHolder.correctIndicator.setText(Html.fromHtml(getContext().getString(correctAnswered
                ? R.string.review_correct : R.string.review_incorrect)));

        // set marked flag if question is marked
        viewHolder.questionMarked.setVisibility(!markedQuestion ? GONE : VISIBLE);
    }

    /**
     * Runs once the layout is inflated. Views.inject finds each annotated id within this view and
     * throws if one is absent.
     */
    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    static final class ViewHolder {

        @InjectView(R.id.questionNumber)
        public TextView questionNumber;

        @InjectView(R.id.questionCorrectIndicator)
        public TextView correctIndicator;

        @InjectView(R.id.answersLetters)
        public TextView checkedAnswers;

        @InjectView(R.id.questionMarked)
        public TextView questionMarked;
    }
}
