/*
 * Binds the five view fields of CompletedSessionItemView.ViewHolder to views found under a source
 * object, and clears them again. inject looks up each id through the ButterKnife Views.Finder in
 * this order: checkbox, arrow, date and time, score, incorrect count. It stops with an
 * IllegalStateException at the first missing view, and the fields bound before it stay set. reset
 * puts every field back to null.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class CompletedSessionItemView$ViewHolder$$ViewInjector {
    /**
     * Each found view is cast to its field's type. If a layout puts a view of another class under
     * one of these ids, inject fails with a ClassCastException instead of the state exception.
     */
    public static void inject(Views.Finder finder, final CompletedSessionItemView.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.check);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099776' for field 'checkbox' was not found. If this field binding is optional add '@Optional'.");
        }
        target.checkbox = (CheckBox) view;
        view = finder.findById(source, R.id.arrow);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099781' for field 'arrowIndicator' was not found. If this field binding is optional add '@Optional'.");
        }
        target.arrowIndicator = (ImageView) view;
        view = finder.findById(source, R.id.sessionDateTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099810' for field 'sessionDateTime' was not found. If this field binding is optional add '@Optional'.");
        }
        target.sessionDateTime = (TextView) view;
        view = finder.findById(source, R.id.score);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099811' for field 'score' was not found. If this field binding is optional add '@Optional'.");
        }
        target.score = (TextView) view;
        view = finder.findById(source, R.id.incorrectQuestionCount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099812' for field 'incorrectQuestionCount' was not found. If this field binding is optional add '@Optional'.");
        }
        target.incorrectQuestionCount = (TextView) view;
    }

    public static void reset(CompletedSessionItemView.ViewHolder target) {
        target.checkbox = null;
        target.arrowIndicator = null;
        target.sessionDateTime = null;
        target.score = null;
        target.incorrectQuestionCount = null;
    }
}
