/*
 * A checkable list row for an exam file or folder, showing its icon, its name, a file count for
 * folders and a badge with its suspended session count. bind fills the row from an ExamFile and
 * gets the count from the DatabaseHelper's session DAO. The subviews come from a ViewHolder that
 * ButterKnife fills in afterViews, which must run before bind or the Checkable methods. Checked
 * state is held only by the CheckBox.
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
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFileCollection;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_exam_file_item)
public class ExamFileItemView extends RelativeLayout implements Checkable {
    private final ViewHolder viewHolder = new ViewHolder();
    private ListView listView;
    private int position;

    public ExamFileItemView(Context context) {
        super(context);
    }

    public ExamFileItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamFileItemView(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Only examFile is checked here. listView and databaseHelper are used directly below, so they
     * must not be null.
     */
    public void bind(ListView listView, int position, DatabaseHelper databaseHelper,
                     ExamFile examFile) {
        if (examFile == null) {
            throw new IllegalArgumentException("Exam file cannot be null.");
        }

        this.listView = listView;
        this.position = position;

        viewHolder.examIcon.setImageDrawable(examFile.getIcon(getContext()));
        viewHolder.examDisplayName.setText(examFile.getDisplayName());

        viewHolder.subExamCount.setVisibility((examFile.isDirectory()) ? VISIBLE : GONE);
        // Children are fetched for plain files too, so the count text is always set, even though
        // it is hidden unless the file is a directory. A folder also reuses this same collection
        // for its session count.
        ExamFileCollection subExamFiles = examFile.getChildren(ExamFile.Filter.Files, true);
        viewHolder.subExamCount.setText(
                getContext().getString(R.string.examFiles_subExamCount, subExamFiles.size())
        );

        int suspendedSessionCount;
        // A folder's count comes from the DAO over the children collected above; a plain file's
        // count comes from the file alone.
        if (examFile.isDirectory())
            suspendedSessionCount = databaseHelper.getSessionDao().getExamsSuspendedSessionCount(databaseHelper,
                    subExamFiles);
        else
            suspendedSessionCount = databaseHelper.getSessionDao().getExamSuspendedSessionCount(databaseHelper,
                    examFile);

        viewHolder.sessionCountIndicator.setText(String.valueOf(suspendedSessionCount));

        boolean isMultiChoiceMode = (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE);
        viewHolder.checkbox.setVisibility((isMultiChoiceMode) ? VISIBLE : GONE);
        viewHolder.arrowIcon.setVisibility((isMultiChoiceMode) ? GONE : VISIBLE);
        // The badge hides in multiple choice mode and also when the count is zero. For example, a
        // count of 3 outside multiple choice mode shows "3", and a count of 0 hides it.
        viewHolder.sessionCountIndicator.setVisibility((isMultiChoiceMode || (suspendedSessionCount == 0))
                ? GONE : VISIBLE);
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    /**
     * Reports the click as an item click at the position from the last bind, with a null view and
     * id 0.
     */
    @Click(R.id.check)
    void checkboxClicked() {
        listView.performItemClick(null, position, 0);
    }

    static class ViewHolder {
        @InjectView(R.id.check)
        CheckBox checkbox;
        @InjectView(R.id.examIcon)
        ImageView examIcon;
        @InjectView(R.id.examDisplayName)
        TextView examDisplayName;
        @InjectView(R.id.subExamCount)
        TextView subExamCount;
        @InjectView(R.id.sessionCountIndicator)
        TextView sessionCountIndicator;
        @InjectView(R.id.arrowIcon)
        ImageView arrowIcon;
    }
}
