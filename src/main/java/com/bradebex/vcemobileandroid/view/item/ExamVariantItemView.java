/*
 * Row for one exam variant, showing its name and its question count through the questionsCount
 * format string. ExamVariantItemView_ assigns the two TextViews with findViewById after
 * onFinishInflate inflates view_exam_variant_item, and bind relies on them being set.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.variant.Variant;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_exam_variant_item)
public class ExamVariantItemView extends RelativeLayout {
    @ViewById(R.id.examVariantName)
    TextView examVariantName;
    @ViewById(R.id.questionCount)
    TextView questionCount;

    public ExamVariantItemView(final Context context) {
        super(context);
    }

    public ExamVariantItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamVariantItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null variant throws IllegalArgumentException before any view is touched, so a failed call
     * leaves the previous text in place.
     */
    public void bind(final Variant examVariant) {
        if (examVariant == null) {
            throw new IllegalArgumentException("Exam variant cannot be null.");
        }

        examVariantName.setText(examVariant.getName());
        questionCount.setText(getContext().getString(R.string.questionsCount, examVariant.getQuestionCount()));
    }
}
