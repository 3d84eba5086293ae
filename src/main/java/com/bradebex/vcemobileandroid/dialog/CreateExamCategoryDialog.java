/*
 * Asks for a new category name and creates a folder with that name inside the current exam-files
 * directory, then has ExamFilesActivity rescan its list. A CategoryDialogView supplies the text
 * field and calls back into validate. The create button is enabled only while the name is
 * non-empty and no file of that name exists there. The button can be reached only after the dialog
 * is shown, so onShow stores it and runs the first check.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.dialog.CategoryDialogView;
import com.bradebex.vceexamsimulator.view.dialog.CategoryValidator;
import com.bradebex.vcemobileandroid.activity.ExamFilesActivity;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

import java.io.File;

@EFragment
public class CreateExamCategoryDialog extends DialogFragment implements OnShowListener, CategoryValidator {

    @FragmentArg
    ExamFile currentExamFilesDir;
	/**
	 * Kept as a field so onShow can fetch its positive button.
	 */
	private AlertDialog dialog;
	/**
	 * Shared by onCreateDialog, onShow and validate. Its button stays null until onShow runs.
	 */
	private final ViewHolder viewHolder = new ViewHolder();

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(true);

        viewHolder.createExamCategoryDialogView = CategoryDialogView.create(getActivity());
		// This fragment is the view's CategoryValidator, so name changes reach validate below.
		viewHolder.createExamCategoryDialogView.setValidator(this);
		dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setIcon(R.drawable.ic_exams_category)
                .setTitle(R.string.confirmationTitle_createExamCategory)
                .setView(viewHolder.createExamCategoryDialogView)
                .setPositiveButton(R.string.msgBoxButton_create, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						createExamCategory(viewHolder.createExamCategoryDialogView.getCategoryName());
						// Rescan the list of exam files in folder
						((ExamFilesActivity) getActivity()).updateExamFilesList();
					}
				})
                .setNegativeButton(R.string.msgBoxButton_cancel, null)
                .create();
		// An AlertDialog's buttons exist only once it is shown, hence the show listener.
		dialog.setOnShowListener(this);

		return dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Uses the AlertDialog field, because the DialogInterface parameter has no getButton.
		viewHolder.dialogPositiveButton = this.dialog.getButton(Dialog.BUTTON_POSITIVE);
		updateUi(viewHolder.createExamCategoryDialogView.getCategoryName());
	}

	@Override
	public void validate(String categoryName) {
		// Calls that arrive before onShow are skipped because there is no button yet. onShow then
		// checks the current name once.
		if (viewHolder.dialogPositiveButton != null)
			updateUi(categoryName);
	}

	private void updateUi(String categoryName) {
		// For example: an empty name disables the button with no warning. A name matching an
		// existing entry shows the warning and disables it. Any other name enables it.
		boolean isCategoryNameEmpty = categoryName.length() == 0;
		boolean categoryWithSameNameAlreadyExists = !isCategoryNameEmpty && new File(currentExamFilesDir.getFile(), categoryName).exists();
		viewHolder.createExamCategoryDialogView.setCategoryExistsWarningVisibility(categoryWithSameNameAlreadyExists);
		viewHolder.dialogPositiveButton.setEnabled(!isCategoryNameEmpty && !categoryWithSameNameAlreadyExists);
	}

	private void createExamCategory(String categoryName) {
		// The name is resolved against the current directory, so a name containing a separator
		// such as "a/b" refers to a nested path.
		File categoryFolder = new File(currentExamFilesDir.getFile(), categoryName);
		// mkdirs also creates any missing intermediate folders of that path.
		categoryFolder.mkdirs();
	}

	
	/**
	 * Groups the dialog's view and its positive button so the callbacks can share them.
	 */
	private static class ViewHolder {
		CategoryDialogView createExamCategoryDialogView;
		Button dialogPositiveButton;
	}
}
