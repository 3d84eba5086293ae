/*
 * Binds the HtmlView, EditText and Button fields of PrivateExamKeyActivity.ViewHolder. inject
 * finds each one by id through the finder and throws IllegalStateException at the first null
 * lookup. reset sets all three fields back to null.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class PrivateExamKeyActivity$ViewHolder$$ViewInjector {
  /**
   * Fields are bound in declaration order, so when a later view is missing the earlier fields stay
   * set when the exception is thrown. A view of the wrong class fails at its cast with
   * ClassCastException.
   */
  public static void inject(Views.Finder finder, final PrivateExamKeyActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.helpInfo);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099757' for field 'helpInfo' was not found. If this field binding is optional add '@Optional'.");
    }
    target.helpInfo = (com.bradebex.vcemobileandroid.view.htmlview.HtmlView) view;
    view = finder.findById(source, R.id.privateExamKey);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099758' for field 'privateExamKey' was not found. If this field binding is optional add '@Optional'.");
    }
    target.privateExamKey = (android.widget.EditText) view;
    view = finder.findById(source, R.id.goToPrivateExam);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099759' for field 'goToPrivateExam' was not found. If this field binding is optional add '@Optional'.");
    }
    target.goToPrivateExam = (android.widget.Button) view;
  }

  public static void reset(PrivateExamKeyActivity.ViewHolder target) {
    target.helpInfo = null;
    target.privateExamKey = null;
    target.goToPrivateExam = null;
  }
}
