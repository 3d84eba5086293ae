/*
 * Binds the variants list of the variants screen's holder by id, throwing IllegalStateException
 * when the layout lacks it, and sets the field back to null on reset.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamVariantsActivity$ViewHolder$$ViewInjector {
  /**
   * The found view is cast to ListView, so a view of another type fails with ClassCastException.
   */
  public static void inject(Views.Finder finder, final ExamVariantsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.examVariants);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099746' for field 'examVariants' was not found. If this field binding is optional add '@Optional'.");
    }
    target.examVariants = (ListView) view;
  }

  public static void reset(ExamVariantsActivity.ViewHolder target) {
    target.examVariants = null;
  }
}
