/*
 * Lets the user tick several sections of an exam and start a session covering them. The list
 * adapter yields a pair per row: a section and its question count. Each tap re-sums the counts of
 * all checked rows into checkedQuestionCount, which labels the start button and enables it only
 * above zero. That sum is saved and restored when the activity is recreated. Start builds a
 * session from the checked sections, then opens the exam description first if the exam state has
 * one, otherwise the questions.
 */
package com.bradebex.vceexamsimulator.activity.mode;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.ExamDescriptionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionMode;

import java.util.ArrayList;
import java.util.Collection;

import unnamed.Exam;
import unnamed.ExamSection;
import unnamed.ExamSectionsAdapter;
import unnamed.Maybe;
import unnamed.Pair;
import unnamed.Session;
import unnamed.TransformUtils;

public class ExamSectionsActivity extends ConcreteExamModeActivity {

    private final ExamSectionsViews views = new ExamSectionsViews();

    /**
     * Sum of the question counts of the checked rows; it is a field so it can be written to the
     * saved state bundle.
     */
    private long checkedQuestionCount;

    public static void startExamSections(Activity activity, Exam exam, boolean isLearningModeEnabled,
                                         boolean isSubscriptionPurchased) {
        startExam(activity, ExamSectionsActivity.class, exam, isLearningModeEnabled, isSubscriptionPurchased);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("checked_question_count", checkedQuestionCount);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_sections;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        views.sectionList.setAdapter(new ExamSectionsAdapter(this, getDatabase(), getExamState(), isSubscriptionPurchased()));
        // On a fresh start the count is 0, so the button shows zero and is disabled; after
        // recreation it shows the restored sum.
        showCheckedCount(checkedQuestionCount);
    }

    @Override
    protected void setupListeners() {
        views.sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The total is recomputed from every checked row on each tap instead of being
                // adjusted by one row, so checking and unchecking always agree with the list.
                refreshStartButton();
            }
        });

        views.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the sections are passed on; their counts served just for the button label.
                Collection<ExamSection> examSections = TransformUtils.transform(getCheckedItems(),
                        entry -> entry.getFirst());

                Session session = getDatabase().sessions().createSession(ExamSectionsActivity.this,
                        getDatabase(), getExam(), isLearningModeEnabled(), isSubscriptionPurchased(), examSections);

                if (getExamState().hasDescription()) {
                    ExamDescriptionActivity.start(ExamSectionsActivity.this, session);
                } else {
                    QuestionActivity.start(ExamSectionsActivity.this, session, QuestionMode.NORMAL);
                }
            }
        });
    }

    @Override
    protected void initialize(Maybe<Bundle> savedInstanceState) {
        super.initialize(savedInstanceState);

        // setupViews shows this value, so it has to be restored before setupViews runs.
        savedInstanceState.ifPresent(state -> restoreCheckedCount(state));
    }

    private void restoreCheckedCount(Bundle savedInstanceState) {
        checkedQuestionCount = savedInstanceState.getLong("checked_question_count");
    }

    private void refreshStartButton() {
        sumCheckedQuestions();
        showCheckedCount(checkedQuestionCount);
    }

    private void showCheckedCount(long questionCount) {
        views.startButton.setText(getString(R.string.examSections_startExam, questionCount));
        views.startButton.setEnabled(questionCount > 0);
    }

    private void sumCheckedQuestions() {
        Collection<Long> questionCounts = TransformUtils.transform(getCheckedItems(),
                entry -> entry.getSecond());

        // Reset before summing. For example, rows checked with 12 and 8 questions give 20.
        checkedQuestionCount = 0;
        for (long questionCount : questionCounts) {
            checkedQuestionCount += questionCount;
        }
    }

    private Collection<Pair<ExamSection, Long>> getCheckedItems() {
        Collection<Pair<ExamSection, Long>> checkedItems = new ArrayList<>();
        SparseBooleanArray checkedItemPositions = views.sectionList.getCheckedItemPositions();
        // getCheckedItemPositions returns null when the list has no choice mode; in that case no
        // section counts as checked.
        if (checkedItemPositions != null) {
            ExamSectionsAdapter adapter = (ExamSectionsAdapter) views.sectionList.getAdapter();
            int itemCount = adapter.getCount();
            for (int position = 0; position < itemCount; position++) {
                // Positions missing from the sparse array default to false, and walking every
                // adapter position yields the entries in list order.
                if (checkedItemPositions.get(position, false)) {
                    checkedItems.add(adapter.getEntry(position));
                }
            }
        }
        return checkedItems;
    }
}
