/*
 * Shows a hot-area question by adding one button to the base question view. onViewPrepared injects
 * the button and routes its clicks to whatever HotAreaButtonClickListener the listeners holder has
 * at click time. bindView shows the button only when the HotAreaQuestion has a non-empty task
 * image.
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
import com.bradebex.vcemobileandroid.reader.question.HotAreaQuestion;
import com.bradebex.vcemobileandroid.view.question.listener.HotAreaButtonClickListener;

public class HotAreaQuestionView extends QuestionView {

    @InjectView(R.id.hotArea)
    Button hotAreaBtn;

    public HotAreaQuestionView(Context context) {
        super(context);
    }

    public HotAreaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotAreaQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_question_hot_area;
    }

    @Override
    protected QuestionType[] getSupportedQuestionTypes() {
        return new QuestionType[]{QuestionType.HotArea};
    }

    @Override
    protected void onViewPrepared() {
        super.onViewPrepared();
        Views.inject(this);

        hotAreaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the click does nothing.
                HotAreaButtonClickListener listener = getListenersHolder().getHotAreaButtonClickListener();
                if (listener != null) {
                    listener.hotAreaButtonClicked();
                }
            }
        });
    }

    @Override
    protected void bindView() {
        super.bindView();

        // Visibility is set both ways on every bind: an empty task image gives GONE and anything
        // else gives VISIBLE. So binding a question without an image hides a button that an
        // earlier bind showed.
        hotAreaBtn.setVisibility(((HotAreaQuestion) getQuestion()).getTaskImage().isEmpty()
                ? GONE
                : VISIBLE);
    }
}
