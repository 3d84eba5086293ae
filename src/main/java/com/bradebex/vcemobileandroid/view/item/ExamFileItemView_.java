/*
 * Subclass that inflates view_exam_file_item into itself and connects its checkbox.
 * onFinishInflate inflates the layout once under the mAlreadyInflated_ guard, sets a click
 * listener on the check view that calls checkboxClicked, and then calls afterViews to fill the
 * ViewHolder. Rows made in code should come from build, which calls onFinishInflate itself because
 * the framework does not call it for views created with new.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

public final class ExamFileItemView_ extends ExamFileItemView {
    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public ExamFileItemView_(Context context) {
        super(context);
        init_();
    }

    public ExamFileItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ExamFileItemView_(Context context, AttributeSet attrs, int defStyle) {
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
        // The listener is attached before afterViews runs. If a layout lacks the check id, the
        // listener is skipped here, but inject still throws for the missing view.
        if (_view != null) {
            _view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    ExamFileItemView_.this.checkboxClicked();
                }
            });
        }
        this.afterViews();
    }

    @Override
    public void onFinishInflate(){
        // The flag keeps repeated calls from inflating the layout's children a second time.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.view_exam_file_item,this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static ExamFileItemView build(Context context) {
        ExamFileItemView_ _instance = new ExamFileItemView_(context);
        _instance.onFinishInflate();
        return _instance;
    }

    public static ExamFileItemView build(Context context, AttributeSet attrs) {
        ExamFileItemView_ _instance = new ExamFileItemView_(context, attrs);
        _instance.onFinishInflate();
        return _instance;
    }

    public static ExamFileItemView build(Context context, AttributeSet attrs, int defStyle) {
        ExamFileItemView_ _instance = new ExamFileItemView_(context, attrs, defStyle);
        _instance.onFinishInflate();
        return _instance;
    }
}
