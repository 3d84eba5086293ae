/*
 * Loader callbacks that turn an exam file into an exam and its database record and pass the result
 * to a listener. The activity and listener are fixed at construction. onCreateLoader reads the
 * exam file from the argument bundle and creates a LoadExamTask bound to the activity. Finishing
 * or resetting the loader hides the wait dialog, and only finishing calls the listener.
 */
package com.bradebex.vcemobileandroid.loader.callback;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Pair;

import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.loader.task.LoadExamTask;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.util.fragment.DialogUtils;

public class LoadExamTaskLoaderCallbacks implements LoaderManager.LoaderCallbacks<Pair<Exam, ExamRecord>> {

	public static final String EXTRA_EXAM_FILE = "exam_file";

	private final BaseActivity activity;
	private final LoadExamCompletedListener loadExamCompletedListener;

	public LoadExamTaskLoaderCallbacks(BaseActivity activity, LoadExamCompletedListener loadExamCompletedListener) {
		this.activity = activity;
		this.loadExamCompletedListener = loadExamCompletedListener;
	}

	@Override
	public Loader<Pair<Exam, ExamRecord>> onCreateLoader(int id, Bundle args) {
		// A null bundle, or one without the exam file key, throws IllegalArgumentException. The
		// loader id is not used.
		if (args == null) {
			throw new IllegalArgumentException("Arguments bundle cannot be null.");
		} else if (!args.containsKey(EXTRA_EXAM_FILE)) {
			throw new IllegalArgumentException(String.format("Arguments bundle doesn't contain needed `%s` value.", EXTRA_EXAM_FILE));
		}
		ExamFile examFile = args.getParcelable(EXTRA_EXAM_FILE);
		return new LoadExamTask(activity, examFile);
	}

	@Override
	public void onLoadFinished(Loader<Pair<Exam, ExamRecord>> loader, Pair<Exam, ExamRecord> examData) {
		hideDialog();
		// examData is null when LoadExamTask found no reader or a case-study file, and it is
		// passed on unchanged.
		loadExamCompletedListener.loadExamCompleted(examData);
	}

	@Override
	public void onLoaderReset(Loader<Pair<Exam, ExamRecord>> loader) {
		hideDialog();
	}

	/**
	 * Posting defers the dismissal to the calling thread's looper, so the fragment change happens
	 * after the loader callback returns.
	 */
	private void hideDialog() {
		// the dialog is hidden on a later pass of the message loop
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				DialogUtils.hide(activity.getSupportFragmentManager(), WaitWhileLoadingDialog.TAG);
			}
		});

	}
}
