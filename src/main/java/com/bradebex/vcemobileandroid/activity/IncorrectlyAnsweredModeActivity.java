/*
 * Lets the user pick an incorrect-answer retry count and starts an exam session with the question
 * offsets the exam DAO returns for that count. Once the views are bound, the picker's range comes
 * from the exam's highest stored count. The first setup and every picker change re-query the
 * offsets into a shared field and refresh the count label and the take button. Taking the exam
 * reads that field, shuffles it if the preference is set, and opens either the description screen
 * or a new question session.
 */
package com.bradebex.vcemobileandroid.activity;

import android.widget.Button;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.valrivio.library.widgets.NumberPicker;

@EActivity(R.layout.activity_incorrectly_answered_mode)
public class IncorrectlyAnsweredModeActivity extends BaseActivity implements NumberPicker.OnChangedListener {
    static final class ViewHolder {
        @InjectView(R.id.incorrectRetryingCount)
        NumberPicker incorrectRetryingCount;
        @InjectView(R.id.availableQuestionCount)
        TextView availableQuestionCount;
        @InjectView(R.id.take)
        Button take;
    }

    private final ViewHolder viewHolder = new ViewHolder();

    @Extra
    Exam exam;
    @Extra
    boolean learningModeEnabled;
    @Extra
    ExamRecord examRecord;

    /**
     * Rewritten by each updateAvailableQuestionCount call and read by takeButtonClicked, so a
     * shuffle done there lasts only until the picker changes again.
     */
    private QuestionsOffsets questionsOffsets;

    @Override
    public void onChanged(NumberPicker picker, int oldVal, int newVal) {
        updateAvailableQuestionCount();
    }

    @AfterViews
    void afterViews() {
        // Must run first: every viewHolder field is null until it does, and the steps below all
        // use them.
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examModes_incorrectlyAnsweredModeActivity_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());
        viewHolder.incorrectRetryingCount.setOnChangeListener(this);

        // A maximum of 0 would give the range 1..0, so the upper bound is raised to 1. For
        // example, a maximum of 0 gives 1..1 and a maximum of 3 gives 1..3.
        int maxIncorrectRetryingCount = getDatabaseHelper().getExamDao().getMaxIncorrectRetryingCount(this.examRecord);
        viewHolder.incorrectRetryingCount.setRange(1, (maxIncorrectRetryingCount == 0) ? 1 : maxIncorrectRetryingCount);

        // Called once here so the label and the button match the picker's initial value before any
        // change event arrives.
        updateAvailableQuestionCount();
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @Click(R.id.take)
    void takeButtonClicked() {
        // The shuffled copy replaces the field, so pressing take again shuffles the already
        // shuffled order.
        if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.ShuffleQuestions)) {
            questionsOffsets = questionsOffsets.createShuffledCopy();
        }

        // Only the path without a description creates a session record here, before
        // QuestionActivity starts; the description path passes no session record.
        if (exam.hasDescription()) {
            ExamDescriptionActivity_.intent(this).exam(exam).questionsOffsets(questionsOffsets).
                learningModeEnabled(learningModeEnabled).examRecord(examRecord).
                start();
        } else {
            QuestionActivity_.intent(this).exam(exam).questionsOffsets(questionsOffsets).
                learningModeEnabled(learningModeEnabled).examRecord(examRecord).
                sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, learningModeEnabled)).start();
        }
    }

    private void updateAvailableQuestionCount() {
        // Uses the picker's current value. For example, with 2 selected, both the stored offsets
        // and the label count come from the DAO's result for 2.
        questionsOffsets = getDatabaseHelper().getExamDao().
            getQuestionsOffsetsWithSpecifiedIncorrectRetryingCountOrMore(examRecord, viewHolder.incorrectRetryingCount.getCurrent());
        viewHolder.availableQuestionCount.
            setText(getString(R.string.incorrectlyAnsweredMode_availableQuestionsCount, questionsOffsets.size()));
        // An empty result disables take, so the button cannot start a session with no questions.
        viewHolder.take.setEnabled(! questionsOffsets.isEmpty());
    }
}
