/*
 * Binds the six view fields of ExamFileItemView.ViewHolder to views found under a source object,
 * and clears them again. inject looks up each id through the ButterKnife Views.Finder and casts
 * the view to its field's type. It throws an IllegalStateException naming the field at the first
 * missing view, and the fields bound before it stay set. reset puts all six fields back to null.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamFileItemView$ViewHolder$$ViewInjector {
    /**
     * Lookups run in field-assignment order, not id order. For example, if subExamCount is
     * missing, then checkbox, examIcon and examDisplayName are already set, while
     * sessionCountIndicator and arrowIcon keep their earlier values.
     */
    public static void inject(Views.Finder finder, final ExamFileItemView.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.check);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099776' for field 'checkbox' was not found. If this field binding is optional add '@Optional'.");
        }
        target.checkbox = (CheckBox) view;
        view = finder.findById(source, R.id.examIcon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099777' for field 'examIcon' was not found. If this field binding is optional add '@Optional'.");
        }
        target.examIcon = (ImageView) view;
        view = finder.findById(source, R.id.examDisplayName);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099779' for field 'examDisplayName' was not found. If this field binding is optional add '@Optional'.");
        }
        target.examDisplayName = (TextView) view;
        view = finder.findById(source, R.id.subExamCount);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099780' for field 'subExamCount' was not found. If this field binding is optional add '@Optional'.");
        }
        target.subExamCount = (TextView) view;
        view = finder.findById(source, R.id.sessionCountIndicator);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099778' for field 'sessionCountIndicator' was not found. If this field binding is optional add '@Optional'.");
        }
        target.sessionCountIndicator = (TextView) view;
        view = finder.findById(source, R.id.arrowIcon);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131099815' for field 'arrowIcon' was not found. If this field binding is optional add '@Optional'.");
        }
        target.arrowIcon = (ImageView) view;
    }

    /**
     * After clearing, the holder no longer refers to the row's views, and inject must run again
     * before the row's methods use them.
     */
    public static void reset(ExamFileItemView.ViewHolder target) {
        target.checkbox = null;
        target.examIcon = null;
        target.examDisplayName = null;
        target.subExamCount = null;
        target.sessionCountIndicator = null;
        target.arrowIcon = null;
    }
}
