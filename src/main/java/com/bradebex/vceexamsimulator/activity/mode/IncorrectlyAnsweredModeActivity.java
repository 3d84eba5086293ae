/*
 * Starts a session made of questions the user answered incorrectly, filtered by a retry count
 * chosen on a seek bar. The bar's maximum comes from how many incorrect answers exist for the exam
 * state. Its zero-based progress maps to a one-based retry count through getRetryCount. Each user
 * move re-queries the database for the matching questions, updates both labels, and enables start
 * only when at least one question matches.
 */
package com.bradebex.vceexamsimulator.activity.mode;

import android.app.Activity;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.ExamDescriptionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionMode;

import unnamed.Exam;
import unnamed.Session;
import unnamed.SizeUtils;

public class IncorrectlyAnsweredModeActivity extends ConcreteExamModeActivity
        implements SeekBar.OnSeekBarChangeListener {

    private final IncorrectlyAnsweredModeViews views = new IncorrectlyAnsweredModeViews();

    public static void startIncorrectlyAnsweredMode(Activity activity, Exam exam,
                                                    boolean isLearningModeEnabled, boolean isSubscriptionPurchased) {
        startExam(activity, IncorrectlyAnsweredModeActivity.class, exam, isLearningModeEnabled, isSubscriptionPurchased);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_incorrectly_answered_mode;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        // Only the size of this result is used, to bound the seek bar.
        int incorrectQuestionCount = SizeUtils.size(getDatabase().incorrectAnswers().findIncorrect(getExamState()));

        // With n incorrect questions the bar runs from 0 to n-1, which means retry counts 1 to n.
        // With none, the bar is pinned at 0, which still reads as retry count 1.
        views.retryCountSeekBar.setMax(incorrectQuestionCount == 0 ? 0 :
                incorrectQuestionCount - 1);
        // Fills the labels and the button state for the initial progress, before any user input.
        updateRetryInfo();
    }

    @Override
    protected void setupListeners() {
        views.retryCountSeekBar.setOnSeekBarChangeListener(this);
        views.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Session session = getDatabase().sessions().createSession(IncorrectlyAnsweredModeActivity.this,
                        getDatabase(), getExam(), isLearningModeEnabled(), getRetryCount());

                if (getExamState().hasDescription()) {
                    ExamDescriptionActivity.start(IncorrectlyAnsweredModeActivity.this, session);
                } else {
                    QuestionActivity.start(IncorrectlyAnsweredModeActivity.this, session, QuestionMode.NORMAL);
                }
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes are ignored; setupViews calls updateRetryInfo itself.
        if (fromUser) {
            updateRetryInfo();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void updateRetryInfo() {
        int retryCounter = getRetryCount();
        views.retryCountText.setText(Html.fromHtml(getString(R.string.incorrectlyAnsweredMode_incorrectlyRetryingCount,
                retryCounter)));
        // A second query, filtered by the chosen count. A result of 0 questions disables the start
        // button.
        int questionsToRetryCount = SizeUtils.size(
                getDatabase().incorrectAnswers().findIncorrect(getExamState(), retryCounter));
        views.availableQuestionCountText.setText(getString(R.string.incorrectlyAnsweredMode_availableQuestionCount,
                questionsToRetryCount));
        views.startButton.setEnabled(questionsToRetryCount > 0);
    }

    // Seek bar progress is zero-based, the retry count starts at one.
    private int getRetryCount() {
        return views.retryCountSeekBar.getProgress() + 1;
    }
}
