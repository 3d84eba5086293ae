/*
 * Review list for a session in exam mode that never shows whether an answer was correct.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;

import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;

import javax.annotation.Nonnull;

public class ExamModeReviewAdapter extends ReviewAdapter {

    public ExamModeReviewAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord) {
        super(context, databaseHelper, sessionRecord);
    }

    @Override
    protected boolean shouldShowCorrectnessIndicator() {
        return false;
    }
}
