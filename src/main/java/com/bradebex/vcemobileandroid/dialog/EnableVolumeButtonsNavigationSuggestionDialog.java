/*
 * Offers to let the volume keys move between questions. On "yes", it points the activity's volume
 * keys at the media stream and stores the choice as a boolean preference; "no" changes nothing.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.annotations.EFragment;

@EFragment
public class EnableVolumeButtonsNavigationSuggestionDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.confirmationTitle_enableNavigationViaVolumeButtons)
				.setMessage(R.string.confirmationText_enableNavigationViaVolumeButtons)
				.setPositiveButton(R.string.msgBoxButton_yes, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Takes effect at once for the current activity. The stored preference
						// carries the choice beyond it.
						getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
						// Saved through the shared Preferences instance under
						// NavigationBetweenQuestionsByVolumeButtons.
						Preferences.getInstance().setBoolPreference(getActivity(), PreferenceOption.NavigationBetweenQuestionsByVolumeButtons, true);
					}
				})
				.setNegativeButton(R.string.msgBoxButton_no, null)
				.create();
	}

}
