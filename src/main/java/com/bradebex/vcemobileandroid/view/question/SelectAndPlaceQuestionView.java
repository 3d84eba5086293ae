/*
 * Question view for the SelectAndPlace type. It supplies its own layout and accepts only that type
 * in bind. It also wires one extra button, whose taps go to the SelectAndPlaceButtonClickListener
 * held by the base class's ListenersHolder, if one is set at the time of the tap.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.view.question.listener.SelectAndPlaceButtonClickListener;

public class SelectAndPlaceQuestionView extends QuestionView {

    /**
     * Declared without an initializer, so the value injected during the base constructor is not
     * overwritten when this class's field initialization runs afterwards.
     */
    @InjectView(R.id.selectAndPlace)
    Button selectAndPlaceBtn;

    public SelectAndPlaceQuestionView(Context context) {
        super(context);
    }

    public SelectAndPlaceQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAndPlaceQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_question_select_and_place;
    }

    @Override
    protected QuestionType[] getSupportedQuestionTypes() {
        // With this array, bind throws IllegalStateException for any other question type.
        return new QuestionType[]{QuestionType.SelectAndPlace};
    }

    /**
     * Runs inside the base constructor. super comes first so the shared holder is injected, then
     * Views.inject(this) fills selectAndPlaceBtn.
     */
    @Override
    protected void onViewPrepared() {
        super.onViewPrepared();

        Views.inject(this);

        selectAndPlaceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectAndPlaceButtonClickListener listener = getListenersHolder().getSelectAndPlaceButtonClickListener();
                if (listener != null) {
                    listener.selectAndPlaceButtonClicked();
                }
            }
        });
    }
}
