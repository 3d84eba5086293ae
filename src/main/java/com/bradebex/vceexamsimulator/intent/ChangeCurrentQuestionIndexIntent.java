/*
 * Builds and recognises an Intent that carries a new question index under a package-derived
 * action. Receivers should call matches before getNewQuestionIndex, which otherwise fails a Guava
 * checkState.
 */
package com.bradebex.vceexamsimulator.intent;

import android.content.Intent;

import com.google.common.base.Preconditions;

public class ChangeCurrentQuestionIndexIntent extends Intent {
    /**
     * The action is the package name plus a fixed suffix, so senders and receivers agree on it
     * without a separate constant.
     */
    private static final String action = ChangeCurrentQuestionIndexIntent.class.getPackage().getName()
            + ".CHANGE_CURRENT_QUESTION_INDEX_INTENT";

    private static final String QUESTION_INDEX_EXTRA_KEY = "new_question_index";

    @Override
    public Object clone() {
        return copy();
    }

    public static boolean matches(Intent intent) {
        return intent != null && action.equals(intent.getAction()) && intent.hasExtra(QUESTION_INDEX_EXTRA_KEY);
    }

    public static int getNewQuestionIndex(Intent intent) {
        Preconditions.checkState(matches(intent));
        return intent.getExtras().getInt(QUESTION_INDEX_EXTRA_KEY);
    }

    public ChangeCurrentQuestionIndexIntent(final int newQuestionIndex) {
        super(action);
        putExtra(QUESTION_INDEX_EXTRA_KEY, newQuestionIndex);
    }

    private ChangeCurrentQuestionIndexIntent(Intent intent) {
        super(intent);
    }

    /**
     * clone delegates here so copies keep this subclass type rather than becoming a plain Intent.
     */
    public final ChangeCurrentQuestionIndexIntent copy() {
        return new ChangeCurrentQuestionIndexIntent(this);
    }
}
