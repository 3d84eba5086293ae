/*
 * Base for the list row views: a subclass supplies a layout id, a holder object and two hooks, and
 * its static factory calls setUp once the constructor has returned, so the subclass's holder field
 * already exists when getViewHolder is called.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.widget.FrameLayout;

import com.bradebex.vceexamsimulator.view.ViewInjector;

public abstract class BaseListItemView extends FrameLayout {
    protected BaseListItemView(Context context) {
        super(context);
    }

    // Inflates the layout, injects the view holder and then runs the subclass hooks.
    protected void setUp() {
        int layoutResId = getLayoutResId();
        if (layoutResId > 0) {
            inflate(getContext(), layoutResId, this);
        }
        // The holder's fields are filled before initViews and initListeners run, so both hooks can
        // use them. A layout id of 0 or less skips inflation.
        Object viewHolder = getViewHolder();
        if (viewHolder != null) {
            ViewInjector.inject(this, viewHolder);
        }
        initViews();
        initListeners();
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract int getLayoutResId();

    protected abstract Object getViewHolder();
}
