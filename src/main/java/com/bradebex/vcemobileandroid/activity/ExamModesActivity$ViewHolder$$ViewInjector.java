/*
 * Looks up the two views that ExamModesActivity.ViewHolder needs through the given Butter Knife
 * finder and casts them into the holder's fields. It throws IllegalStateException as soon as
 * either id is missing, and reset drops both references.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamModesActivity$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final ExamModesActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.examModes);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099732' for field 'examModes' was not found. If this field binding is optional add '@Optional'.");
    }
    target.examModes = (android.widget.ListView) view;
    view = finder.findById(source, R.id.noQuestionsText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099733' for field 'noQuestionsText' was not found. If this field binding is optional add '@Optional'.");
    }
    target.noQuestionsText = (android.widget.TextView) view;
  }

  /**
   * Leaves the holder empty, so inject must run again before either field is read.
   */
  public static void reset(ExamModesActivity.ViewHolder target) {
    target.examModes = null;
    target.noQuestionsText = null;
  }
}
