package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;

public final class ExamVariantItemView_
        extends ExamVariantItemView {

    private Context context_;
    /**
     * Set on the first onFinishInflate() so later calls don't inflate the layout's children a
     * second time.
     */
    private boolean mAlreadyInflated_ = false;

    public ExamVariantItemView_(Context context) {
        super(context);
        init_();
    }

    public ExamVariantItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExamVariantItemView_(Context context, AttributeSet attrs, int defStyle) {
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
        // These are plain lookups with no null check, so a missing id leaves its field null and
        // the failure surfaces in bind().
        examVariantName = ((TextView) findViewById(R.id.examVariantName));
        questionCount = ((TextView) findViewById(R.id.questionCount));
    }

    @Override
    public void onFinishInflate() {
        // Inflate first, then look up, since the children only exist once the layout has been
        // added to this view.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_exam_variant_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamVariantItemView build(Context context) {
        // No XML inflation happens here, so onFinishInflate() is called by hand to add the
        // children and assign the fields before returning.
        ExamVariantItemView_ instance = new ExamVariantItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamVariantItemView build(Context context, AttributeSet attrs) {
        ExamVariantItemView_ instance = new ExamVariantItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamVariantItemView build(Context context, AttributeSet attrs, int defStyle) {
        ExamVariantItemView_ instance = new ExamVariantItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
