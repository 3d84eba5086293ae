/*
 * Finds the view with id selectAndPlace and stores it, cast to Button, in selectAndPlaceBtn,
 * throwing IllegalStateException if the id is absent. reset sets the field back to null.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.view.View;
import android.widget.Button;

import butterknife.Views;

import com.bradebex.vceexamsimulator.R;

public class SelectAndPlaceQuestionView$$ViewInjector {
    public static void inject(Views.Finder finder, final SelectAndPlaceQuestionView target, Object source) {
        View view;
        view = finder.findById(source, R.id.selectAndPlace);
        if (view == null) {
            throw new IllegalStateException("Required view with id '" + R.id.selectAndPlace + "' for field 'selectAndPlaceBtn' was not found. If this field binding is optional add '@Optional'.");
        } else {
            // ClassCastException follows if that id belongs to a view that is not a Button.
            target.selectAndPlaceBtn = (Button) view;
        }
    }

    public static void reset(SelectAndPlaceQuestionView target) {
        target.selectAndPlaceBtn = null;
    }
}
