/*
 * Binds the random question screen's views into RandomQuestionsActivity.ViewHolder. inject looks
 * up the count picker and the total count text by id through the finder and throws
 * IllegalStateException when either one is absent; reset nulls both fields.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.valrivio.library.widgets.NumberPicker;

public class RandomQuestionsActivity$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final RandomQuestionsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.randomQuestionCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099768' for field 'randomQuestionCount' was not found. If this field binding is optional add '@Optional'.");
    }
    // The first view is cast to NumberPicker and the second to TextView, so a view of another type
    // fails here with ClassCastException.
    target.randomQuestionCount = (NumberPicker) view;
    view = finder.findById(source, R.id.questionCount);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099769' for field 'questionCount' was not found. If this field binding is optional add '@Optional'.");
    }
    target.questionCount = (TextView) view;
  }

  public static void reset(RandomQuestionsActivity.ViewHolder target) {
    target.randomQuestionCount = null;
    target.questionCount = null;
  }
}
