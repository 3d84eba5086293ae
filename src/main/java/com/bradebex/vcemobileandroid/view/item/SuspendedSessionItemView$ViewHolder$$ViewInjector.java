/*
 * Binds the checkbox, arrow image and two text views of a suspended-session row into a
 * SuspendedSessionItemView.ViewHolder by looking each id up in a source view, and can clear those
 * references again. All four views are required.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class SuspendedSessionItemView$ViewHolder$$ViewInjector {
    public static void inject(Views.Finder finder, final SuspendedSessionItemView.ViewHolder target, Object source) {
        View view;
        view = finder.findById(source, R.id.check);
        // A missing view stops binding with an IllegalStateException naming the field, so a layout
        // lacking any of these ids fails at inflation time.
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099776 + "' for field 'checkbox' was not found. If this field binding is optional add '@Optional'.");
        }
        target.checkbox = (CheckBox) view;
        view = finder.findById(source, R.id.arrow);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099781 + "' for field 'arrow' was not found. If this field binding is optional add '@Optional'.");
        }
        // Unlike the other fields this one expects an ImageView; any other type under the arrow id
        // fails the cast.
        target.arrow = (ImageView) view;
        view = finder.findById(source, R.id.sessionDateTime);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099810 + "' for field 'sessionDateTime' was not found. If this field binding is optional add '@Optional'.");
        }
        target.sessionDateTime = (TextView) view;
        view = finder.findById(source, R.id.sessionProgress);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + 2131099839 + "' for field 'sessionProgress' was not found. If this field binding is optional add '@Optional'.");
        }
        target.sessionProgress = (TextView) view;
    }

    /**
     * Once reset, the row's setters would hit null fields until the holder is injected again.
     */
    public static void reset(SuspendedSessionItemView.ViewHolder target) {
        target.checkbox = null;
        target.arrow = null;
        target.sessionDateTime = null;
        target.sessionProgress = null;
    }
}
