/*
 * Starts a session with a chosen number of questions, set either on a seek bar or in a text field
 * that stay in step. The bar's zero-based progress stands for a count one higher, up to the number
 * of questions available for the exam state and subscription flag. It starts at 10, or at the
 * total if that is smaller. Typing moves the bar through afterTextChanged, and a user drag
 * rewrites the field through updateCountText. The start button checks the typed count strictly
 * before building the session.
 */
package com.bradebex.vceexamsimulator.activity.mode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.ExamDescriptionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionMode;

import unnamed.Exam;
import unnamed.Maybe;
import unnamed.Session;
import unnamed.SizeUtils;

public class RandomQuestionsActivity extends ConcreteExamModeActivity
        implements TextWatcher, SeekBar.OnSeekBarChangeListener {

    private final RandomQuestionsViews views = new RandomQuestionsViews();

    private InputMethodManager inputMethodManager;

    public static void startRandomQuestions(Activity activity, Exam exam, boolean isLearningModeEnabled,
                                            boolean isSubscriptionPurchased) {
        startExam(activity, RandomQuestionsActivity.class, exam, isLearningModeEnabled, isSubscriptionPurchased);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_random_questions;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        int questionCount = SizeUtils.size(
                getDatabase().questions().findAvailable(getExamState(), isSubscriptionPurchased()));

        views.questionCountText.setText(String.valueOf(questionCount));
        views.questionCountSeekBar.setMax(questionCount - 1);
        // The default count is the smaller of the total and 10, stored as progress minus one: 25
        // available gives progress 9, and 4 available gives progress 3.
        views.questionCountSeekBar.setProgress((questionCount < 10 ? questionCount : 10) - 1);

        // The field is limited to as many digits as the total, for example 2 for 25 questions.
        int questionCountMaxLength = String.valueOf(questionCount).length();
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(questionCountMaxLength);

        views.questionCountEdit.setFilters(new InputFilter[] { lengthFilter });
        views.questionCountEdit.setMinEms(questionCountMaxLength);

        updateCountText();
    }

    @Override
    protected void setupListeners() {
        // The watcher stays attached, so the setText in updateCountText also fires
        // afterTextChanged, which sets the bar to the progress it already holds.
        views.questionCountEdit.addTextChangedListener(this);
        views.questionCountSeekBar.setOnSeekBarChangeListener(this);

        views.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isCountValid()) {
                    Toast.makeText(RandomQuestionsActivity.this, R.string.notification_incorrectRandomQuestionCount,
                            Toast.LENGTH_SHORT).show();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(views.questionCountEdit.getWindowToken(), 0);

                    Session session = getDatabase().sessions().createSession(RandomQuestionsActivity.this,
                            getDatabase(), getExam(), isLearningModeEnabled(), isSubscriptionPurchased(),
                            getQuestionCount());

                    if (getExamState().hasDescription()) {
                        ExamDescriptionActivity.start(RandomQuestionsActivity.this, session);
                    } else {
                        QuestionActivity.start(RandomQuestionsActivity.this, session, QuestionMode.NORMAL);
                    }
                }
            }
        });
    }

    @Override
    protected void initialize(Maybe<Bundle> savedInstanceState) {
        super.initialize(savedInstanceState);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty or non-numeric text falls back to the maximum count, and SeekBar clamps any value
        // outside 0 to max.
        views.questionCountSeekBar.setProgress(getQuestionCount() - 1);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress from afterTextChanged reports fromUser as false, so only drags
        // rewrite the field, after hiding the keyboard and clearing focus.
        if (fromUser) {
            inputMethodManager.hideSoftInputFromWindow(views.questionCountEdit.getWindowToken(), 0);
            views.questionCountEdit.clearFocus();
            updateCountText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void updateCountText() {
        // Progress 9 is shown as 10.
        views.questionCountEdit.setText(String.valueOf(views.questionCountSeekBar.getProgress() + 1));
    }

    private int getQuestionCount() {
        int questionCount;
        try {
            questionCount = Integer.parseInt(views.questionCountEdit.getText().toString());
        } catch (NumberFormatException e) {
            // An unreadable field means all available questions: a max of 24 gives 25.
            questionCount = views.questionCountSeekBar.getMax() + 1;
        }
        return questionCount;
    }

    private boolean isCountValid() {
        boolean isCountValid = false;
        try {
            int questionCount = Integer.parseInt(views.questionCountEdit.getText().toString());
            // Valid only from 1 to max + 1, for example 1 to 25 for 25 questions. An empty field
            // is invalid here, even though getQuestionCount would fall back to the maximum.
            if (questionCount > 0 && questionCount <= views.questionCountSeekBar.getMax() + 1) {
                isCountValid = true;
            }
        } catch (NumberFormatException ignored) {
        }
        return isCountValid;
    }

}
