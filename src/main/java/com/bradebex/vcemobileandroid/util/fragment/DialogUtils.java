package com.bradebex.vcemobileandroid.util.fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public final class DialogUtils {

    /**
     * Dismisses the dialog shown under the tag, if any; also after the activity's state was saved.
     */
    public static void hide(FragmentManager fragmentManager, String tag) {
        DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private DialogUtils() {
    }
}
