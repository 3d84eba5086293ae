/*
 * Binds the three widgets of IncorrectlyAnsweredModeActivity.ViewHolder from a source view tree
 * and clears them again. inject looks up each id through the given finder. It throws
 * IllegalStateException as soon as a lookup returns null, and otherwise casts the view to the
 * field's type. reset sets the same three fields back to null, dropping the holder's references to
 * the views.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class IncorrectlyAnsweredModeActivity$ViewHolder$$ViewInjector {
  /**
   * Fields are bound in this order, so when a later view is missing the earlier fields are already
   * set when the exception is thrown. A view of the wrong class fails at its cast with
   * ClassCastException instead.
   */
  public static void inject(Views.Finder finder, final IncorrectlyAnsweredModeActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.incorrectRetryingCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099752' for field 'incorrectRetryingCount' was not found. If this field binding is optional add '@Optional'.");
    }
    target.incorrectRetryingCount = (com.valrivio.library.widgets.NumberPicker) view;
    view = finder.findById(source, R.id.availableQuestionCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099754' for field 'availableQuestionCount' was not found. If this field binding is optional add '@Optional'.");
    }
    target.availableQuestionCount = (android.widget.TextView) view;
    view = finder.findById(source, R.id.take);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099755' for field 'take' was not found. If this field binding is optional add '@Optional'.");
    }
    target.take = (android.widget.Button) view;
  }

  public static void reset(IncorrectlyAnsweredModeActivity.ViewHolder target) {
    target.incorrectRetryingCount = null;
    target.availableQuestionCount = null;
    target.take = null;
  }
}
