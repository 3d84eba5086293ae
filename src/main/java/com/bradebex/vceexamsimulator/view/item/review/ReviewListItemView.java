/*
 * Shows one question's review row: its number, a formatted answer or a fallback text, a marked or
 * unmarked icon, an optional flags area and a correct or incorrect icon. Each bindReviewItem call
 * sets every one of these parts, so a reused row carries nothing over from its previous item.
 */
package com.bradebex.vceexamsimulator.view.item.review;

import android.content.Context;
import android.view.View;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.item.BaseListItemView;

import unnamed.ReviewAnswerFormatter;
import unnamed.ReviewItem;

public class ReviewListItemView extends BaseListItemView {

    public static ReviewListItemView create(Context context) {
        ReviewListItemView view = new ReviewListItemView(context);
        view.setUp();

        return view;
    }

    private ReviewListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_review_list_item;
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

    public void bindReviewItem(long position, ReviewItem item, boolean showFlags) {
        // The position is shown exactly as passed, with no offset added.
        holder.number.setText(String.valueOf(position));
        holder.answer.setText(getStatusText(item));
        holder.markIcon.setImageResource(item.isMarked() ? R.drawable.ic_review_marked : R.drawable.ic_review_unmarked);

        // GONE rather than INVISIBLE, so when flags are off the area takes no space.
        holder.flagsContainer.setVisibility(showFlags ? View.VISIBLE : View.GONE);

        // Exactly one of the two result icons is shown; the other keeps its space
        View shownIcon = item.isCorrect() ? holder.correctIcon : holder.incorrectIcon;
        shownIcon.setVisibility(View.VISIBLE);

        View hiddenIcon = item.isCorrect() ? holder.incorrectIcon : holder.correctIcon;
        hiddenIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Falls back to the incomplete-answer string only when ReviewAnswerFormatter returns null.
     */
    private CharSequence getStatusText(ReviewItem item) {
        CharSequence text = ReviewAnswerFormatter.format(getContext(), item);
        return text == null ? getContext().getString(R.string.view_reviewListItem_incompleted) : text;
    }

    private final ReviewListItemHolder holder = new ReviewListItemHolder();
}
