/*
 * Binds the four child views a ChoiceQuestionView needs into its package-visible fields, and
 * clears them again. inject looks up each id in source through the supplied finder. It throws
 * IllegalStateException naming the field if a view is absent, and otherwise casts the view to the
 * field's type. reset nulls the same four fields so the target no longer holds its child views.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ChoiceQuestionView$$ViewInjector {
  /**
   * Lookups run in field order, so a missing view stops here with the earlier fields already
   * assigned and the later ones untouched. A view of the wrong class fails at the cast with
   * ClassCastException instead.
   */
  public static void inject(Views.Finder finder, final com.bradebex.vcemobileandroid.view.question.ChoiceQuestionView target, Object source) {
    View view;
    view = finder.findById(source, R.id.caseStudy);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099804' for field 'caseStudyBtn' was not found. If this field binding is optional add '@Optional'.");
    }
    target.caseStudyBtn = (android.widget.Button) view;
    view = finder.findById(source, R.id.answers);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099823' for field 'answersView' was not found. If this field binding is optional add '@Optional'.");
    }
    target.answersView = (com.bradebex.vcemobileandroid.view.question.component.ChoiceQuestionAnswersContainerView) view;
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
   * Clears exactly the fields inject assigns, so a binding added to one method has to be added to
   * the other.
   */
  public static void reset(com.bradebex.vcemobileandroid.view.question.ChoiceQuestionView target) {
    target.caseStudyBtn = null;
    target.answersView = null;
    target.explanationContainerView = null;
    target.explanationAnswersView = null;
  }
}
