/*
 * Shows a point-and-shoot question by adding one button to the base question view. After the base
 * preparation, onViewPrepared injects the button and forwards each click to the holder's
 * PointAndShootButtonClickListener, looked up at click time. Unlike HotAreaQuestionView, there is
 * no bindView override, so nothing in this class changes the button's visibility.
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
import com.bradebex.vcemobileandroid.view.question.listener.PointAndShootButtonClickListener;

public class PointAndShootQuestionView extends QuestionView {

    @InjectView(R.id.pointAndShoot)
    Button pointAndShootBtn;


    public PointAndShootQuestionView(Context context) {
        super(context);
    }

    public PointAndShootQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PointAndShootQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_question_point_and_shoot;
    }

    @Override
    protected QuestionType[] getSupportedQuestionTypes() {
        return new QuestionType[]{QuestionType.PointAndShoot};
    }

    @Override
    protected void onViewPrepared() {
        super.onViewPrepared();
        Views.inject(this);

        pointAndShootBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener leaves the click without effect.
                PointAndShootButtonClickListener listener = getListenersHolder().getPointAndShootButtonClickListener();
                if (listener != null) {
                    listener.pointAndShootButtonClicked();
                }
            }
        });
    }

}
