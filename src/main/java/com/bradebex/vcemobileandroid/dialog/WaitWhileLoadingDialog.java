/*
 * Non-cancelable, indeterminate progress dialog; subclasses pick the message by overriding
 * getMessageResId.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class WaitWhileLoadingDialog extends DialogFragment {

	public static final String TAG = WaitWhileLoadingDialog.class.getName();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set on the fragment, so neither Back nor a tap outside closes the dialog; only an
		// explicit dismiss removes it.
		setCancelable(false);
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setIndeterminate(true);
		dialog.setMessage(getString(getMessageResId()));
		return dialog;
	}

	protected int getMessageResId() {
		return R.string.waitWhileLoading;
	}

}
