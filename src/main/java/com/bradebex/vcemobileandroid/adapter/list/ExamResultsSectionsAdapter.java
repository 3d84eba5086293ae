/*
 * Lists the sections covered by one completed session, each with its question count and
 * correct-answer count. The section ids come from the session's question offsets and are sorted
 * once when the adapter is created. Each displayed row runs two count queries through the database
 * helper and resolves the section name from the exam's structure.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.section.Section;
import com.bradebex.vcemobileandroid.view.item.ExamResultsSectionItemView;
import com.bradebex.vcemobileandroid.view.item.ExamResultsSectionItemView_;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExamResultsSectionsAdapter extends BaseAdapter {

    @Nonnull
    private final Context context;
    @Nonnull
    private final Exam exam;
    @Nonnull
    private final DatabaseHelper databaseHelper;
    @Nonnull
    private final SessionRecord sessionRecord;

    /**
     * Sorted ascending, so the id -1 for questions without a section comes before real section
     * ids.
     */
    @Nonnull
    private final List<Integer> differentSectionIds;

    public ExamResultsSectionsAdapter(@Nonnull Context context, @Nonnull Exam exam, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord) {
        this.context = context;
        this.exam = exam;
        this.databaseHelper = databaseHelper;
        this.sessionRecord = sessionRecord;

        // The list returned by the DAO is sorted in place. For ids [3, -1, 1] the rows become [-1,
        // 1, 3].
        this.differentSectionIds = databaseHelper.getSessionQuestionOffsetDao().getDifferentSectionIds(sessionRecord);
        Collections.sort(differentSectionIds);
    }

    @Override
    public int getCount() {
        return differentSectionIds.size();
    }

    @Nonnull
    @Override
    public Integer getItem(int position) {
        return differentSectionIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nonnull
    @Override
    public View getView(int position, @Nullable View convertView, @Nonnull ViewGroup parent) {
        ExamResultsSectionItemView sectionItemView;
        if (convertView != null) {
            sectionItemView = (ExamResultsSectionItemView) convertView;
        } else {
            sectionItemView = ExamResultsSectionItemView_.build(context);
        }

        int sectionId = getItem(position);
        // Both counts are queried each time a row is bound, so scrolling repeats the queries.
        sectionItemView.bind(getSectionName(sectionId), getQuestionCount(sectionId), getCorrectQuestionCount(sectionId));

        return sectionItemView;
    }

    private CharSequence getSectionName(int sectionId) {
        CharSequence sectionName;

        // The id -1 groups questions without a section and shows a fixed label instead of a
        // section name.
        if (sectionId == -1) {
            sectionName = context.getString(R.string.examResult_questionsWithoutSection);
        } else {
            Section section = exam.getStructure().getSections().findSectionByID(sectionId);

            // Any other id must exist in the exam's structure; a missing one is an
            // IllegalStateException, not a blank row.
            if (section == null) {
                throw new IllegalStateException(String.format("Section with id %s not found.", sectionId));
            }

            sectionName = section.getName();
        }

        return sectionName;
    }

    private int getQuestionCount(int sectionId) {
        return databaseHelper.getSessionQuestionOffsetDao().getQuestionCount(sessionRecord, sectionId);
    }

    private int getCorrectQuestionCount(int sectionId) {
        return databaseHelper.getSessionQuestionDao().getCorrectQuestionCount(sessionRecord, sectionId);
    }
}
