/*
 * Loads an exam file on a background thread into a pair of the read exam and its database record,
 * and caches the outcome in the loader. deliverResult stores every result. onStartLoading
 * redelivers a cached result and reloads only when nothing has been loaded yet or the content
 * changed.
 */
package com.bradebex.vcemobileandroid.loader.task;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Pair;

import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.Type;

public class LoadExamTask extends AsyncTaskLoader<Pair<Exam, ExamRecord>> {

	private final ExamFile examFile;

	/**
	 * Tracks completion separately from loadedExamData because null is a real result. A case-study
	 * file yields null, and a null check alone would reread it on every start.
	 */
	private boolean dataLoaded;
	private Pair<Exam, ExamRecord> loadedExamData;

	public LoadExamTask(Context context, ExamFile examFile) {
		super(context);

		if (examFile == null) {
			throw new IllegalArgumentException("Exam file cannot be null.");
		}
		this.examFile = examFile;
	}

	@Override
	public Pair<Exam, ExamRecord> loadInBackground() {
		try {
			// With no reader, or with a case-study reader, the result is null; the reader is
			// closed first if one was created.
			Reader reader = ReaderFactory.getInstance().instantiate(examFile, false);
			if (reader == null || reader.getType() == Type.VceCaseStudy) { // case studies are listed, but never read
				if (reader != null) {
					reader.close();
				}
				return null;
			} else {
				Exam exam = reader.readExam();
				reader.close();

				// The helper is held only for the lookup and released straight after. getOrCreate
				// is keyed by the file's identifier.
				VceMobileApplication app = (VceMobileApplication) getContext().getApplicationContext();
				DatabaseHelper databaseHelper = app.getDatabaseHelperInstanceHolder().acquire(getContext());
				ExamRecord examRecord = databaseHelper.getExamDao().getOrCreate(examFile.getIdentifier());
				app.getDatabaseHelperInstanceHolder().release();

				return new Pair<Exam, ExamRecord>(exam, examRecord);
			}
		} catch (ReadingCancelledException e) {
			// Cancellation is treated as impossible here and surfaces as an unchecked exception
			// from the background load.
			throw new RuntimeException("Reading exam cannot be cancelled.");
		}
	}

	@Override
	public void deliverResult(Pair<Exam, ExamRecord> loadedExamData) {
		this.loadedExamData = loadedExamData;
		this.dataLoaded = true;
		if (isStarted()) {
			// If the Loader has been started, deliver the results to the
			// client.	The superclass method does this for us.
			super.deliverResult(loadedExamData);
		}
	}

	@Override
	protected void onStartLoading() {
		if (dataLoaded) {
			// Deliver any previously loaded data immediately.
			deliverResult(loadedExamData);
		}
		if (takeContentChanged() || !dataLoaded) {
			// Reload if the content changed or nothing has been loaded yet.
			forceLoad();
		}
	}
}
