/*
 * Binds the review list of the section review screen into SectionReviewActivity.ViewHolder by id,
 * throwing IllegalStateException if the list is absent; reset drops the reference.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class SectionReviewActivity$ViewHolder$$ViewInjector {
  public static void inject(Views.Finder finder, final SectionReviewActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.review);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099770' for field 'review' was not found. If this field binding is optional add '@Optional'.");
    }
    // The found view must be a ListView, or the cast throws.
    target.review = (ListView) view;
  }

  public static void reset(SectionReviewActivity.ViewHolder target) {
    target.review = null;
  }
}
