/*
 * Base list of a session's questions for review, one row per question offset. A row shows the
 * user's answer, whether it was corrected and whether it was marked. Each bind looks up the stored
 * answer by session and offset. Subclasses decide whether a correctness indicator appears and may
 * change the displayed question number.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.view.item.ReviewItemView;
import com.bradebex.vcemobileandroid.view.item.ReviewItemView_;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class ReviewAdapter extends BaseAdapter {

    @Nonnull
    private final Context context;
    @Nonnull
    private final DatabaseHelper databaseHelper;
    @Nonnull
    private final SessionRecord sessionRecord;
    @Nonnull
    private final List<Integer> questionOffsets;

    public ReviewAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord) {
        // Without an explicit list, every question offset recorded for the session is loaded once
        // here.
        this(context, databaseHelper, sessionRecord, databaseHelper.getSessionQuestionOffsetDao().getQuestionOffsets(sessionRecord));
    }

    public ReviewAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull SessionRecord sessionRecord, @Nonnull List<Integer> questionOffsets) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.sessionRecord = sessionRecord;
        this.questionOffsets = questionOffsets;
    }

    @Override
    public int getCount() {
        return questionOffsets.size();
    }

    @Override
    @Nonnull
    public Integer getItem(int position) {
        return questionOffsets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nonnull
    public View getView(int position, @Nullable View convertView, @Nonnull ViewGroup viewGroup) {
        ReviewItemView reviewItemView;
        if (convertView != null) {
            reviewItemView = (ReviewItemView) convertView;
        } else {
            reviewItemView = ReviewItemView_.build(context);
        }

        // These defaults are used when no answer record exists for the question: no text, not
        // corrected, not marked.
        String sessionText = null;
        boolean previousQuestionCorrected = false;
        boolean marked = false;
        int questionOffset = getItem(position);

        final SessionQuestionRecord sessionQuestionRecord = databaseHelper.getSessionQuestionDao().find(sessionRecord, questionOffset);
        if (sessionQuestionRecord != null) {
            sessionText = sessionQuestionRecord.getUserFriendlyAnswer();
            previousQuestionCorrected = sessionQuestionRecord.isCorrected();
            marked = sessionQuestionRecord.isMarked();
        }

        // By default the shown number is the zero-based row position, and the item view decides
        // how it is displayed.
        int questionIndex = getVisibleQuestionNumber(position);
        reviewItemView.bind(questionIndex, sessionText, previousQuestionCorrected, marked, shouldShowCorrectnessIndicator());

        return reviewItemView;
    }

    /**
     * Subclasses override this when the rows are a subset and the number should follow the full
     * session instead.
     */
    protected int getVisibleQuestionNumber(int position) {
        return position;
    }

    protected abstract boolean shouldShowCorrectnessIndicator();
}
