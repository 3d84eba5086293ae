/*
 * Review list for a session's results that shows for each question whether the answer was correct.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;

import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;

import java.util.List;

import javax.annotation.Nonnull;

public class ExamResultsModeReviewAdapter extends ReviewAdapter {

    public ExamResultsModeReviewAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord) {
        super(context, databaseHelper, sessionRecord);
    }

    /**
     * Takes an explicit list of question offsets instead of loading every offset of the session,
     * so a caller can show only a subset.
     */
    public ExamResultsModeReviewAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord, @Nonnull List<Integer> questionsOffsets) {
        super(context, databaseHelper, sessionRecord, questionsOffsets);
    }

    @Override
    protected boolean shouldShowCorrectnessIndicator() {
        return true;
    }
}
