/*
 * Shows one section of an exam result: its name, its question count and the share answered
 * correctly as a rounded percentage. ButterKnife fills the ViewHolder in afterViews, which the
 * ExamResultsSectionItemView_ subclass calls after inflating the layout in onFinishInflate. bind
 * reads the holder's fields, so it can only run after that.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_exam_results_section_item)
public class ExamResultsSectionItemView extends RelativeLayout {
    private final ViewHolder viewHolder = new ViewHolder();

    public ExamResultsSectionItemView(final Context context) {
        super(context);
    }

    public ExamResultsSectionItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ExamResultsSectionItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(final CharSequence sectionName, final int questionsCount, final int correctQuestionsCount) {
        if (sectionName == null) {
            throw new IllegalArgumentException("Section name cannot be null.");
        }

        viewHolder.sectionName.setText(sectionName);
        viewHolder.questionCount.setText(getContext().getString(R.string.questionsCount, questionsCount));
        viewHolder.correctnessPercentage.setText(
                getContext().getString(R.string.examResult_sectionsReviewCorrect,
                        getCorrectnessPercentage(questionsCount, correctQuestionsCount)));
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    private int getCorrectnessPercentage(final int questionsCount, final int correctQuestionsCount) {
        // Dividing as float keeps the fraction: 7 correct of 9 gives 0.7778 * 100 = 77.78, which
        // rounds to 78. With 0 questions and 0 correct the division yields NaN, which Math.round
        // turns into 0.
        return Math.round(correctQuestionsCount / (float) questionsCount * 100);
    }

    static final class ViewHolder {
        @InjectView(R.id.sectionName)
        TextView sectionName;
        @InjectView(R.id.questionCount)
        TextView questionCount;
        @InjectView(R.id.correctnessPercentage)
        TextView correctnessPercentage;
    }
}
