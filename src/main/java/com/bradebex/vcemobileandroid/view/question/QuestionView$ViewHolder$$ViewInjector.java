/*
 * Fills the four widget fields of a QuestionView.ViewHolder from a view tree, and clears them
 * again. QuestionView.onViewPrepared reaches inject through Views.inject(viewHolder, this),
 * passing the QuestionView as the source to search. inject looks up each id in a fixed order and
 * casts the result to the field's type. The first id that is missing throws IllegalStateException,
 * so fields bound before it stay set and later ones keep their old values. reset sets all four
 * fields to null.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.view.ContentView;
import com.bradebex.vceexamsimulator.view.DeepScrollView;

public class QuestionView$ViewHolder$$ViewInjector {
    public static void inject(Views.Finder finder, final QuestionView.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.scrollView);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.scrollView + "' for field 'scrollView' was not found. If this field binding is optional add '@Optional'.");
        } else {
            // The cast throws ClassCastException if the layout gives this id to a view that is not
            // a DeepScrollView. The same holds for each cast below.
            target.scrollView = (DeepScrollView) view;
        }


        view = finder.findById(source, R.id.questionContent);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.questionContent + "' for field 'questionContent' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.questionContent = (ContentView) view;
        }


        view = finder.findById(source, R.id.exhibits);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.exhibits + "' for field 'exhibits' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.exhibits = (Button) view;
        }


        view = finder.findById(source, R.id.explanationContent);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.explanationContent + "' for field 'explanationContent' was not found. If this field binding is optional add '@Optional'.");
        } else {
            target.explanationContent = (ContentView) view;
        }
    }

    /**
     * Drops the references only; the views stay in their parent layout.
     */
    public static void reset(QuestionView.ViewHolder target) {
        target.scrollView = null;
        target.questionContent = null;
        target.exhibits = null;
        target.explanationContent = null;
    }
}
