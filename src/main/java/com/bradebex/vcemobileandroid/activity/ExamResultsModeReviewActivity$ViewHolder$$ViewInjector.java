/*
 * Binds the three views that the review screen's holder needs, and clears them again. Each view is
 * looked up by id in the given source and cast to its field's widget type. A missing view stops
 * binding with an IllegalStateException, so fields bound before the failing lookup stay set and
 * later ones stay untouched.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamResultsModeReviewActivity$ViewHolder$$ViewInjector {
  /**
   * Lookups run in field order: the review list, then the buttons container, then the retry
   * button. A view whose type differs from the field's type fails the cast with
   * ClassCastException.
   */
  public static void inject(Views.Finder finder, final ExamResultsModeReviewActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.review);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099770' for field 'review' was not found. If this field binding is optional add '@Optional'.");
    }
    target.review = (ListView) view;
    view = finder.findById(source, R.id.buttons);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099709' for field 'buttonsContainer' was not found. If this field binding is optional add '@Optional'.");
    }
    target.buttonsContainer = (LinearLayout) view;
    view = finder.findById(source, R.id.takeIncorrectQuestions);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099771' for field 'takeIncorrectQuestions' was not found. If this field binding is optional add '@Optional'.");
    }
    target.takeIncorrectQuestions = (Button) view;
  }

  /**
   * Drops all three references, so the holder no longer keeps the views; inject must run again
   * before any field is read.
   */
  public static void reset(ExamResultsModeReviewActivity.ViewHolder target) {
    target.review = null;
    target.buttonsContainer = null;
    target.takeIncorrectQuestions = null;
  }
}
