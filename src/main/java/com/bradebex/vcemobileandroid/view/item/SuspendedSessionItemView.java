/*
 * Shows one suspended session as a checkable list row: a date and time line, a progress line, and
 * either a checkbox or an arrow. Which of the two appears depends on whether the owning ListView
 * is in multiple-choice mode. The Checkable methods all delegate to the checkbox, so the list's
 * checked state and the visible box stay in step. Views are injected in afterViews, and
 * setListView must run before the checkbox can be tapped, because the click handler forwards
 * through the stored list and position.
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

@EViewGroup(R.layout.view_suspended_session_item)
public class SuspendedSessionItemView extends RelativeLayout implements Checkable {

    private final ViewHolder viewHolder;

    /**
     * Both are set only by setListView; listView is null until then.
     */
    private ListView listView;
    private int position;

    public SuspendedSessionItemView(Context context) {
        super(context);
        viewHolder = new ViewHolder();
    }

    public SuspendedSessionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHolder = new ViewHolder();
    }

    public SuspendedSessionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewHolder = new ViewHolder();
    }

    /**
     * In a choice mode, ListView pushes its checked state into Checkable rows through this method;
     * it only updates the checkbox.
     */
    @Override
    public void setChecked(final boolean checked) {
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

    public void setSessionProgressVisible(final boolean visible) {
        viewHolder.sessionProgress.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setArrowIndicatorVisible(final boolean visible) {
        viewHolder.arrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSessionDateTimeText(int textId) {
        setSessionDateTimeText(getContext().getString(textId));
    }

    public void setSessionDateTimeText(CharSequence text) {
        viewHolder.sessionDateTime.setText(text);
    }

    /**
     * params are format arguments for the string resource, as in Context.getString(int,
     * Object...).
     */
    public void setSessionProgressText(int textId, Object... params) {
        setSessionProgressText(getContext().getString(textId, params));
    }

    public void setSessionProgressText(CharSequence text) {
        viewHolder.sessionProgress.setText(text);
    }

    /**
     * resId is a color resource id, not a color value; it is resolved through Resources.getColor
     * first.
     */
    public void setSessionDateTimeTextColor(int resId) {
        viewHolder.sessionDateTime.setTextColor(getContext().getResources().getColor(resId));
    }

    /**
     * Call this on every bind, since rows are reused: position is the row's index in the list, and
     * both visibilities are recomputed each time. Only CHOICE_MODE_MULTIPLE counts as edit mode;
     * single or no choice mode shows the arrow and hides the checkbox.
     */
    public void setListView(ListView listView, int position) {
        this.listView = listView;
        this.position = position;
        final boolean editMode = listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
        viewHolder.checkbox.setVisibility(editMode ? VISIBLE : GONE);
        viewHolder.arrow.setVisibility(editMode ? GONE : VISIBLE);
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
    }

    /**
     * Forwards a tap on the checkbox to the ListView as an item click at the stored position, with
     * a null view and id 0, so the list's own choice handling runs.
     */
    @Click(R.id.check)
    void checkboxClicked() {
        listView.performItemClick(null, position, 0);
    }

    static final class ViewHolder {

        @InjectView(R.id.check)
        CheckBox checkbox;

        @InjectView(R.id.arrow)
        ImageView arrow;

        @InjectView(R.id.sessionDateTime)
        TextView sessionDateTime;

        @InjectView(R.id.sessionProgress)
        TextView sessionProgress;
    }
}
