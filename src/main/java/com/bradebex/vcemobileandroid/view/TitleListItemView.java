/*
 * A list section header whose layout AndroidAnnotations inflates. setTitle fills its one text view
 * and returns the view, so calls can be chained.
 */
package com.bradebex.vcemobileandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

/** Header row of a list's section. */
@EViewGroup(R.layout.view_title_list_item)
public class TitleListItemView extends FrameLayout {
    /**
     * Injected after inflation by the AndroidAnnotations-generated subclass, so it is still null
     * in these constructors. setTitle works only on an instance built through that subclass.
     */
    @ViewById(R.id.titleText)
    TextView titleText;

    public TitleListItemView(final Context context) {
        super(context);
    }

    public TitleListItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleListItemView setTitle(final int titleResId) {
        titleText.setText(titleResId);
        return this;
    }
}
