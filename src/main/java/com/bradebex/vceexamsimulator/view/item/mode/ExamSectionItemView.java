/*
 * List row for an exam section with a checkbox, a title and a question count, usable by lists that
 * track checked rows through Checkable. The checked state lives entirely in the checkbox. A tap on
 * the checkbox is replayed to the owning list as an item click, so the list's own selection
 * handling decides the outcome.
 */
package com.bradebex.vceexamsimulator.view.item.mode;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Checkable;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.item.BaseListItemView;

public class ExamSectionItemView extends BaseListItemView implements Checkable {

    public static ExamSectionItemView create(Context context) {
        ExamSectionItemView view = new ExamSectionItemView(context);
        view.setUp();

        return view;
    }

    private ExamSectionItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_section_list_item;
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Forwards the tap to the list as if the whole row were tapped. bindSection must have run
     * first, because it stores the adapter view, position and id used here.
     */
    private void onItemClicked(View v) {
        adapterView.performItemClick(this, position, itemId);
    }

    @Override
    protected void initListeners() {
        holder.checkBox.setOnClickListener(this::onItemClicked);
    }

    @Override
    public void setChecked(boolean checked) {
        holder.checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return holder.checkBox.isChecked();
    }

    @Override
    public void toggle() {
        holder.checkBox.toggle();
    }

    /**
     * Keeps the row's list coordinates for later click forwarding, then fills the title and the
     * count, which is formatted through a localized string resource.
     */
    public void bindSection(
            AdapterView<?> adapterView, int position, long itemId, CharSequence sectionName, long questionCount) {
        this.adapterView = adapterView;
        this.position = position;
        this.itemId = itemId;

        holder.title.setText(sectionName);
        holder.questionCount.setText(getContext().getString(R.string.view_examSectionListItem_questionCount, questionCount));
    }

    private final ExamSectionItemHolder holder = new ExamSectionItemHolder();
    private int position;
    private long itemId;
    private AdapterView<?> adapterView;
}
