/*
 * A FrameLayout that inflates a layout holding an info text and an action button, with setters for
 * both texts and for the button's click listener. The static create methods build it in code and
 * set both texts from strings or string resource ids. When it is inflated from XML, two styleable
 * attributes can set the same texts instead.
 */
package com.bradebex.vceexamsimulator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bradebex.vceexamsimulator.R;

import unnamed.Styleable;
import unnamed.ViewInjector;

public class InfoView extends FrameLayout {
    /**
     * Holds the info text and action button children. Every setter goes through it, so it must be
     * filled before any setter runs.
     */
    private final InfoViewHolder views;

    public static InfoView create(Context context) {
        return new InfoView(context);
    }

    public static InfoView create(Context context, int infoTextId, int actionTextId) {
        return create(context, context.getString(infoTextId), context.getString(actionTextId));
    }

    public static InfoView create(Context context, CharSequence infoText, CharSequence actionText) {
        InfoView view = create(context);
        view.setInfoText(infoText);
        view.setActionButtonText(actionText);
        return view;
    }

    public InfoView(Context context) {
        super(context);
        // The holder is created before initView because initView injects the inflated children
        // into it.
        views = new InfoViewHolder();
        initView(null);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        views = new InfoViewHolder();
        initView(attrs);
    }

    public InfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        views = new InfoViewHolder();
        initView(attrs);
    }

    public void setInfoText(CharSequence text) {
        views.infoText.setText(text);
    }

    public void setInfoText(int infoTextId) {
        setInfoText(getContext().getString(infoTextId));
    }

    public void setActionButtonText(CharSequence text) {
        views.actionButton.setText(text);
    }

    public void setActionButtonText(int actionButtonTextId) {
        setActionButtonText(getContext().getString(actionButtonTextId));
    }

    public void setActionButtonClickListener(OnClickListener clickListener) {
        views.actionButton.setOnClickListener(clickListener);
    }

    private void initView(AttributeSet attrs) {
        // Inflation comes before injection, and both come before the attribute texts below, which
        // call the setters.
        inflate(getContext(), R.layout.view_info, this);
        ViewInjector.inject(this, views);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleable.InfoView);
            // Index 0 is the info text and index 1 the action text. A missing attribute yields
            // null and leaves the layout's own text in place.
            String infoText = typedArray.getString(0);
            if (infoText != null) {
                setInfoText(infoText);
            }
            String actionButtonText = typedArray.getString(1);
            if (actionButtonText != null) {
                setActionButtonText(actionButtonText);
            }
            // The TypedArray must be recycled once it has been read.
            typedArray.recycle();
        }
    }
}
