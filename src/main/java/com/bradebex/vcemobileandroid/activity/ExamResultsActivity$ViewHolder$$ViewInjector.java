/*
 * Fills the six fields of ExamResultsActivity.ViewHolder by looking up each view id in the source
 * through the Butter Knife finder and casting the view to the field's type; reset clears them all.
 * Lookups run in field order and throw IllegalStateException at the first missing view, so a
 * layout without any of them fails at binding time rather than on first use. Fields assigned
 * before the failure keep their views.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamResultsActivity$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final ExamResultsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.result);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099735' for field 'result' was not found. If this field binding is optional add '@Optional'.");
    }
    target.result = (android.widget.TextView) view;
    view = finder.findById(source, R.id.passingScore);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099669' for field 'passingScore' was not found. If this field binding is optional add '@Optional'.");
    }
    target.passingScore = (android.widget.TextView) view;
    view = finder.findById(source, R.id.passingScoreBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099736' for field 'passingScoreBar' was not found. If this field binding is optional add '@Optional'.");
    }
    // Both score bars are cast to the app's ScoreBar type, so these ids must point to ScoreBar
    // views or the cast throws ClassCastException.
    target.passingScoreBar = (com.bradebex.vcemobileandroid.view.scorebar.ScoreBar) view;
    view = finder.findById(source, R.id.userScore);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099737' for field 'userScore' was not found. If this field binding is optional add '@Optional'.");
    }
    target.userScore = (android.widget.TextView) view;
    view = finder.findById(source, R.id.userScoreBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099738' for field 'userScoreBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.userScoreBar = (com.bradebex.vcemobileandroid.view.scorebar.ScoreBar) view;
    view = finder.findById(source, R.id.sections);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099741' for field 'sections' was not found. If this field binding is optional add '@Optional'.");
    }
    target.sections = (android.widget.ListView) view;
  }

  /**
   * Sets every field to null so the holder releases the views; inject must run again before any
   * field is read.
   */
  public static void reset(ExamResultsActivity.ViewHolder target) {
    target.result = null;
    target.passingScore = null;
    target.passingScoreBar = null;
    target.userScore = null;
    target.userScoreBar = null;
    target.sections = null;
  }
}
