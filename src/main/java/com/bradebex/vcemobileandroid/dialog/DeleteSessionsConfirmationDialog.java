/*
 * Confirms deletion of one or more exam sessions and removes them through the session DAO in one
 * batch. Afterwards it notifies the host if the host implements OnSessionsDeletedListener. The
 * title and message switch between singular and plural wording by how many sessions were passed.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

import java.util.concurrent.Callable;

@EFragment
public class DeleteSessionsConfirmationDialog extends DialogFragment {

	/**
	 * Supplied through the fragment's arguments. Its length decides the singular or plural
	 * wording.
	 */
	@FragmentArg
	SessionRecord[] sessions;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(getDialogTitle())
				.setMessage(getDialogMessage())
				.setPositiveButton(R.string.msgBoxButton_yes, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						deleteSessions();
						// The callback is optional: hosts that do not implement the interface are
						// simply not notified.
						if (getActivity() instanceof OnSessionsDeletedListener) {
							((OnSessionsDeletedListener) getActivity()).onSessionsDeleted();
						}
					}
				})
				.setNegativeButton(R.string.msgBoxButton_cancel, null)
				.create();
	}

	/**
	 * Returns a string resource id. For one session it picks the singular title; for three, or for
	 * zero, it picks the plural one.
	 */
	private int getDialogTitle() {
		return isSingleSessionMode() ? R.string.confirmationTitle_deletePassage : R.string.confirmationTitle_deletePassages;
	}

	private int getDialogMessage() {
		return isSingleSessionMode() ? R.string.confirmationText_deletePassage : R.string.confirmationText_deletePassages;
	}

	private boolean isSingleSessionMode() {
		return sessions.length == 1;
	}

	private void deleteSessions() {
		final DatabaseHelper databaseHelper = ((VceMobileApplication) getActivity().getApplication())
				.getDatabaseHelperInstanceHolder()
				.acquire(getActivity());
		// All deletions go through a single callBatchTasks call on the session DAO. The helper is
		// passed to each delete along with the record.
		databaseHelper.getSessionDao().callBatchTasks(new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				for (SessionRecord session : sessions) {
					databaseHelper.getSessionDao().delete(databaseHelper, session);
				}
				return null;
			}
		});
		((VceMobileApplication) getActivity().getApplication())
				.getDatabaseHelperInstanceHolder()
				.release();
	}

	/**
	 * Implemented by a host activity that must react after sessions have been removed, for example
	 * by reloading its list.
	 */
	public static interface OnSessionsDeletedListener {
		void onSessionsDeleted();
	}
}
