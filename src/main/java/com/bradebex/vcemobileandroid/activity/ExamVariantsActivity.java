/*
 * Lists an exam's variants, and a tap starts the exam with that variant's question offsets. Those
 * offsets are shuffled into a copy when the shuffle preference is on. The exam, its record and the
 * learning-mode flag pass through to the next screen unchanged. When the exam has a description,
 * that screen opens next; otherwise a session record is created first and the question screen
 * opens directly.
 */
package com.bradebex.vcemobileandroid.activity;

import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.ExamVariantsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.reader.variant.Variant;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;

@EActivity(R.layout.activity_exam_variants)
public class ExamVariantsActivity extends BaseActivity {

    static class ViewHolder {
        @InjectView(R.id.examVariants)
        ListView examVariants;
    }

    @Extra
    Exam exam;
    @Extra
    ExamRecord examRecord;
    @Extra
    boolean learningModeEnabled;

    private final ViewHolder viewHolder = new ViewHolder();

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examModes_examVariants_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());
        viewHolder.examVariants.setAdapter(new ExamVariantsAdapter(this, exam.getStructure().getVariants()));
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @ItemClick(R.id.examVariants)
    void examVariantsListItemClicked(Variant variant) {
        QuestionsOffsets questionsOffsets;
        if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.ShuffleQuestions)) {
            questionsOffsets = variant.getQuestionsOffsets().createShuffledCopy();
        } else {
            // Without shuffling, the variant's own offsets object is passed on rather than a copy.
            questionsOffsets = variant.getQuestionsOffsets();
        }
        if (exam.hasDescription()) {
            ExamDescriptionActivity_.intent(this)
                    .exam(exam)
                    .questionsOffsets(questionsOffsets)
                    .learningModeEnabled(learningModeEnabled)
                    .examRecord(examRecord)
                    .start();
        } else {
            QuestionActivity_.intent(this)
                    .exam(exam)
                    .questionsOffsets(questionsOffsets)
                    .learningModeEnabled(learningModeEnabled)
                    .examRecord(examRecord)
                    .sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, learningModeEnabled))
                    .start();
        }
    }
}
