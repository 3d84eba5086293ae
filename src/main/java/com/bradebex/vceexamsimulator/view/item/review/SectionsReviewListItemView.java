/*
 * Shows a per-section review row with the section name, the number of answered questions and the
 * share answered correctly as a whole percent. The percent is derived here from the two counts
 * rather than passed in.
 */
package com.bradebex.vceexamsimulator.view.item.review;

import android.content.Context;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.item.BaseListItemView;

public class SectionsReviewListItemView extends BaseListItemView {

    public static SectionsReviewListItemView create(Context context) {
        SectionsReviewListItemView view = new SectionsReviewListItemView(context);
        view.setUp();

        return view;
    }

    private SectionsReviewListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_sections_review_item;
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    public void bindSectionsReview(CharSequence name, int answeredQuestionsCount, int correctlyAnsweredQuestionsCount) {
        holder.title.setText(name);
        holder.questionCount.setText(getContext().getString(R.string.view_sectionsReviewListItem_questionCount, answeredQuestionsCount));
        holder.correctPercent.setText(getContext().getString(R.string.view_sectionsReviewListItem_sectionsReviewCorrect,
                calculatePercent(answeredQuestionsCount, correctlyAnsweredQuestionsCount)));
    }

    /**
     * Uses float division, then rounds. For example, 7 correct of 9 answered gives 0.7778 × 100 =
     * 77.78, shown as 78. With zero answered, 0/0 is NaN and rounds to 0, while a nonzero correct
     * count over zero is infinite and rounds to Integer.MAX_VALUE.
     */
    private int calculatePercent(int answeredQuestionsCount, int correctlyAnsweredQuestionsCount) {
        return Math.round((float) correctlyAnsweredQuestionsCount / answeredQuestionsCount * 100f);
    }

    private final SectionsReviewItemHolder holder = new SectionsReviewItemHolder();
}
