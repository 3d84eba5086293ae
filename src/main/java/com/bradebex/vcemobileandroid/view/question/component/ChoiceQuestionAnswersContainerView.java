/*
 * Vertical list of answer rows for one ChoiceQuestion. bind records whether the question is
 * single-choice and creates one row of the matching kind per Answer, registering this container as
 * each row's toggle listener. When a row toggles, onAnswerViewToggled clears the other rows for
 * single choice and reports letter-to-checked changes to the OnAnswerCheckedListener. Checked
 * states are saved by position and restored by position, so bind must have created the same rows
 * before restore happens.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.Answer;
import com.bradebex.vcemobileandroid.reader.question.component.Answers;
import com.googlecode.androidannotations.annotations.EViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EViewGroup
public class ChoiceQuestionAnswersContainerView extends LinearLayout implements ChoiceQuestionAnswerView.OnAnswerViewToggleListener {

    /**
     * Rows in the order the answers were iterated. Save and restore depend on this order matching
     * between the two passes.
     */
    private final List<ChoiceQuestionAnswerView> answerViews = new ArrayList<>();
    /**
     * Defaults to false, so before bind any row created would be a multiple-choice row.
     */
    private boolean isSingleChoice;
    private OnAnswerCheckedListener onAnswerCheckedListener;

    public ChoiceQuestionAnswersContainerView(Context context) {
        super(context);
        initialize();
    }

    public ChoiceQuestionAnswersContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ChoiceQuestionAnswersContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), answerViews);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Throws IllegalStateException if bind has not produced exactly as many rows as were
        // saved.
        savedState.setAnswerViewsChecks(answerViews);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        for (ChoiceQuestionAnswerView answerView : answerViews) {
            answerView.setEnabled(enabled);
        }
    }

    @Override
    public void onAnswerViewToggled(ChoiceQuestionAnswerView toggledAnswerView) {
        // The map holds only the letters this toggle changed. Example: single choice with rows A,
        // B and C, where B is checked and C is toggled on, gives {C:true, A:false, B:false}. In
        // multiple choice, toggling A off gives {A:false}.
        Map<String, Boolean> answerChecksStates = new HashMap<>();
        answerChecksStates.put(toggledAnswerView.getAnswerOriginalLetter(), toggledAnswerView.isChecked());

        // Unchecking a row in single-choice mode touches no other rows.
        if (isSingleChoice && toggledAnswerView.isChecked()) {
            for (ChoiceQuestionAnswerView answerView : answerViews) {
                if (answerView != toggledAnswerView) {
                    answerView.setChecked(false);
                    answerChecksStates.put(answerView.getAnswerOriginalLetter(), false);
                }
            }
        }

        if (onAnswerCheckedListener != null) {
            onAnswerCheckedListener.onAnswerChecked(answerChecksStates);
        }
    }

    public void colorizeAnswers(boolean colorize) {
        for (final ChoiceQuestionAnswerView answerView : answerViews) {
            answerView.colorizeAnswer(colorize);
        }
    }

    public void bind(ChoiceQuestion question) {
        if (question == null) {
            throw new IllegalArgumentException("Question cannot be null.");
        }

        // Must be set before the loop, because createAnswerView reads it to choose the row type.
        isSingleChoice = question.isSingleChoice();

        Answers answers = question.getAnswers();
        // Rows are appended to any already present, and answerViews grows the same way.
        for (Answer answer : answers) {
            ChoiceQuestionAnswerView answerView = createAnswerView();
            answerView.bind(answer);

            this.addView(answerView);
            answerView.setOnAnswerViewToggleListener(this);

            answerViews.add(answerView);
        }
    }

    public void setOnAnswerCheckedListener(OnAnswerCheckedListener listener) {
        onAnswerCheckedListener = listener;
    }

    private void initialize() {
        setOrientation(VERTICAL);
    }

    private ChoiceQuestionAnswerView createAnswerView() {
        // Both row types are built in code through their generated build methods; no XML inflation
        // creates them.
        return isSingleChoice
                ? SingleChoiceQuestionAnswerView_.build(getContext())
                : MultipleChoiceQuestionAnswerView_.build(getContext());
    }

    public interface OnAnswerCheckedListener {
        void onAnswerChecked(Map<String, Boolean> answerChecksStates);
    }

    private static class SavedState extends BaseSavedState {

        /**
         * One flag per row, in answerViews order.
         */
        private final List<Boolean> answerViewsStates = new ArrayList<>();

        private SavedState(Parcelable superState, Iterable<ChoiceQuestionAnswerView> answerViews) {
            super(superState);
            for (ChoiceQuestionAnswerView answerView : answerViews) {
                answerViewsStates.add(answerView.isChecked());
            }
        }

        private SavedState(Parcel source) {
            super(source);
            // Reads the count first, then one int per row, where 1 means checked, matching
            // writeToParcel.
            for (int i = 0, size = source.readInt(); i < size; i++) {
                answerViewsStates.add(source.readInt() == 1);
            }
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(answerViewsStates.size());
            for (boolean isAnswerViewChecked : answerViewsStates) {
                dest.writeInt(isAnswerViewChecked ? 1 : 0);
            }
        }

        private void setAnswerViewsChecks(List<ChoiceQuestionAnswerView> answerViews) {
            if (answerViewsStates.size() != answerViews.size()) {
                throw new IllegalStateException("Length of answer views states and answer views collections doesn't equal");
            }
            for (int i = 0, size = answerViewsStates.size(); i < size; i++) {
                final ChoiceQuestionAnswerView answerView = answerViews.get(i);
                final boolean isChecked = answerViewsStates.get(i);
                // Posted so setChecked runs after the restore pass, including the restore calls a
                // ViewGroup dispatches to its children after its own, which could otherwise reset
                // the check.
                answerView.post(new Runnable() {
                    @Override
                    public void run() {
                        answerView.setChecked(isChecked);
                    }
                });
            }
        }
    }
}
