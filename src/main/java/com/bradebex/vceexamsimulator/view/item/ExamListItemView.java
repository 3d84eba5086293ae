/*
 * Row for an exam list, showing the title and size and a more button that opens a popup menu. The
 * menu's actions act on the exam from the latest bind call, and each one goes to Navigator. In
 * selection mode the more button gives way to a check box that holds the checked state.
 */
package com.bradebex.vceexamsimulator.view.item;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.app.Navigator;
import com.valrivio.view.list.CheckableListItem;

import unnamed.CompletedSessionsAction;
import unnamed.Exam;
import unnamed.FormatUtils;
import unnamed.PopupMenuHelper;
import unnamed.QuickStartAction;
import unnamed.SuspendedSessionsAction;
import unnamed.ViewUtils;

public class ExamListItemView extends BaseListItemView implements Checkable, CheckableListItem {
    /**
     * Set by bind and read by onMenuItemSelected. It stays null until the first bind, so the
     * actions take whatever exam was bound last.
     */
    private Exam exam;
    private PopupMenuHelper popupMenu;
    private final ExamViewHolder holder = new ExamViewHolder();

    public static ExamListItemView create(Context context) {
        ExamListItemView view = new ExamListItemView(context);
        view.setUp();
        return view;
    }

    private ExamListItemView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_exam_list_item;
    }

    @Override
    protected Object getViewHolder() {
        return holder;
    }

    @Override
    protected void initViews() {
        // Runs before initListeners in setUp, so popupMenu exists by the time the more button's
        // click listener can call showMenu.
        setUpMenu();
    }

    private void showMenu(View view) {
        popupMenu.show();
    }

    @Override
    protected void initListeners() {
        holder.moreButton.setOnClickListener(this::showMenu);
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

    public void bind(Exam exam, boolean selectionMode) {
        this.exam = exam;

        holder.title.setText(exam.getTitle());
        // Sizes of 0 or less hide the size view, though its text is still set from the same value.
        ViewUtils.setVisible(holder.size, exam.getSize() > 0);
        holder.size.setText(FormatUtils.formatSize(exam.getSize()));
        // The more button and the check box are never visible together: selection mode shows only
        // the check box, and normal mode shows only the button.
        holder.moreButton.setVisibility(selectionMode ? View.GONE : View.VISIBLE);
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    private void setUpMenu() {
        popupMenu = new PopupMenuHelper(getContext(), holder.moreButton);
        popupMenu.setForceShowIcon(true);
        popupMenu.inflate(R.menu.popup_exam_list_item);
        popupMenu.setOnItemSelectedListener(this::onMenuItemSelected);
    }

    private boolean onMenuItemSelected(MenuItem item) {
        Object action;
        // Ids not listed return false, leaving the item unhandled. Each listed id builds its
        // action for the current exam and navigates.
        switch (item.getItemId()) {
            case R.id.quickStart:
                action = new QuickStartAction(exam);
                break;
            case R.id.suspendedSessions:
                action = new SuspendedSessionsAction(exam);
                break;
            case R.id.completedSessions:
                action = new CompletedSessionsAction(exam);
                break;
            default:
                return false;
        }
        Navigator.navigate(action);
        return true;
    }
}
