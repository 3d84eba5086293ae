/*
 * Row for a file browser, showing a folder or exam-file icon and a name. Its check box holds the
 * checked state. A click on the row toggles the box and then passes the new state to the owning
 * ListView at the position stored by bind, so the list's own checked items follow the rows.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.ListView;

import com.bradebex.vceexamsimulator.R;

import java.io.File;

public class FileListItemView extends BaseListItemView implements Checkable {
    private final FileViewHolder holder = new FileViewHolder();
    /**
     * Both stay unset until bind. Clicks before then only toggle the check box.
     */
    private ListView listView;
    private int position;

    public static FileListItemView create(Context context) {
        FileListItemView view = new FileListItemView(context);
        view.setUp();
        return view;
    }

    private FileListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_file_list_item;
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
        holder.row.setOnClickListener(this::onItemClick);
    }

    // Keeps the list's checked state in sync with the check box.
    private void onItemClick(View view) {
        // The toggle has to come first so that isChecked reports the new state that is passed to
        // the list.
        toggle();
        if (listView != null) {
            listView.setItemChecked(position, isChecked());
        }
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

    public void bindParentDirectory() {
        // The parent entry hides the whole row, which also holds the click listener. listView and
        // position keep their earlier values.
        holder.row.setVisibility(View.GONE);
        holder.icon.setImageResource(R.drawable.ic_folder);
        holder.name.setText("..");
    }

    public void bind(File file, ListView listView, int position) {
        this.listView = listView;
        this.position = position;

        // The row is made visible again because this view may earlier have been bound as the
        // parent entry, which hid it.
        holder.row.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_exam_file);
        holder.name.setText(file.getName());
    }
}
