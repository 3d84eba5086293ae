/*
 * Row for one exam section, showing its name and question count next to a checkbox, so a list can
 * check rows through the Checkable interface. ExamSectionItemView_ assigns the three widget fields
 * with findViewById after it inflates view_exam_section_item. setChecked, isChecked, toggle and
 * bind therefore work only once that inflation has run.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.section.Section;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_exam_section_item)
public class ExamSectionItemView extends RelativeLayout implements Checkable {
    @ViewById(R.id.sectionName)
    TextView sectionName;
    @ViewById(R.id.questionCount)
    TextView questionCount;
    @ViewById(R.id.sectionCheck)
    CheckBox sectionCheck;

    public ExamSectionItemView(final Context context) {
        super(context);
    }

    public ExamSectionItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamSectionItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each Checkable method delegates to the checkbox, so the row's checked state is exactly the
     * checkbox's state.
     */
    @Override
    public void setChecked(boolean checked) {
        sectionCheck.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return sectionCheck.isChecked();
    }

    @Override
    public void toggle() {
        sectionCheck.toggle();
    }

    public void bind(final Section section) {
        if (section == null) {
            throw new IllegalArgumentException("Exam section cannot be null.");
        }

        sectionName.setText(section.getName());
        questionCount.setText(getContext().getString(R.string.questionsCount, section.getQuestionCount()));
    }

    /**
     * Hands out the same CheckBox that backs the checked state, so changes made through it show up
     * in isChecked.
     */
    public CheckBox getCheckBox() {
        return sectionCheck;
    }
}
