/*
 * Carries a question index and that question's drag-and-drop inner state in an Intent so a changed
 * answer can be sent and read back. matches requires the action and both extras, and the two
 * static getters refuse any intent that fails it: getQuestionIndex throws IllegalStateException
 * and getInnerState throws IllegalArgumentException.
 */
package com.bradebex.vceexamsimulator.intent;

import android.content.Intent;

import com.bradebex.vceexamsimulator.exam.question.state.DragAndDropQuestionInnerState;

public class DragAndDropQuestionChangedIntent extends Intent {

    private static final String action = DragAndDropQuestionChangedIntent.class.getPackage().getName()
            + ".DRAG_AND_DROP_QUESTION_CHANGED_INTENT";

    private static final String QUESTION_INDEX_EXTRA_KEY = "question_index";

    private static final String INNER_STATE_EXTRA_KEY = "drag_and_drop_question_inner_state";

    @Override
    public Object clone() {
        return copy();
    }

    public static boolean matches(Intent intent) {
        return intent != null
                && action.equals(intent.getAction())
                && intent.hasExtra(QUESTION_INDEX_EXTRA_KEY)
                && intent.hasExtra(INNER_STATE_EXTRA_KEY);
    }

    public static int getQuestionIndex(Intent intent) {
        if (!matches(intent)) {
            throw new IllegalStateException("Invalid intent.");
        }
        return intent.getExtras().getInt(QUESTION_INDEX_EXTRA_KEY);
    }

    public static DragAndDropQuestionInnerState getInnerState(Intent intent) {
        if (!matches(intent)) {
            throw new IllegalArgumentException("Invalid intent to extract inner state.");
        }
        // getParcelableExtra is generic, so the result is assigned to
        // DragAndDropQuestionInnerState without a cast; any other Parcelable stored under this key
        // would fail here with ClassCastException.
        return intent.getParcelableExtra(INNER_STATE_EXTRA_KEY);
    }

    public DragAndDropQuestionChangedIntent(final int questionIndex,
                                            DragAndDropQuestionInnerState innerState) {
        super(action);
        putExtra(QUESTION_INDEX_EXTRA_KEY, questionIndex);
        // The inner state is stored as a Parcelable extra, so if the intent is parceled its
        // writeToParcel and CREATOR determine what the receiver gets back.
        putExtra(INNER_STATE_EXTRA_KEY, innerState);
    }

    private DragAndDropQuestionChangedIntent(Intent intent) {
        super(intent);
    }

    /**
     * clone delegates here so copies keep this subclass type rather than becoming a plain Intent.
     */
    public final DragAndDropQuestionChangedIntent copy() {
        return new DragAndDropQuestionChangedIntent(this);
    }
}
