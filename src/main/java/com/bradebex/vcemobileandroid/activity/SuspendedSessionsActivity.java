package com.bradebex.vcemobileandroid.activity;

import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.SuspendedSessionsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.dialog.ContinueSuspendedSessionConfirmationDialog_;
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

@EActivity(R.layout.activity_suspended_sessions)
public class SuspendedSessionsActivity extends BaseActivity implements ActionMode.Callback, DeleteSessionsConfirmationDialog.OnSessionsDeletedListener {

	@Extra
	Exam exam;
	@Extra
	ExamRecord examRecord;

	@ViewById(R.id.suspendedSessions)
	ListView suspendedSessionsListView;
	/** Displayed action mode */
	private ActionMode actionMode;

	@AfterViews
	void afterViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.uncompletedPassages_title);
		getSupportActionBar().setSubtitle(exam.getDisplayName());
		updateSessionList();
	}

	@OptionsItem(android.R.id.home)
	void homeItemClicked() {
		finish();
	}

	@ItemClick(R.id.suspendedSessions)
	void suspendedSessionsItemClicked(SuspendedSessionsAdapter.ItemWrapper wrapper) {
		// if action mode is enabled then invalidate this mode (it will allow to automatically notify about selected item)
		if (actionMode != null) {
			// In choice mode the click has already toggled the row's check. Invalidating re-runs
			// onPrepareActionMode so the Delete item follows the new selection.
			actionMode.invalidate();
		} else {
			// else show continue session dialog
			SessionRecord sessionRecord = wrapper.getSessionRecord();
			ContinueSuspendedSessionConfirmationDialog_.builder()
					.exam(exam)
					.examRecord(examRecord)
					.sessionRecord(sessionRecord)
					.build().show(getSupportFragmentManager(), null);
		}
	}

	@ItemLongClick(R.id.suspendedSessions)
	void suspendedSessionsItemLongClicked(int position) {
		// A long click only starts selection mode once and is ignored while it is active. Order
		// matters here. Choice mode is enabled first so the simulated click checks the row.
		// actionMode is assigned before that click, so the click invalidates the mode instead of
		// opening the continue dialog.
		if (actionMode == null) {
			// enabling sessions selecting mode
			enableSessionsSelectingMode(true);
			// launching sessions context action mode
			actionMode = this.startActionMode(this);
			// checking item that was long clicked
			suspendedSessionsListView.performItemClick(null, position, 0);
		}
	}

	/**
	 * Updates sessions list
	 */
	private void updateSessionList() {
		// An empty result closes the screen. This also happens after the last suspended sessions
		// are deleted.
		List<SessionRecord> sessionRecords = getDatabaseHelper().getSessionDao().getExamSuspendedSessions(examRecord);
		// if session records are empty then return to previous activity
		if (sessionRecords.isEmpty()) {
			finish();
		} else {
			// update sessions list
			suspendedSessionsListView.setAdapter(new SuspendedSessionsAdapter(this, getDatabaseHelper(), sessionRecords, false));
			// The new adapter starts with no checked rows, so old positions cannot point at
			// different sessions.
			suspendedSessionsListView.clearChoices();
		}
	}

	@Override
	public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		actionMode.getMenuInflater().inflate(R.menu.sessions_context_menu, menu);
		// The action mode repeats the activity's title and exam subtitle.
		actionMode.setTitle(getSupportActionBar().getTitle());
		actionMode.setSubtitle(getSupportActionBar().getSubtitle());
		return true;
	}

	/**
	 * Delete is disabled while nothing is checked, so the confirmation dialog is never shown for
	 * an empty selection.
	 */
	@Override
	public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		// update "Delete" menu item state
		menu.findItem(R.id.delete).setEnabled(!getCheckedSessions().isEmpty());
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		boolean processed = false;
		// Reads the selection at the moment of the click.
		List<SessionRecord> checkedSessions = getCheckedSessions();
		if (menuItem.getItemId() == R.id.delete) {
			// showing sessions delete confirmation dialog
			DeleteSessionsConfirmationDialog_.builder()
					.sessions(checkedSessions.toArray(new SessionRecord[checkedSessions.size()]))
					.build().show(getSupportFragmentManager(), null);
			// Returns false for any other item, leaving it unhandled.
			processed = true;
		}
		return processed;
	}

	@Override
	public void onDestroyActionMode(ActionMode actionMode) {
		// disable action mode
		enableSessionsSelectingMode(false);
		// Clearing the field lets the next long click start a new mode. It also sends plain clicks
		// back to the continue dialog.
		this.actionMode = null;
	}

	@Override
	public void onSessionsDeleted() {
		// The list is reloaded before the mode is closed. If no sessions remain, the activity
		// finishes. Closing the mode calls onDestroyActionMode, which turns choice mode off.
		updateSessionList();
		if (actionMode != null) {
			actionMode.finish();
		}
	}

	/**
	 * Enables or disables sessions selecting mode (choice mode) for sessions list view
	 *
	 * @param enable flag that indicates whether sessions choice mode must be enabled or disabled
	 */
	private void enableSessionsSelectingMode(boolean enable) {
		// enabling or disabling check boxes for list items if needed
		suspendedSessionsListView.setChoiceMode(enable ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
		((BaseAdapter) suspendedSessionsListView.getAdapter()).notifyDataSetChanged();
		// clearing all checked items
		if (!enable) {
			// Any later selection mode starts with nothing checked.
			suspendedSessionsListView.clearChoices();
		}
	}

	/**
	 * Walks every adapter position and keeps the sessions whose position is checked. The result is
	 * an empty list when no row is checked.
	 */
	private List<SessionRecord> getCheckedSessions() {
		List<SessionRecord> result = new ArrayList<SessionRecord>();
		SparseBooleanArray checkedItems = suspendedSessionsListView.getCheckedItemPositions();
		SuspendedSessionsAdapter adapter = (SuspendedSessionsAdapter) suspendedSessionsListView.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (checkedItems.get(i)) {
				SuspendedSessionsAdapter.ItemWrapper wrapper = adapter.getItem(i);
				result.add(wrapper.getSessionRecord());
			}
		}
		return result;
	}
}
