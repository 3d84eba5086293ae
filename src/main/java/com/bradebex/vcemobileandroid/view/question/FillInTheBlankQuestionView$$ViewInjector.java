/*
 * Binds the answer text field and the explanation container and text view of a
 * FillInTheBlankQuestionView, and clears them again in reset. inject resolves each id through the
 * finder and casts the view to the field's type. It throws IllegalStateException naming the field
 * when a view is missing.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class FillInTheBlankQuestionView$$ViewInjector {
  /**
   * Stops at the first missing view, leaving the fields before it assigned. The two explanation
   * ids are the same ones the choice-question injector binds.
   */
  public static void inject(Views.Finder finder, final com.bradebex.vcemobileandroid.view.question.FillInTheBlankQuestionView target, Object source) {
    View view;
    view = finder.findById(source, R.id.userAnswer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099802' for field 'userAnswerEditText' was not found. If this field binding is optional add '@Optional'.");
    }
    target.userAnswerEditText = (android.widget.EditText) view;
    view = finder.findById(source, R.id.explanationContainer);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099824' for field 'explanationContainerView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.explanationContainerView = (android.widget.LinearLayout) view;
    view = finder.findById(source, R.id.explanationAnswers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099825' for field 'explanationAnswersView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.explanationAnswersView = (com.bradebex.vcemobileandroid.view.htmlview.HtmlView) view;
  }

  /**
   * Nulls exactly the three fields inject assigns.
   */
  public static void reset(com.bradebex.vcemobileandroid.view.question.FillInTheBlankQuestionView target) {
    target.userAnswerEditText = null;
    target.explanationContainerView = null;
    target.explanationAnswersView = null;
  }
}
