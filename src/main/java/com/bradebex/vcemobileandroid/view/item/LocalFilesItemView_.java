package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

/**
 * Inflates the layout into itself, wires the check click and fills the holder. The base class
 * alone does none of this.
 */
public final class LocalFilesItemView_
        extends LocalFilesItemView {

    private Context context_;
    /**
     * Set on the first onFinishInflate() so later calls don't add a second copy of the children or
     * a second listener.
     */
    private boolean mAlreadyInflated_ = false;

    public LocalFilesItemView_(Context context) {
        super(context);
        init_();
    }

    public LocalFilesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public LocalFilesItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity _activity = ((Activity) context_);
        }
    }

    private void afterSetContentView_() {
        // The listener is attached only if the check view exists, but afterViews() still requires
        // it and throws when it is missing.
        View view_check = findViewById(R.id.check);
        if (view_check != null) {
            view_check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    checkClicked();
                }
            });
        }
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            // Inflate first, since both the listener lookup and injection need the children to
            // exist.
            inflate(getContext(), R.layout.view_local_files_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static LocalFilesItemView build(Context context) {
        // No XML inflation happens here, so onFinishInflate() is called by hand to add the
        // children, wire the click and fill the holder.
        LocalFilesItemView_ instance = new LocalFilesItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static LocalFilesItemView build(Context context, AttributeSet attrs) {
        LocalFilesItemView_ instance = new LocalFilesItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static LocalFilesItemView build(Context context, AttributeSet attrs, int defStyle) {
        LocalFilesItemView_ instance = new LocalFilesItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
