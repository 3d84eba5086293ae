/*
 * Subclass that inflates view_completed_session_item into itself and wires up its click handling.
 * onFinishInflate inflates the layout once, then attaches a click listener to the check view and
 * calls afterViews so the ViewHolder gets filled. The build methods call onFinishInflate right
 * after construction. They have to, because the framework calls it only for views inflated from
 * XML, and a row created with new would otherwise stay empty.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

public final class CompletedSessionItemView_ extends CompletedSessionItemView {
    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public CompletedSessionItemView_(Context context) {
        super(context);
        init_();
    }

    public CompletedSessionItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public CompletedSessionItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity _activity = ((Activity) this.context_);
        }
    }

    private void afterSetContentView_() {
        View _view = this.findViewById(R.id.check);
        if (_view != null) {
            _view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    CompletedSessionItemView_.this.checkboxClicked();
                }
            });
        }
        this.afterViews();
    }

    @Override
    public void onFinishInflate(){
        // The flag makes repeated calls inflate only once. Without it, each call would add the
        // layout's children again.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_completed_session_item,this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static CompletedSessionItemView build(Context context) {
        CompletedSessionItemView_ _instance = new CompletedSessionItemView_(context);
        _instance.onFinishInflate();
        return _instance;
    }

    public static CompletedSessionItemView build(Context context, AttributeSet attrs) {
        CompletedSessionItemView_ _instance = new CompletedSessionItemView_(context, attrs);
        _instance.onFinishInflate();
        return _instance;
    }

    public static CompletedSessionItemView build(Context context, AttributeSet attrs, int defStyle) {
        CompletedSessionItemView_ _instance = new CompletedSessionItemView_(context, attrs, defStyle);
        _instance.onFinishInflate();
        return _instance;
    }
}
