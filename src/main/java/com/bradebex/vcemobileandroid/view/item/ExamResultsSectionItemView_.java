package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;

/**
 * Inflates the layout into itself and fills the holder. The base class alone does neither, so
 * create rows through build() or from XML.
 */
public final class ExamResultsSectionItemView_
        extends ExamResultsSectionItemView {

    private Context context_;
    /**
     * Set on the first onFinishInflate() so later calls don't add a second copy of the layout's
     * children.
     */
    private boolean mAlreadyInflated_ = false;

    public ExamResultsSectionItemView_(Context context) {
        super(context);
        init_();
    }

    public ExamResultsSectionItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExamResultsSectionItemView_(Context context, AttributeSet attrs, int defStyle) {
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
        // only once the layout is added to this view.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_exam_results_section_item, this);
            afterSetContentView_();
        }
        // super runs on every call, including repeated ones.
        super.onFinishInflate();
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamResultsSectionItemView build(Context context) {
        // No XML inflation happens here, so onFinishInflate() is called by hand to add the
        // children and fill the holder before returning.
        ExamResultsSectionItemView_ instance = new ExamResultsSectionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamResultsSectionItemView build(Context context, AttributeSet attrs) {
        ExamResultsSectionItemView_ instance = new ExamResultsSectionItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamResultsSectionItemView build(Context context, AttributeSet attrs, int defStyle) {
        ExamResultsSectionItemView_ instance = new ExamResultsSectionItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
