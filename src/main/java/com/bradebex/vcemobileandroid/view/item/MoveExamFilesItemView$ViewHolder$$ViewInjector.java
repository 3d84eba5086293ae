/*
 * Binds the indent spacer and the name label of a directory row into
 * MoveExamFilesItemView.ViewHolder by id through the ButterKnife Views.Finder. It throws
 * IllegalStateException at the first missing id, and reset nulls both fields.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class MoveExamFilesItemView$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final MoveExamFilesItemView.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.indent);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.indent + "' for field 'indent' was not found. If this field binding is optional add '@Optional'.");
    }
    // No cast is needed because the field is a plain View, so any view type works under this id.
    target.indent = view;
    view = finder.findById(source, R.id.name);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.name + "' for field 'name' was not found. If this field binding is optional add '@Optional'.");
    }
    target.name = (TextView) view;
  }

  public static void reset(final MoveExamFilesItemView.ViewHolder target) {
    target.indent = null;
    target.name = null;
  }
}
