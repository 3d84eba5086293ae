/*
 * Inflates view_suspended_session_item into the row, wires the checkbox click to checkboxClicked
 * and then runs afterViews to inject the holder. Inflation happens inside onFinishInflate behind a
 * flag, so it runs once whether the view comes from XML or from a build factory, which calls
 * onFinishInflate itself.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

public final class SuspendedSessionItemView_ extends SuspendedSessionItemView {

    private android.content.Context context_;
    /**
     * Guards against inflating the layout twice, since build calls onFinishInflate directly and
     * the framework calls it again for views declared in XML.
     */
    private boolean mAlreadyInflated_ = false;

    public SuspendedSessionItemView_(Context context) {
        super(context);
        init_();
    }

    public SuspendedSessionItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public SuspendedSessionItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        this.context_ = getContext();
        if (context_ instanceof Activity) {
        }
    }

    /**
     * The children inflated just before are required by both steps here. The click listener is
     * attached before afterViews. A missing check view is skipped here, but injection in
     * afterViews would then throw.
     */
    private void afterSetContentView_() {
        View view = findViewById(R.id.check);
        if (view != null) {
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    SuspendedSessionItemView_.this.checkboxClicked();
                }
            });
        }
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // The layout is inflated into this view as its parent, so its children become children
            // of the row itself.
            inflate(getContext(), R.layout.view_suspended_session_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Use these factories for rows built in code. A bare constructor never inflates, leaving the
     * view empty and the holder unfilled.
     */
    public static SuspendedSessionItemView build(Context context) {
        SuspendedSessionItemView_ instance = new SuspendedSessionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static SuspendedSessionItemView build(Context context, AttributeSet attrs) {
        SuspendedSessionItemView_ instance = new SuspendedSessionItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static SuspendedSessionItemView build(Context context, AttributeSet attrs, int defStyle) {
        SuspendedSessionItemView_ instance = new SuspendedSessionItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
