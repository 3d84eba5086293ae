/*
 * Binds the sections list and the start button of the sections screen's holder by id, throwing
 * IllegalStateException when either view is absent; reset nulls both fields.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class ExamSectionsActivity$ViewHolder$$ViewInjector {
  /**
   * The list is looked up first, so when the start button is missing, examSections is already
   * assigned at the time the exception is thrown.
   */
  public static void inject(Views.Finder finder, final ExamSectionsActivity.ViewHolder target, Object source) {
    View view;
    view = finder.findById(source, R.id.examSections);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099745' for field 'examSections' was not found. If this field binding is optional add '@Optional'.");
    }
    target.examSections = (ListView) view;
    view = finder.findById(source, R.id.startExam);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099729' for field 'startExam' was not found. If this field binding is optional add '@Optional'.");
    }
    target.startExam = (Button) view;
  }

  /**
   * After reset both fields stay null until inject runs again.
   */
  public static void reset(ExamSectionsActivity.ViewHolder target) {
    target.examSections = null;
    target.startExam = null;
  }
}
