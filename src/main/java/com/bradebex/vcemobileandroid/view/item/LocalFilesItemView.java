/*
 * Row of a local file list: it shows an icon and name for an ExamFile, or a folder-up icon with ..
 * for the parent directory. A checkbox appears only when the list allows multiple choice, and the
 * Checkable methods reach it through the ButterKnife-filled ViewHolder. bind records the owning
 * ListView and the row position. checkClicked uses them to turn a tap on the checkbox into an item
 * click on the list, so bind must run before the checkbox can be tapped.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_local_files_item)
public class LocalFilesItemView extends RelativeLayout implements Checkable {
    private static final String DIRECTORY_UP = "..";

    private final ViewHolder viewHolder = new ViewHolder();
    private int position;
    private ListView listView;

    public LocalFilesItemView(Context context) {
        super(context);
    }

    public LocalFilesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalFilesItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setChecked(boolean checked) {
        viewHolder.checkbox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return viewHolder.checkbox.isChecked();
    }

    @Override
    public void toggle() {
        viewHolder.checkbox.toggle();
    }

    public void bind(final ListView listView, final int elementPosition, final ExamFile entry) {
        this.listView = listView;
        this.position = elementPosition;
        // Visibility is recomputed on every bind from the list's current choice mode.
        boolean shouldShowCheckboxes = listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
        viewHolder.checkbox.setVisibility(shouldShowCheckboxes ? VISIBLE : GONE);

        // A null entry stands for the parent directory
        if (entry != null) {
            viewHolder.icon.setImageDrawable(entry.getIcon(getContext()));
        } else {
            viewHolder.icon.setImageResource(R.drawable.ic_folder_up);
        }

        viewHolder.item.setText(entry != null ? entry.getName() : DIRECTORY_UP);
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    @Click(R.id.check)
    void checkClicked() {
        // Forwarding the tap as an item click at the stored position lets the ListView's choice
        // handling and its item-click listener react as if the row itself had been tapped; the
        // view argument is null and the id is 0.
        listView.performItemClick(null, position, 0L);
    }

    static final class ViewHolder {
        @InjectView(R.id.check)
        CheckBox checkbox;
        @InjectView(R.id.icon)
        ImageView icon;
        @InjectView(R.id.item)
        TextView item;
    }
}
