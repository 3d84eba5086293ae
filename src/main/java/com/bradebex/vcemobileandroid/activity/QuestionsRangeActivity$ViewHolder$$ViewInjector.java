/*
 * Binds the two number pickers of the question range screen into a
 * QuestionsRangeActivity.ViewHolder. inject looks each view up by id through the given finder,
 * casts it and stores it, and reset sets both fields back to null.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.valrivio.library.widgets.NumberPicker;

public class QuestionsRangeActivity$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final QuestionsRangeActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.questionsRangeFrom);
    // A missing view stops injection with IllegalStateException instead of leaving a null field,
    // and the cast that follows assumes the view is a NumberPicker.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099765' for field 'rangeFrom' was not found. If this field binding is optional add '@Optional'.");
    }
    target.rangeFrom = (NumberPicker) view;
    view = finder.findById(source, R.id.questionsRangeTo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099766' for field 'rangeTo' was not found. If this field binding is optional add '@Optional'.");
    }
    target.rangeTo = (NumberPicker) view;
  }

  public static void reset(QuestionsRangeActivity.ViewHolder target) {
    target.rangeFrom = null;
    target.rangeTo = null;
  }
}
