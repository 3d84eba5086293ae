/*
 * Reviews one section's questions while numbering each question by its place in the whole session.
 * The parent shows only the section's offsets, and the full list of offsets is kept to map each
 * one back to its overall index.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;

import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;

import java.util.List;

import javax.annotation.Nonnull;

public class SectionReviewAdapter extends ExamResultsModeReviewAdapter {

    private final List<Integer> questionsOffsets;

    public SectionReviewAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord, @Nonnull List<Integer> questionsOffsets, List<Integer> sectionQuestionsOffsets) {
        super(context, databaseHelper, sessionRecord, sectionQuestionsOffsets);
        this.questionsOffsets = questionsOffsets;
    }

    @Override
    protected int getVisibleQuestionNumber(int position) {
        // The number is the offset's index in the full list, not the row position. With full [10,
        // 11, 12, 13] and section [12, 13], row 0 holds offset 12 and shows index 2. An offset
        // missing from the full list gives -1.
        return questionsOffsets.indexOf(getItem(position));
    }
}
