/*
 * Shows one exam mode as a list row whose only content is its title. The constructor is private,
 * so every instance comes from create, which calls setUp right after construction. bindMode then
 * fills the title text.
 */
package com.bradebex.vceexamsimulator.view.item.mode;

import android.content.Context;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.item.BaseListItemView;

import unnamed.ExamMode;

public class ExamModeItemView extends BaseListItemView {

    public static ExamModeItemView create(Context context) {
        ExamModeItemView view = new ExamModeItemView(context);
        view.setUp();

        return view;
    }

    private ExamModeItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_mode_item;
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

    public void bindMode(ExamMode examMode) {
        holder.title.setText(examMode.getTitle());
    }

    /**
     * Assigned only after super(context) returns, so it is already set when create calls setUp and
     * the overridden getViewHolder hands it out.
     */
    private final ExamModeItemHolder holder = new ExamModeItemHolder();
}
