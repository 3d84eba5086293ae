/*
 * Shows an exam's description before a session starts. afterViews shows a blocking progress dialog
 * and starts a loader that is given the exam, and the loaded Content reaches the description view
 * through examDescriptionContentLoaded. The start button creates a session record and opens
 * QuestionActivity with the exam, the offsets, the mode flag and both records.
 */
package com.bradebex.vcemobileandroid.activity;

import android.os.Bundle;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog_;
import com.bradebex.vcemobileandroid.loader.callback.LoadExamDescriptionTaskLoaderCallbacks;
import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.view.ContentView;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Shows the exam's description before the session that the mode screen chose starts.
 */
@EActivity(R.layout.activity_exam_description)
public class ExamDescriptionActivity extends BaseActivity {

    /**
     * Loader id; it only has to be unique within this activity's loader manager.
     */
    private static final int LOAD_EXAM_DESCRIPTION_LOADER_ID = 1;

    @Extra
    Exam exam;
    @Extra
    QuestionsOffsets questionsOffsets;
    @Extra
    boolean learningModeEnabled;
    @Extra
    ExamRecord examRecord;

    @Bean
    LoadExamDescriptionTaskLoaderCallbacks loadExamDescriptionTaskLoaderCallbacks;

    @ViewById(R.id.description)
    ContentView description;

    @AfterViews
    void afterViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examDescription_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());

        // The dialog is shown under WaitWhileLoadingDialog.TAG, so it can be looked up by that tag
        // later.
        WaitWhileLoadingDialog_.builder().build().show(getSupportFragmentManager(), WaitWhileLoadingDialog.TAG);
        Bundle args = new Bundle();
        args.putParcelable(LoadExamDescriptionTaskLoaderCallbacks.EXTRA_EXAM, exam);
        // initLoader, not restartLoader, so after a configuration change the existing loader and
        // its result are reused instead of loading the description again.
        getSupportLoaderManager().initLoader(LOAD_EXAM_DESCRIPTION_LOADER_ID, args, loadExamDescriptionTaskLoaderCallbacks);
    }

    /**
     * Public entry point that puts the loaded description into the description view, replacing
     * whatever it showed before.
     */
    public void examDescriptionContentLoaded(Content content) {
        description.setContent(content);
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @Click(R.id.startExam)
    void startExamButtonClicked() {
        // Each tap calls SessionDao.createSessionRecord again, so every start gets its own session
        // record, which is built before QuestionActivity is launched.
        QuestionActivity_.intent(this)
                .exam(exam)
                .questionsOffsets(questionsOffsets)
                .learningModeEnabled(learningModeEnabled)
                .examRecord(examRecord)
                .sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, learningModeEnabled))
                .start();
    }
}
