/*
 * Fills the loading progress bar, loading mask and question stub of a QuestionFragment.ViewHolder
 * by looking up each view by id in source through the given finder. A required view that is
 * missing raises IllegalStateException. reset sets the same three fields back to null.
 */
package com.bradebex.vcemobileandroid.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class QuestionFragment$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final QuestionFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.loadingProgressBar);
    if (view == null) {
      // Each lookup throws before its own assignment, so a missing view leaves the fields bound
      // earlier set and the later ones unset.
      throw new IllegalStateException("Required view with id '2131099793' for field 'loadingProgressBar' was not found. If this field binding is optional add '@Optional'.");
    }
    target.loadingProgressBar = (ProgressBar) view;
    view = finder.findById(source, R.id.loadingMask);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099794' for field 'loadingMask' was not found. If this field binding is optional add '@Optional'.");
    }
    target.loadingMask = view;
    view = finder.findById(source, R.id.questionStub);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099795' for field 'questionStub' was not found. If this field binding is optional add '@Optional'.");
    }
    target.questionStub = (ViewStub) view;
  }

  /**
   * Clears only the three views bound by inject; the holder's question view is assigned by
   * QuestionFragment.showQuestion and is not touched here.
   */
  public static void reset(QuestionFragment.ViewHolder target) {
    target.loadingProgressBar = null;
    target.loadingMask = null;
    target.questionStub = null;
  }
}
