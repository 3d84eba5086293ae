/*
 * Binds the list view of MoveExamFilesActivity.ViewHolder by id through the given finder, throwing
 * IllegalStateException when the lookup returns null. reset sets that field back to null.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class MoveExamFilesActivity$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final MoveExamFilesActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.examCategories);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099756' for field 'examCategories' was not found. If this field binding is optional add '@Optional'.");
    }
    // A view of another class fails here with ClassCastException.
    target.examCategories = (android.widget.ListView) view;
  }

  public static void reset(MoveExamFilesActivity.ViewHolder target) {
    target.examCategories = null;
  }
}
