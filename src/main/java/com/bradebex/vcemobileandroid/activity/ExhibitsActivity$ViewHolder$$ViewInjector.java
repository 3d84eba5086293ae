/*
 * Binds the exhibits pager and its line indicator for the exhibits screen's holder by id and casts
 * each to its widget type. An IllegalStateException is thrown if either view is missing, and reset
 * nulls both.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.valrivio.view.BlockableViewPager;
import com.viewpagerindicator.LinePageIndicator;

public class ExhibitsActivity$ViewHolder$$ViewInjector {
  /**
   * The pager is bound before the indicator, so if the indicator is missing the pager field is
   * already set when the exception is thrown.
   */
  public static void inject(Views.Finder finder, final ExhibitsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.exhibits);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099747' for field 'exhibits' was not found. If this field binding is optional add '@Optional'.");
    }
    target.exhibits = (BlockableViewPager) view;
    view = finder.findById(source, R.id.indicators);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099748' for field 'indicators' was not found. If this field binding is optional add '@Optional'.");
    }
    target.indicators = (LinePageIndicator) view;
  }

  public static void reset(ExhibitsActivity.ViewHolder target) {
    target.exhibits = null;
    target.indicators = null;
  }
}
