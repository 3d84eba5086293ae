package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;

public final class ExamSectionItemView_
        extends ExamSectionItemView {

    private Context context_;
    /**
     * Set on the first onFinishInflate() so later calls don't inflate the layout's children a
     * second time.
     */
    private boolean mAlreadyInflated_ = false;

    public ExamSectionItemView_(Context context) {
        super(context);
        init_();
    }

    public ExamSectionItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExamSectionItemView_(Context context, AttributeSet attrs, int defStyle) {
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
        // These are plain lookups with no null check, so an id absent from the layout leaves its
        // field null instead of failing here.
        questionCount = ((TextView) findViewById(R.id.questionCount));
        sectionCheck = ((CheckBox) findViewById(R.id.sectionCheck));
        sectionName = ((TextView) findViewById(R.id.sectionName));
    }

    @Override
    public void onFinishInflate() {
        // Inflate first, then look up, since the children only exist once the layout has been
        // added to this view.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_exam_section_item, this);
            afterSetContentView_();
        }
        // super runs on every call, including repeated ones.
        super.onFinishInflate();
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamSectionItemView build(Context context) {
        // No XML inflation happens here, so onFinishInflate() is called by hand to add the
        // children and assign the fields before returning.
        ExamSectionItemView_ instance = new ExamSectionItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamSectionItemView build(Context context, AttributeSet attrs) {
        ExamSectionItemView_ instance = new ExamSectionItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The mechanism to instantiate the View without inflating it.
     * If you use Android-Annotations in your Application, you should only instantiate Views via the provided builders, e.g.: MyView_.build(context).
     */
    public static ExamSectionItemView build(Context context, AttributeSet attrs, int defStyle) {
        ExamSectionItemView_ instance = new ExamSectionItemView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }
}
