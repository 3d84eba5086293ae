/*
 * Looks up the four text views of a review row inside a source view through a Views.Finder and
 * stores them in a ReviewItemView.ViewHolder, then clears them again on request. inject must run
 * before anything reads the holder's fields. reset sets them back to null so the holder no longer
 * refers to the views.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ReviewItemView$ViewHolder$$ViewInjector {
    public static void inject(Views.Finder finder, final ReviewItemView.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.questionNumber);
        // Each lookup fails fast. A missing view throws IllegalStateException naming the field, so
        // a layout without one of these ids breaks here at binding time rather than later with a
        // NullPointerException.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099834 + "' for field 'questionNumber' was not found. If this field binding is optional add '@Optional'.");
        }
        // The cast assumes the found view is a TextView; a different widget type under this id
        // raises ClassCastException.
        target.questionNumber = (TextView) view;
        view = finder.findById(source, R.id.questionCorrectIndicator);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099837 + "' for field 'correctIndicator' was not found. If this field binding is optional add '@Optional'.");
        }
        target.correctIndicator = (TextView) view;
        view = finder.findById(source, R.id.answersLetters);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099835 + "' for field 'checkedAnswers' was not found. If this field binding is optional add '@Optional'.");
        }
        target.checkedAnswers = (TextView) view;
        view = finder.findById(source, R.id.questionMarked);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099836 + "' for field 'questionMarked' was not found. If this field binding is optional add '@Optional'.");
        }
        target.questionMarked = (TextView) view;
    }

    public static void reset(ReviewItemView.ViewHolder target) {
        // After reset the holder must be injected again before bind-style code touches it.
        target.questionNumber = null;
        target.correctIndicator = null;
        target.checkedAnswers = null;
        target.questionMarked = null;
    }
}
