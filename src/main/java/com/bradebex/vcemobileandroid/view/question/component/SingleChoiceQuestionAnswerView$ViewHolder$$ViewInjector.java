/*
 * Binds and clears the answerContent field of a SingleChoiceQuestionAnswerView.ViewHolder by
 * looking up its view id through a Finder in the given source.
 */
package com.bradebex.vcemobileandroid.view.question.component;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.view.ContentView;

public class SingleChoiceQuestionAnswerView$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final SingleChoiceQuestionAnswerView.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.answerContent);
    // A missing view raises an error instead of leaving the field null, because the binding is not
    // marked optional.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099830' for field 'answerContent' was not found. If this field binding is optional add '@Optional'.");
    }
    target.answerContent = (ContentView) view;
  }

  public static void reset(SingleChoiceQuestionAnswerView.ViewHolder target) {
    target.answerContent = null;
  }
}
