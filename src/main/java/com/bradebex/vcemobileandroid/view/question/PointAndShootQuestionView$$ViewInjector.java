/*
 * Looks up the point-and-shoot button by id for a PointAndShootQuestionView, throws
 * IllegalStateException naming the field if it is absent, and casts it to Button. reset sets the
 * field back to null.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class PointAndShootQuestionView$$ViewInjector {
  public static void inject(Views.Finder finder, final com.bradebex.vcemobileandroid.view.question.PointAndShootQuestionView target, Object source) {
    View view;
    view = finder.findById(source, R.id.pointAndShoot);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099832' for field 'pointAndShootBtn' was not found. If this field binding is optional add '@Optional'.");
    }
    target.pointAndShootBtn = (android.widget.Button) view;
  }

  public static void reset(com.bradebex.vcemobileandroid.view.question.PointAndShootQuestionView target) {
    target.pointAndShootBtn = null;
  }
}
