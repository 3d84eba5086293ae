/*
 * Row for a session list, showing the session name and how much of it has been answered as a whole
 * percent. Selection mode shows the check box and hides the divider, and the check box holds the
 * checked state.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.bradebex.vceexamsimulator.R;
import com.valrivio.view.list.CheckableListItem;

import unnamed.ExamReport;
import unnamed.Session;

public class SessionListItemView extends BaseListItemView implements Checkable, CheckableListItem {
    private final SessionViewHolder holder = new SessionViewHolder();

    public static SessionListItemView create(Context context) {
        SessionListItemView view = new SessionListItemView(context);
        view.setUp();
        return view;
    }

    private SessionListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_session_list_item;
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void setChecked(boolean checked) {
        holder.checkBox.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return holder.checkBox.isChecked();
    }

    @Override
    public void toggle() {
        holder.checkBox.toggle();
    }

    @Override
    public View getCheckBox() {
        return holder.checkBox;
    }

    public void bind(ExamReport examReport, Session session, boolean selectionMode) {
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        holder.title.setText(session.getName());

        // The float cast avoids integer division. For example, 3 answered of 8 gives 37.5, which
        // rounds to 38. With zero questions the division gives NaN or infinity, which Math.round
        // turns into 0 or Integer.MAX_VALUE.
        int progressPercent = Math.round((float) examReport.getStatistics().getAnsweredCount(session) / session.getQuestionCount() * 100);
        holder.progress.setText(getContext().getString(R.string.view_sessionListItem_sessionProgress, progressPercent));
        // The divider's visibility is the opposite of the check box's.
        holder.divider.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
    }
}
