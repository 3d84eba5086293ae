/*
 * Builds a cancelable yes/no alert that, when confirmed, asks the hosting QuestionActivity to
 * cancel the running exam; "no" only dismisses it.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.QuestionActivity;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class CancelExamConfirmationDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The fragment's flag is set as well as the builder's, because a DialogFragment applies
		// its own cancelable setting to the dialog it hosts.
		setCancelable(true);
		return new AlertDialog.Builder(getActivity())
				.setCancelable(true)
				.setIcon(R.drawable.ic_launcher)
				.setTitle(R.string.confirmationTitle_cancelExam)
				.setMessage(R.string.confirmationText_cancelExam)
				.setPositiveButton(R.string.msgBoxButton_yes, new OnClickListener() {
					// The host activity must be a QuestionActivity; the cast is checked only when
					// the button is tapped.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((QuestionActivity) getActivity()).cancelExam();
					}
				})
				.setNegativeButton(R.string.msgBoxButton_no, null)
				.create();
	}

}
