/*
 * Confirms, then deletes the exam files passed as a fragment argument. Deletion goes through one
 * shared database helper. A toast follows, then ExamFilesActivity rescans its list.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.ExamFilesActivity;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

@EFragment
public class DeleteExamFilesConfirmationDialog extends DialogFragment {

    /**
     * Supplied through the fragment's arguments. Each entry's delete receives the same helper.
     */
    @FragmentArg
    ExamFile[] examFiles;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Neither cancelable flag is set here, so the DialogFragment's default applies.
        return new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.confirmationTitle_deleteFiles)
                .setMessage(R.string.confirmationText_deleteFiles)
                .setPositiveButton(R.string.msgBoxButton_yes, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion finishes synchronously before the toast and the rescan, so the
                        // rescanned list no longer shows the deleted files.
                        deleteExamFiles();
                        Toast.makeText(getActivity(), R.string.notification_filesDeleted, Toast.LENGTH_SHORT).show();
                        // Rescan the list of exam files in folder
                        ((ExamFilesActivity) getActivity()).updateExamFilesList();
                    }
                })
                .setNegativeButton(R.string.msgBoxButton_no, null)
                .create();
    }

    private void deleteExamFiles() {
        // Acquired once for the whole loop and released after it.
        DatabaseHelper databaseHelper = ((VceMobileApplication) getActivity().getApplication())
                .getDatabaseHelperInstanceHolder()
                .acquire(getActivity());
        // With an empty array nothing is deleted, yet the toast and rescan still happen.
        for (ExamFile examFile : examFiles) {
            examFile.delete(databaseHelper);
        }
        ((VceMobileApplication) getActivity().getApplication())
                .getDatabaseHelperInstanceHolder()
                .release();
    }
}
