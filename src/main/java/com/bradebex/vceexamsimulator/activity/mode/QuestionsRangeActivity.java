/*
 * Starts a session over a contiguous range of question numbers. The range is chosen either with a
 * two-thumb range bar or by typing the start and end into two text fields. The bar spans 1 to the
 * number of questions available for the exam state and subscription flag. Moving the bar rewrites
 * the fields, and editing a field moves the bar through afterTextChanged. The start button
 * validates the typed values strictly, while syncing to the bar uses lenient parsing with
 * fallbacks.
 */
package com.bradebex.vceexamsimulator.activity.mode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.ExamDescriptionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionActivity;
import com.bradebex.vceexamsimulator.activity.QuestionMode;
import com.bradebex.vceexamsimulator.view.RangeBar;

import unnamed.Exam;
import unnamed.Maybe;
import unnamed.Session;
import unnamed.SizeUtils;

public class QuestionsRangeActivity extends ConcreteExamModeActivity
        implements TextWatcher {

    private final QuestionsRangeViews views = new QuestionsRangeViews();

    private InputMethodManager inputMethodManager;

    public static void startQuestionsRange(Activity activity, Exam exam, boolean isLearningModeEnabled,
                                           boolean isSubscriptionPurchased) {
        startExam(activity, QuestionsRangeActivity.class, exam, isLearningModeEnabled, isSubscriptionPurchased);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_questions_range;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void setupViews() {
        int questionCount = SizeUtils.size(
                getDatabase().questions().findAvailable(getExamState(), isSubscriptionPurchased()));

        views.rangeBar.setRange(1, questionCount);
        views.rangeBar.resetSelectedRange();
        views.questionCountText.setText(String.valueOf(questionCount));

        // The fields accept at most as many digits as the total: 250 questions gives a 3-character
        // limit and a minimum width of 3 ems.
        int rangeFieldsMaxLength = String.valueOf(questionCount).length();
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(rangeFieldsMaxLength);

        views.rangeStartEdit.setFilters(new InputFilter[] { lengthFilter });
        views.rangeStartEdit.setMinEms(rangeFieldsMaxLength);
        views.rangeEndEdit.setFilters(new InputFilter[] { lengthFilter });
        views.rangeEndEdit.setMinEms(rangeFieldsMaxLength);

        // Writes the reset selection into the fields. This is also where the text watcher is first
        // attached, since setupListeners never adds it.
        updateRangeFields();
    }

    @Override
    protected void setupListeners() {
        views.rangeBar.setOnRangeBarSelectedRangeChangedListener(new RangeBar.OnRangeBarSelectedRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeBar rangeBar, int rangeStart, int rangeEnd, boolean fromUser) {
                // Only user-driven bar changes rewrite the fields; the keyboard is hidden and
                // focus cleared first so the fields show the bar's values.
                if (fromUser) {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    views.rangeStartEdit.clearFocus();
                    views.rangeEndEdit.clearFocus();
                    updateRangeFields();
                }
            }
        });

        views.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isRangeValid()) {
                    Toast.makeText(QuestionsRangeActivity.this, R.string.notification_incorrectQuestionsRange,
                            Toast.LENGTH_SHORT).show();
                } else {
                    inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                    Session session = getDatabase().sessions().createSession(QuestionsRangeActivity.this,
                            getDatabase(), getExam(), isLearningModeEnabled(), isSubscriptionPurchased(),
                            getRangeStart(), getRangeEnd());

                    if (getExamState().hasDescription()) {
                        ExamDescriptionActivity.start(QuestionsRangeActivity.this, session);
                    } else {
                        QuestionActivity.start(QuestionsRangeActivity.this, session, QuestionMode.NORMAL);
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
        // Partial input still moves the bar: an empty start field counts as 1, and an empty end
        // field counts as the bar's maximum.
        views.rangeBar.setSelectedRange(getRangeStart(), getRangeEnd());
    }

    private void updateRangeFields() {
        // The watcher is removed first so setText does not trigger afterTextChanged and push the
        // values straight back into the bar.
        views.rangeStartEdit.removeTextChangedListener(this);
        views.rangeEndEdit.removeTextChangedListener(this);
        views.rangeStartEdit.setText(String.valueOf(views.rangeBar.getRangeStart()));
        views.rangeEndEdit.setText(String.valueOf(views.rangeBar.getRangeEnd()));
        views.rangeStartEdit.addTextChangedListener(this);
        views.rangeEndEdit.addTextChangedListener(this);
    }

    private int getRangeStart() {
        // Falls back to 1 when the field is empty or not a number.
        int rangeStart = 1;
        try {
            rangeStart = Integer.parseInt(views.rangeStartEdit.getText().toString());
        } catch (NumberFormatException ignored) {
        }

        return rangeStart;
    }

    private int getRangeEnd() {
        int rangeEnd;
        try {
            rangeEnd = Integer.parseInt(views.rangeEndEdit.getText().toString());
        } catch (NumberFormatException e) {
            // Falls back to the bar's maximum, so an empty end field means up to the last
            // question.
            rangeEnd = views.rangeBar.getRangeMax();
        }

        return rangeEnd;
    }

    /**
     * Unlike the getters, this parses without fallbacks, so an empty field makes the range
     * invalid. For example, with a bar of 1 to 50, start 5 and end 60 fails, while 10 to 10
     * passes.
     */
    private boolean isRangeValid() {
        boolean isRangeValid = false;
        try {
            int rangeStart = Integer.parseInt(views.rangeStartEdit.getText().toString());
            int rangeEnd = Integer.parseInt(views.rangeEndEdit.getText().toString());
            if (rangeStart >= views.rangeBar.getRangeMin()
                    && rangeEnd <= views.rangeBar.getRangeMax()
                    && rangeStart <= rangeEnd) {
                isRangeValid = true;
            }
        } catch (NumberFormatException ignored) {
        }
        return isRangeValid;
    }
}
