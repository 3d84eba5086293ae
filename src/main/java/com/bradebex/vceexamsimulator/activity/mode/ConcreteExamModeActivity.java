/*
 * Shared base for the screens that configure one way of starting an exam. Launchers build an
 * intent carrying the exam id plus the learning-mode and subscription flags, and start it for a
 * result with request code 2. initialize reads these back, loads the exam and its exam state from
 * the database, and exposes them to subclasses through getters. Subclasses that override
 * initialize must call super first, since getExam and getExamState return null until it runs. When
 * a launched screen returns RESULT_OK for request code 3 or 4, this screen relays RESULT_OK to its
 * own caller and closes.
 */
package com.bradebex.vceexamsimulator.activity.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.bradebex.vceexamsimulator.activity.BaseActivity;

import unnamed.Exam;
import unnamed.ExamState;
import unnamed.Maybe;

public abstract class ConcreteExamModeActivity extends BaseActivity {

    private Exam exam;
    private boolean learningModeEnabled;
    private boolean subscriptionPurchased;

    private ExamState examState;

    protected static void startExam(Activity activity, Class<? extends ConcreteExamModeActivity> activityClass,
                                    Exam exam, boolean isLearningModeEnabled, boolean isSubscriptionPurchased) {
        startExamById(activity, activityClass, exam.getId(), isLearningModeEnabled, isSubscriptionPurchased);
    }

    protected static void startExamById(Activity activity, Class<? extends ConcreteExamModeActivity> activityClass,
                                        long examId, boolean isLearningModeEnabled, boolean isSubscriptionPurchased) {
        Intent intent = createExamIntent(activity, activityClass, examId, isLearningModeEnabled, isSubscriptionPurchased);
        activity.startActivityForResult(intent, 2);
    }

    /**
     * The extra keys here must match the ones initialize reads; if one side is renamed, the Bundle
     * getters silently yield 0 or false.
     */
    private static Intent createExamIntent(Context context, Class<? extends ConcreteExamModeActivity> activityClass,
                                           long examId, boolean isLearningModeEnabled, boolean isSubscriptionPurchased) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("exam_id", examId);
        intent.putExtra("is_learning_mode_enabled", isLearningModeEnabled);
        intent.putExtra("is_subscription_purchased", isSubscriptionPurchased);

        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code or result value leave this screen open.
        if ((requestCode == 3 || requestCode == 4)
                && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void setupActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        // exam must already have been loaded by initialize when this runs.
        actionBar.setSubtitle(exam.getName());
    }

    @Override
    protected void initialize(Maybe<Bundle> savedInstanceState) {
        Intent currentIntent = getIntent();
        Bundle extras = currentIntent.getExtras();

        long examId = extras.getLong("exam_id");
        exam = getDatabase().exams().findById(examId);
        learningModeEnabled = extras.getBoolean("is_learning_mode_enabled");
        subscriptionPurchased = extras.getBoolean("is_subscription_purchased");

        // The exam state is found through the exam's own state id, so the exam lookup must succeed
        // first.
        examState = getDatabase().examStates().findById(exam.getExamStateId());
    }

    protected Exam getExam() {
        return exam;
    }

    protected boolean isLearningModeEnabled() {
        return learningModeEnabled;
    }

    protected boolean isSubscriptionPurchased() {
        return subscriptionPurchased;
    }

    protected ExamState getExamState() {
        return examState;
    }
}
