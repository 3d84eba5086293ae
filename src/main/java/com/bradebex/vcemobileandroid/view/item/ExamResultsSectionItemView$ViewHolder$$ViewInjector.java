/*
 * Binds the three TextViews of an exam-results section row into
 * ExamResultsSectionItemView.ViewHolder. Each view is looked up by id through the ButterKnife
 * Views.Finder from the given source. inject stops with IllegalStateException at the first id that
 * isn't found, and any fields assigned before that point stay set. reset nulls every field that
 * inject assigns.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamResultsSectionItemView$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final ExamResultsSectionItemView.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.sectionName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.sectionName + "' for field 'sectionName' was not found. If this field binding is optional add '@Optional'.");
    }
    // The cast throws ClassCastException if the view under this id is not a TextView.
    target.sectionName = (TextView) view;
    view = finder.findById(source, R.id.questionCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.questionCount + "' for field 'questionCount' was not found. If this field binding is optional add '@Optional'.");
    }
    target.questionCount = (TextView) view;
    view = finder.findById(source, R.id.correctnessPercentage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.correctnessPercentage + "' for field 'correctnessPercentage' was not found. If this field binding is optional add '@Optional'.");
    }
    target.correctnessPercentage = (TextView) view;
  }

  public static void reset(final ExamResultsSectionItemView.ViewHolder target) {
    target.sectionName = null;
    target.questionCount = null;
    target.correctnessPercentage = null;
  }
}
