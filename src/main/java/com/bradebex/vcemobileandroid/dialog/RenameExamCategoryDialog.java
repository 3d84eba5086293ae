/*
 * Renames an exam category folder within its parent directory, then has ExamFilesActivity rescan
 * its list. A CategoryDialogView is pre-filled with the current name and calls back into validate
 * as the text changes. The rename button is disabled for an empty name or one that clashes with
 * another entry. A clash is ignored when the new name matches the current one, compared
 * case-insensitively. The button can be reached only after the dialog is shown, so onShow stores
 * it and runs the first check.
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
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.view.dialog.CategoryDialogView;
import com.bradebex.vceexamsimulator.view.dialog.CategoryValidator;
import com.bradebex.vcemobileandroid.activity.ExamFilesActivity;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

import java.io.File;

@EFragment
public class RenameExamCategoryDialog extends DialogFragment implements OnShowListener, CategoryValidator {

	/**
	 * Kept as a field so onShow can fetch its positive button.
	 */
	private AlertDialog dialog;
	/**
	 * Shared by onCreateDialog, onShow and validate. Its button stays null until onShow runs.
	 */
	private final ViewHolder viewHolder = new ViewHolder();
	@FragmentArg
	ExamFile examCategory;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(true);

        viewHolder.renameExamCategoryDialogView = CategoryDialogView.create(getActivity());
		// Pre-filled with the current name, so the first check in onShow finds no clash and leaves
		// the button enabled.
		viewHolder.renameExamCategoryDialogView.setCategoryName(examCategory.getName());
		viewHolder.renameExamCategoryDialogView.setValidator(this);
		dialog = new AlertDialog.Builder(getActivity())
				.setCancelable(true)
                .setIcon(R.drawable.ic_exams_category)
                .setTitle(R.string.confirmationTitle_renameExamCategory)
                .setView(viewHolder.renameExamCategoryDialogView)
                .setPositiveButton(R.string.msgBoxButton_rename, new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						renameExamCategory(viewHolder.renameExamCategoryDialogView.getCategoryName());
						// Rescan the list of exam files in folder
						((ExamFilesActivity) getActivity()).updateExamFilesList();
					}
				})
                .setNegativeButton(R.string.msgBoxButton_cancel, null)
                .create();
		dialog.setOnShowListener(this);

		return dialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// Reads the button from the AlertDialog field; the interface parameter is not used.
		viewHolder.dialogPositiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
		updateUi(viewHolder.renameExamCategoryDialogView.getCategoryName());
	}

	@Override
	public void validate(String categoryName) {
		// Calls that arrive before onShow are skipped because there is no button yet.
		if (viewHolder.dialogPositiveButton != null)
			updateUi(categoryName);
	}

	private void updateUi(String categoryName) {
		boolean isCategoryNameEmpty = categoryName.length() == 0;
		// Checks for an entry with that name beside the category. For a category named Exams,
		// typing "Exams" or "exams" never warns, while typing the name of another existing folder,
		// such as "Other", does.
		boolean categoryWithSameNameAlreadyExists = !isCategoryNameEmpty &&
				new File(examCategory.getFile().getParent(), categoryName).exists() &&
				!categoryName.equalsIgnoreCase(examCategory.getName());
		viewHolder.renameExamCategoryDialogView.setCategoryExistsWarningVisibility(categoryWithSameNameAlreadyExists);
		viewHolder.dialogPositiveButton.setEnabled(!isCategoryNameEmpty && !categoryWithSameNameAlreadyExists);
	}

	private void renameExamCategory(String categoryName) {
		// renameTo returns false when the rename fails. Only then is the long toast shown; the
		// list is rescanned in either case.
		if (!examCategory.getFile().renameTo(new File(examCategory.getFile().getParent(), categoryName))) {
			Toast.makeText(getActivity(), R.string.notification_examCategoryNotRenamed, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Groups the dialog's view and its positive button so the callbacks can share them.
	 */
	private static class ViewHolder {
		CategoryDialogView renameExamCategoryDialogView;
		Button dialogPositiveButton;
	}
}
