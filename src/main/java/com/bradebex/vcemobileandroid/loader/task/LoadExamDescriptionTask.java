package com.bradebex.vcemobileandroid.loader.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;

/**
 * Loader for an exam description that keeps the last result and redelivers it when started again.
 */
public class LoadExamDescriptionTask extends AsyncTaskLoader<Content> {

	private final Exam exam;
	private Content loadedContent;

	public LoadExamDescriptionTask(Context context, Exam exam) {
		super(context);

		if (exam == null) {
			throw new IllegalArgumentException("Exam cannot be null.");
		}
		this.exam = exam;
	}

	@Override
	public Content loadInBackground() {
		// The finally block closes the reader on every path, including a failed read.
		Reader reader = exam.createReader();
		try {
			return reader.readDescription(exam);
		} catch (ReadingCancelledException e) {
			throw new RuntimeException("Reading exam description cannot be cancelled.");
		} finally {
			reader.close();
		}
	}

	@Override
	public void deliverResult(Content content) {
		this.loadedContent = content;
		if (isStarted()) {
			// If the Loader has been started, deliver the results to the
			// client.	The superclass method does this for us.
			super.deliverResult(content);
		}
	}

	@Override
	protected void onStartLoading() {
		// A null result counts as not loaded, so a null description is loaded again on every
		// start.
		if (loadedContent != null) {
			// Deliver any previously loaded data immediately.
			deliverResult(loadedContent);
		}
		if (takeContentChanged() || loadedContent == null) {
			// Reload if the content changed or nothing has been loaded yet.
			forceLoad();
		}
	}
}
