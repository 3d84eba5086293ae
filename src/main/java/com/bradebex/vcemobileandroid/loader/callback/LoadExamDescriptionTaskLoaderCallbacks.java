/*
 * Loader callbacks that fetch an exam's description content for ExamDescriptionActivity.
 * onCreateLoader takes the exam from the argument bundle and starts a LoadExamDescriptionTask
 * bound to the activity. When the loader finishes or resets, the wait dialog is hidden, and only
 * on finish is the content handed to the activity. The activity field is filled from the root
 * context by the underscore subclass.
 */
package com.bradebex.vcemobileandroid.loader.callback;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.bradebex.vcemobileandroid.activity.ExamDescriptionActivity;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog;
import com.bradebex.vcemobileandroid.loader.task.LoadExamDescriptionTask;
import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.util.fragment.DialogUtils;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;

@EBean
public class LoadExamDescriptionTaskLoaderCallbacks implements LoaderManager.LoaderCallbacks<Content> {

	public static final String EXTRA_EXAM = "exam";

	@RootContext
	ExamDescriptionActivity examDescriptionActivity;

	@Override
	public Loader<Content> onCreateLoader(int id, Bundle args) {
		// The loader id is ignored. A missing bundle or exam key fails at once with
		// IllegalArgumentException rather than creating a task without an exam.
		if (args == null) {
			throw new IllegalArgumentException("Arguments bundle cannot be null.");
		} else if (!args.containsKey(EXTRA_EXAM)) {
			throw new IllegalArgumentException(String.format("Arguments bundle doesn't contain needed `%s` value.", EXTRA_EXAM));
		}
		Exam exam = args.getParcelable(EXTRA_EXAM);
		return new LoadExamDescriptionTask(examDescriptionActivity, exam);
	}

	@Override
	public void onLoadFinished(Loader<Content> loader, Content content) {
		hideDialog();
		examDescriptionActivity.examDescriptionContentLoaded(content);
	}

	@Override
	public void onLoaderReset(Loader<Content> loader) {
		// Reset only dismisses the dialog; the activity is not called.
		hideDialog();
	}

	/**
	 * A Handler made here binds to the calling thread's looper, so the fragment change runs after
	 * the loader callback has returned rather than inside it.
	 */
	private void hideDialog() {
		// the dialog is hidden on a later pass of the message loop
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				DialogUtils.hide(examDescriptionActivity.getSupportFragmentManager(), WaitWhileLoadingDialog.TAG);
			}
		});
	}
}
