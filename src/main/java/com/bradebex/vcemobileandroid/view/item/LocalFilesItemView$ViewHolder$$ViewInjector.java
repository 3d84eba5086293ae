/*
 * Binds the checkbox, icon and label of a local-files row into LocalFilesItemView.ViewHolder by id
 * through the ButterKnife Views.Finder. The checkbox is found under id check but stored in the
 * field named checkbox. Lookups run in order and stop with IllegalStateException at the first
 * missing id, leaving earlier fields set; reset clears all three.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class LocalFilesItemView$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final LocalFilesItemView.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.check);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.check + "' for field 'checkbox' was not found. If this field binding is optional add '@Optional'.");
    }
    target.checkbox = (CheckBox) view;
    view = finder.findById(source, R.id.icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.icon + "' for field 'icon' was not found. If this field binding is optional add '@Optional'.");
    }
    // Casting to ImageView throws ClassCastException if the layout puts a different view type
    // under id icon.
    target.icon = (ImageView) view;
    view = finder.findById(source, R.id.item);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + R.id.item + "' for field 'item' was not found. If this field binding is optional add '@Optional'.");
    }
    target.item = (TextView) view;
  }

  public static void reset(final LocalFilesItemView.ViewHolder target) {
    target.checkbox = null;
    target.icon = null;
    target.item = null;
  }
}
