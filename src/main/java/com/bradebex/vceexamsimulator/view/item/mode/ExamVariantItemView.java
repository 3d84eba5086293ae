/*
 * Shows one exam variant as a list row with its name and question count. bindVariant accepts only
 * structure entries of type VARIANT and throws IllegalArgumentException for any other type. The
 * count comes from a QuestionCountQuery run through SyncTaskExecutor on the calling thread, so
 * binding waits until the query finishes.
 */
package com.bradebex.vceexamsimulator.view.item.mode;

import android.content.Context;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.item.BaseListItemView;

import unnamed.StructureEntry;
import unnamed.StructureEntryType;
import unnamed.SyncTaskExecutor;

public class ExamVariantItemView extends BaseListItemView {

    public static ExamVariantItemView create(Context context) {
        ExamVariantItemView view = new ExamVariantItemView(context);
        view.setUp();

        return view;
    }

    private ExamVariantItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_variant_list_item;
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

    public void bindVariant(StructureEntry entry, boolean prepareQuestions) {
        if (entry.getType() != StructureEntryType.VARIANT) {
            throw new IllegalArgumentException(String.format("Structure entry entity has type %s but should be VARIANT.",
                    entry.getType().name()));
        }

        holder.title.setText(entry.getName());

        // The query result is cast to Long and unboxed, so it must be a non-null Long.
        // prepareQuestions is handed to the query unchanged.
        long questionCount = (Long) SyncTaskExecutor.execute(getContext(), new QuestionCountQuery(entry, prepareQuestions)).getResult();
        holder.questionCount.setText(getContext().getString(R.string.view_examVariantListItem_questionCount, questionCount));
    }

    private final ExamVariantItemHolder holder = new ExamVariantItemHolder();
}
