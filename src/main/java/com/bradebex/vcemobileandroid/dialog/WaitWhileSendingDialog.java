/*
 * The same blocking progress dialog with the sending message; its own TAG lets it be found
 * separately from the loading dialog.
 */
package com.bradebex.vcemobileandroid.dialog;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class WaitWhileSendingDialog extends WaitWhileLoadingDialog {

	public static final String TAG = WaitWhileSendingDialog.class.getName();

	@Override
	protected int getMessageResId() {
		return R.string.waitWhileSending;
	}

}
