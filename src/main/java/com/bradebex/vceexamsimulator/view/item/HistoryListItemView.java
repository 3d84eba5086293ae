/*
 * Row for session history, showing a date, a session name and a pass or fail result. The result
 * compares the session's correct share with the report's passing score for that session id.
 * Selection mode shows the check box and hides the details view.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;

import com.bradebex.vceexamsimulator.R;
import com.valrivio.view.list.CheckableListItem;

import unnamed.ExamReport;
import unnamed.Session;

public class HistoryListItemView extends BaseListItemView implements Checkable, CheckableListItem {
    private final HistoryViewHolder holder = new HistoryViewHolder();

    public static HistoryListItemView create(Context context) {
        HistoryListItemView view = new HistoryListItemView(context);
        view.setUp();
        return view;
    }

    private HistoryListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_history_list_item;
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

    public void bind(CharSequence date, Session session, ExamReport report, boolean selectionMode) {
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);

        holder.title.setText(date);
        holder.subtitle.setText(session.getName());

        int questionCount = session.getQuestionCount();
        // The float cast keeps the fraction before scaling. For example, 7 correct out of 9 gives
        // 77.78, which rounds to 78.
        int correctPercent = Math.round((float) report.getStatistics().getCorrectCount(session) / questionCount * 100);
        // The passing score's value is divided by 10 before the compare. For example, a value of
        // 700 needs 70, so 78 passes and 69 fails.
        boolean passed = correctPercent >= report.getPassingScores().getPassingScore(session.getId()).getValue() / 10;
        holder.result.setText(passed ? R.string.view_historyListItem_passed : R.string.view_historyListItem_failed);
        // The same passed flag picks both the string and the color resource, so the text and color
        // always agree.
        holder.result.setTextColor(getResources().getColor(passed ? R.color.history_passed : R.color.history_failed));

        holder.details.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
    }
}
