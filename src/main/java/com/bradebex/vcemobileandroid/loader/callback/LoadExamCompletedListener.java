/*
 * Receives the exam and its database record once loading ends. The pair may be null when no exam
 * was read.
 */
package com.bradebex.vcemobileandroid.loader.callback;

import android.util.Pair;

import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;

public interface LoadExamCompletedListener {
	void loadExamCompleted(final Pair<Exam, ExamRecord> examData);
}
