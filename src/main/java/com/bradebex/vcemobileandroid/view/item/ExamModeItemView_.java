/*
 * Subclass that inflates view_exam_mode_item into itself and fills the two @ViewById fields by
 * direct lookup; it adds no click handling. onFinishInflate inflates once under the
 * mAlreadyInflated_ guard, then assigns examModeTitle and arrowIcon. The build methods call it
 * right after construction, because the framework does not call it for views made in code.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;

public final class ExamModeItemView_ extends ExamModeItemView {
    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public ExamModeItemView_(Context context) {
        super(context);
        init_();
    }

    public ExamModeItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExamModeItemView_(Context context, AttributeSet attrs, int defStyle) {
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
        // Neither lookup is checked. If the layout lacks an id, that field stays null, and
        // setExamModeTitle then fails with a NullPointerException.
        this.examModeTitle = ((TextView) findViewById(R.id.examModeTitle));
        this.arrowIcon = ((ImageView) findViewById(R.id.arrowIcon));
    }

    @Override
    public void onFinishInflate(){
        // Without the guard, a repeated call would inflate the layout's children a second time.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_exam_mode_item,this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static ExamModeItemView build(Context context) {
        ExamModeItemView_ _instance = new ExamModeItemView_(context);
        _instance.onFinishInflate();
        return _instance;
    }

    public static ExamModeItemView build(Context context, AttributeSet attrs) {
        ExamModeItemView_ _instance = new ExamModeItemView_(context, attrs);
        _instance.onFinishInflate();
        return _instance;
    }

    public static ExamModeItemView build(Context context, AttributeSet attrs, int defStyle) {
        ExamModeItemView_ _instance = new ExamModeItemView_(context, attrs, defStyle);
        _instance.onFinishInflate();
        return _instance;
    }
}
