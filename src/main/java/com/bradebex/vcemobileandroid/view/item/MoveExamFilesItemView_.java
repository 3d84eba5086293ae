package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

/**
 * Inflates the layout into itself and fills the holder. The base class alone does neither, so
 * create rows through build() or from XML.
 */
public final class MoveExamFilesItemView_
        extends MoveExamFilesItemView {

    private Context context_;
    /**
     * Set on the first onFinishInflate() so later calls don't add a second copy of the layout's
     * children.
     */
    private boolean mAlreadyInflated_ = false;

    public MoveExamFilesItemView_(Context context) {
        super(context);
        init_();
    }

    public MoveExamFilesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MoveExamFilesItemView_(Context context, AttributeSet attrs, int defStyle) {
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
        afterViews();
    }

    @Override
    public void onFinishInflate() {
        // Inflation must come before afterViews(), since injection looks up children that exist
        // only once the layout is added.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_move_exam_files_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static MoveExamFilesItemView build(Context context) {
        // No XML inflation happens here, so onFinishInflate() is called by hand to add the
        // children and fill the holder before returning.
        MoveExamFilesItemView_ instance = new MoveExamFilesItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static MoveExamFilesItemView build(Context context, AttributeSet attrs) {
        MoveExamFilesItemView_ instance = new MoveExamFilesItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static MoveExamFilesItemView build(Context context, AttributeSet attrs, int defStyle) {
        MoveExamFilesItemView_ instance = new MoveExamFilesItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
