/*
 * A checkable list row for a completed session, showing its date and time, its score and its count
 * of incorrect questions. The subviews live in a ViewHolder that ButterKnife fills when afterViews
 * runs, so every method here needs that injection first. Checked state is held only by the row's
 * CheckBox. setListView ties the row to a ListView and a position, so that a checkbox click is
 * reported to that list as an item click.
 */
package com.bradebex.vcemobileandroid.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_completed_session_item)
public class CompletedSessionItemView extends RelativeLayout implements Checkable {
    /**
     * Created up front; its fields stay null until afterViews injects them.
     */
    private final ViewHolder viewHolder = new ViewHolder();
    private ListView listView;
    private int position;

    public CompletedSessionItemView(Context context) {
        super(context);
    }

    public CompletedSessionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompletedSessionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Being Checkable lets a ListView in multiple choice mode drive this row. The state is read
     * from and written to the CheckBox only.
     */
    @Override
    public void setChecked(boolean checked) {
        viewHolder.checkbox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return viewHolder.checkbox.isChecked();
    }

    @Override
    public void toggle() {
        viewHolder.checkbox.toggle();
    }

    public void setArrowIndicatorVisible(boolean visible) {
        viewHolder.arrowIndicator.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setScoreVisible(boolean visible) {
        viewHolder.score.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIncorrectQuestionCountVisible(boolean visible) {
        viewHolder.incorrectQuestionCount.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSessionDateTimeText(int textResId) {
        setSessionDateTimeText(getContext().getString(textResId));
    }

    public void setSessionDateTimeText(CharSequence text) {
        viewHolder.sessionDateTime.setText(text);
    }

    public void setSessionDateTimeTextColor(int colorResId) {
        viewHolder.sessionDateTime.setTextColor(getContext().getResources().getColor(colorResId));
    }

    public void setScore(int score) {
        viewHolder.score.setText(getContext().getString(R.string.completedPassages_score, score));
    }

    /**
     * The format receives the incorrect count first and the total second, the reverse of this
     * method's parameter order.
     */
    public void setIncorrectQuestionCount(int questionCount, int incorrectQuestionCount) {
        viewHolder.incorrectQuestionCount.setText(getContext().getString(R.string.completedPassages_incorrect,
                incorrectQuestionCount, questionCount));
    }

    /**
     * Must run before the checkbox can be clicked, because checkboxClicked uses listView and
     * position. In multiple choice mode the checkbox shows and the arrow hides; in any other mode
     * it is the reverse.
     */
    public void setListView(ListView listView, int position) {
        this.listView = listView;
        this.position = position;

        boolean isMultiChoiceMode = (listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE);
        viewHolder.checkbox.setVisibility((isMultiChoiceMode) ? VISIBLE : GONE);
        viewHolder.arrowIndicator.setVisibility((isMultiChoiceMode) ? GONE : VISIBLE);
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    /**
     * Forwards the click to the list as a click at this row's position, with a null view and id 0,
     * so selection stays under the ListView's control.
     */
    @Click(R.id.check)
    void checkboxClicked() {
        listView.performItemClick(null, position, 0);
    }

    static final class ViewHolder {
        @InjectView(R.id.check)
        CheckBox checkbox;
        @InjectView(R.id.arrow)
        ImageView arrowIndicator;
        @InjectView(R.id.sessionDateTime)
        TextView sessionDateTime;
        @InjectView(R.id.score)
        TextView score;
        @InjectView(R.id.incorrectQuestionCount)
        TextView incorrectQuestionCount;
    }
}
