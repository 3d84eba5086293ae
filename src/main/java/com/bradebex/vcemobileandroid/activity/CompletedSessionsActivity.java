/*
 * Lists the finished sessions of one exam and lets the user open one for review, or select several
 * and delete them. updateSessionList loads the sessions from the session DAO and closes the screen
 * once none are left. A long press starts an action mode: it switches the list to multiple choice
 * and replays the press as a click, so the pressed row starts checked. While the mode is open,
 * clicks only refresh its menu. Delete opens a confirmation dialog, whose onSessionsDeleted
 * callback reloads the list and ends the mode.
 */
package com.bradebex.vcemobileandroid.activity;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.CompletedSessionsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.dialog.DeleteSessionsConfirmationDialog;
import com.bradebex.vcemobileandroid.dialog.DeleteSessionsConfirmationDialog_;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * History of an exam: the counterpart of {@link SuspendedSessionsActivity} for finished sessions.
 */
@EActivity(R.layout.activity_completed_sessions)
public class CompletedSessionsActivity extends BaseActivity implements ActionMode.Callback, DeleteSessionsConfirmationDialog.OnSessionsDeletedListener {

	/** Request code whose result makes {@link ExamModesActivity} refresh its lists. */
	private static final int REQUEST_CODE = 1;

	/**
	 * Both values are put into the intent by launchForResult; exam supplies the subtitle, and
	 * examRecord selects whose sessions are listed and is passed on to the review screen.
	 */
	@Extra
	Exam exam;
	@Extra
	ExamRecord examRecord;

	@ViewById(R.id.completedSessions)
	ListView completedSessionsListView;
	/** Displayed action mode */
	private ActionMode actionMode;

	public static void launchForResult(Activity activity, Exam exam, ExamRecord examRecord) {
		CompletedSessionsActivity_.intent(activity).exam(exam).examRecord(examRecord).startForResult(REQUEST_CODE);
	}

	@AfterViews
	void afterViews() {
		// @AfterViews runs after the layout is injected, so completedSessionsListView is set
		// before updateSessionList uses it.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.completedPassages_title);
		getSupportActionBar().setSubtitle(exam.getDisplayName());
		updateSessionList();
	}

	@OptionsItem(android.R.id.home)
	void homeItemClicked() {
		finish();
	}

	@ItemClick(R.id.completedSessions)
	void completedSessionsItemClicked(CompletedSessionsAdapter.ItemWrapper wrapper) {
		// In multiple-choice mode the ListView has already toggled the row's check state by now;
		// invalidate re-runs onPrepareActionMode so the delete item follows the new selection.
		if (actionMode != null) {
			actionMode.invalidate();
		} else {
			ExamResultsModeReviewActivity_.intent(this)
					.exam(exam)
					.examRecord(examRecord)
					.sessionRecord(wrapper.getSessionRecord())
					.showAsCompletedSessionResults(true)
					.start();
		}
	}

	@ItemLongClick(R.id.completedSessions)
	void completedSessionsItemLongClicked(int position) {
		// A long press while a mode is already open is ignored, so no second mode is stacked.
		if (actionMode == null) {
			// Order matters: the list must be in multiple choice before performItemClick so the
			// synthetic click checks the row, and actionMode must already be set so that click is
			// routed to invalidate instead of opening the review.
			enableSessionsSelectingMode(true);
			actionMode = this.startActionMode(this);
			completedSessionsListView.performItemClick(null, position, 0);
		}
	}

	private void updateSessionList() {
		List<SessionRecord> sessionRecords = getDatabaseHelper().getSessionDao().getExamCompletedSessions(examRecord);
		// An empty result finishes the screen, and this also happens after the last sessions were
		// deleted through onSessionsDeleted.
		if (sessionRecords.isEmpty()) {
			finish();
		} else {
			// Each reload sets a fresh adapter; clearChoices drops check states that would
			// otherwise refer to positions in the old list.
			completedSessionsListView.setAdapter(new CompletedSessionsAdapter(this, sessionRecords, false));
			completedSessionsListView.clearChoices();
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.sessions_context_menu, menu);
		// The mode bar copies the action bar's title and exam-name subtitle, so the heading stays
		// visible while selecting.
		actionMode.setTitle(getSupportActionBar().getTitle());
		actionMode.setSubtitle(getSupportActionBar().getSubtitle());
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// The checked sessions are recounted on every prepare; with zero rows checked, delete is
		// disabled.
		menu.findItem(R.id.delete).setEnabled(!getCheckedSessions().isEmpty());
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		// Only the delete item is handled here; false is returned for any other item.
		if (menuItem.getItemId() != R.id.delete) {
			return false;
		}
		List<SessionRecord> checkedSessions = getCheckedSessions();
		// The dialog gets the checked records as an array and does the deletion itself; the action
		// mode stays open until it calls onSessionsDeleted.
		DeleteSessionsConfirmationDialog_.builder()
				.sessions(checkedSessions.toArray(new SessionRecord[checkedSessions.size()]))
				.build().show(getSupportFragmentManager(), null);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// Runs both when the user closes the mode and after actionMode.finish() in
		// onSessionsDeleted; clearing the field lets the next long press start a new mode.
		enableSessionsSelectingMode(false);
		this.actionMode = null;
	}

	@Override
	public void onSessionsDeleted() {
		// The list is reloaded before the mode is ended, so when nothing is left the activity is
		// already finishing by then.
		updateSessionList();
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	private void enableSessionsSelectingMode(boolean enable) {
		// notifyDataSetChanged redraws the rows so they match the new choice mode.
		completedSessionsListView.setChoiceMode(enable ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		((BaseAdapter) completedSessionsListView.getAdapter()).notifyDataSetChanged();
		// Checks are cleared only when leaving the mode; on entering, the list has no checks
		// because updateSessionList already cleared them.
		if (!enable) {
			completedSessionsListView.clearChoices();
		}
	}

	private List<SessionRecord> getCheckedSessions() {
		List<SessionRecord> result = new ArrayList<SessionRecord>();
		// Positions missing from the sparse array read as false. For example, with rows 0 and 2 of
		// 3 checked, the result holds the sessions of items 0 and 2 in list order.
		SparseBooleanArray checkedItems = completedSessionsListView.getCheckedItemPositions();
		CompletedSessionsAdapter adapter = (CompletedSessionsAdapter) completedSessionsListView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (checkedItems.get(i)) {
				result.add(adapter.getItem(i).getSessionRecord());
			}
		}
		return result;
	}
}
