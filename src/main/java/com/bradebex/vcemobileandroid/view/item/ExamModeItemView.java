/*
 * A list row for an exam mode, showing a title and an arrow icon from view_exam_mode_item.
 * AndroidAnnotations fills the two @ViewById fields after inflation, so setExamModeTitle only
 * works on an instance built that way.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_exam_mode_item)
public class ExamModeItemView extends RelativeLayout {
    @ViewById(R.id.examModeTitle)
    TextView examModeTitle;

    @ViewById(R.id.arrowIcon)
    ImageView arrowIcon;

    public ExamModeItemView(Context context) {
        super(context);
    }

    public ExamModeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamModeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setExamModeTitle(int titleResId) {
        examModeTitle.setText(titleResId);
    }
}
