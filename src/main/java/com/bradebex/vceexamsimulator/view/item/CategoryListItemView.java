/*
 * Row for a category list, whose checked state is kept entirely in the inflated check box. bind
 * fills the title and, for a real category, a subtitle with its exam count and size. A null
 * category stands for the parent entry: it shows "..", with no subtitle and no check box.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.bradebex.vceexamsimulator.R;
import com.valrivio.view.list.CheckableListItem;

import unnamed.Category;
import unnamed.FormatUtils;
import unnamed.TaskRunner;

public class CategoryListItemView extends BaseListItemView implements Checkable, CheckableListItem {
    /**
     * Filled by ViewInjector during setUp; every Checkable method reads or writes its checkBox.
     */
    private final CategoryViewHolder holder = new CategoryViewHolder();

    public static CategoryListItemView create(Context context) {
        CategoryListItemView view = new CategoryListItemView(context);
        view.setUp();
        return view;
    }

    private CategoryListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_category_list_item;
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

    @Override
    public View getCheckBox() {
        return holder.checkBox;
    }

    public void bind(Category category, boolean selectionMode) {
        // A null category gives the ".." row, and the subtitle is hidden rather than cleared.
        holder.title.setText(category != null ? category.getName() : "..");
        holder.subtitle.setVisibility(category != null ? View.VISIBLE : View.GONE);
        if (category != null) {
            // Both counts are computed during bind itself, since the results of TaskRunner.run are
            // read right away through getValue.
            long examCount = TaskRunner.run(getContext(), new SubExamCountTask(category)).getValue();
            long examSize = TaskRunner.run(getContext(), new SubExamSizeTask(category)).getValue();
            // A size of 0 or less picks the count-only string. For example, 4 exams with size 0
            // show only the count, while a positive size adds its formatted value as a second
            // argument.
            String subtitle = examSize > 0
                    ? getContext().getString(R.string.view_categoryListItem_subExamCountWithSize, examCount, FormatUtils.formatSize(examSize))
                    : getContext().getString(R.string.view_categoryListItem_subExamCount, examCount);
            holder.subtitle.setText(subtitle);
        }
        // The check box is shown only for a real category in selection mode. The ".." row never
        // gets one.
        holder.checkBox.setVisibility(category == null || !selectionMode ? View.GONE : View.VISIBLE);
    }
}
