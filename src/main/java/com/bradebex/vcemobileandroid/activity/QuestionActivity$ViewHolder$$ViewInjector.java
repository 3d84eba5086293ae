/*
 * Binds the question screen's four views into a QuestionActivity.ViewHolder. inject looks up each
 * view id on the source through the given finder, then casts the view into the matching holder
 * field: the pager, the button row, and the previous and next buttons. reset sets the same four
 * fields back to null.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

import com.valrivio.view.BlockableViewPager;

public class QuestionActivity$ViewHolder$$ViewInjector {
  /**
   * Any view the finder cannot find stops binding at once with an IllegalStateException, because
   * all four bindings are required. Fields bound before the failure keep their views.
   */
  public static void inject(Views.Finder finder, final QuestionActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.questions);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099760' for field 'questions' was not found. If this field binding is optional add '@Optional'.");
    }
    target.questions = (BlockableViewPager) view;
    view = finder.findById(source, R.id.buttons);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099709' for field 'buttons' was not found. If this field binding is optional add '@Optional'.");
    }
    target.buttons = (LinearLayout) view;
    view = finder.findById(source, R.id.previousQuestion);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099761' for field 'previousQuestion' was not found. If this field binding is optional add '@Optional'.");
    }
    target.previousQuestion = (Button) view;
    view = finder.findById(source, R.id.nextQuestion);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099762' for field 'nextQuestion' was not found. If this field binding is optional add '@Optional'.");
    }
    target.nextQuestion = (Button) view;
  }

  /**
   * This clears only the references held by the holder and leaves the views themselves untouched.
   */
  public static void reset(QuestionActivity.ViewHolder target) {
    target.questions = null;
    target.buttons = null;
    target.previousQuestion = null;
    target.nextQuestion = null;
  }
}
