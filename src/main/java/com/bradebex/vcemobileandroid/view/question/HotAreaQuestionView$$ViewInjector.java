/*
 * Binds the single button of a HotAreaQuestionView by id, throwing IllegalStateException if it is
 * missing. reset clears that field again.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class HotAreaQuestionView$$ViewInjector {
  public static void inject(Views.Finder finder, final com.bradebex.vcemobileandroid.view.question.HotAreaQuestionView target, Object source) {
    View view;
    view = finder.findById(source, R.id.hotArea);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099831' for field 'hotAreaBtn' was not found. If this field binding is optional add '@Optional'.");
    }
    // A view of another class at this id fails here with ClassCastException.
    target.hotAreaBtn = (android.widget.Button) view;
  }

  public static void reset(com.bradebex.vcemobileandroid.view.question.HotAreaQuestionView target) {
    target.hotAreaBtn = null;
  }
}
