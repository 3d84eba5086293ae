/*
 * Binds a list of finished exam sessions to a ListView, with either every session or a capped
 * preview. In preview mode the list is cut to the limit from R.integer.maxViewingSessions and ends
 * in one extra row: "show more" when sessions were cut off, or a disabled "no completed passages"
 * row when there are none. All row counts and flags are computed once in the constructor from the
 * given list. getCount, getItem and getView must agree on which position is that extra row.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.view.item.CompletedSessionItemView;
import com.bradebex.vcemobileandroid.view.item.CompletedSessionItemView_;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CompletedSessionsAdapter extends BaseAdapter {
    @Nonnull
    private final Context context;
    // gets from R.integer.maxViewingSessions, required here to show/hide 'show more' item
    private final int maxViewingSessionCount;
    // if (isPreviewMode == true), displays 'show more' item
    // depending on whether specified list.size() > maxViewingSessionCount
    private final boolean displayShowMoreItem;
    // if (isPreviewMode == true), if list is empty, shows the 'no completed passages' item
    private final boolean noSessions;
    /**
     * When false, every record is a row and the limit and extra row are ignored.
     */
    private final boolean isPreviewMode;

    @Nonnull
    private final List<SessionRecord> completedSessionRecords;

    public CompletedSessionsAdapter(@Nonnull Context context, @Nonnull List<SessionRecord> completedSessionRecords, boolean isPreviewMode) {
        this.context = context;
        this.isPreviewMode = isPreviewMode;
        this.completedSessionRecords = completedSessionRecords;

        // The flags below are fixed at construction, so later changes to the list's size are not
        // reflected in them.
        this.maxViewingSessionCount = context.getResources().getInteger(R.integer.maxViewingSessions);
        this.displayShowMoreItem = completedSessionRecords.size() > maxViewingSessionCount;
        this.noSessions = completedSessionRecords.isEmpty();
    }

    @Override
    public int getCount() {
        // With a limit of 3, five sessions in preview give 4 rows, the last being "show more". No
        // sessions in preview give 1 row. Otherwise the count is the list size, and with no
        // sessions outside preview it is 0.
        return isPreviewMode && displayShowMoreItem ? maxViewingSessionCount + 1 : (isPreviewMode && noSessions ? 1 : completedSessionRecords.size());
    }

    @Override
    @Nonnull
    public ItemWrapper getItem(int position) {
        // In preview, any position at or past the limit wraps null rather than a record. With a
        // limit of 3, position 3 is the "show more" row.
        return new ItemWrapper(isPreviewMode && position >= maxViewingSessionCount ? null : completedSessionRecords.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nonnull
    public View getView(final int position, @Nullable View convertView, @Nonnull final ViewGroup parent) {
        CompletedSessionItemView completedSessionItemView;

        if (convertView != null) {
            completedSessionItemView = (CompletedSessionItemView) convertView;
        } else {
            completedSessionItemView = CompletedSessionItemView_.build(context);
        }

        // A normal session row is drawn unless this is preview mode, the last position, and the
        // list was either cut off or empty. A preview of 2 sessions under a limit of 3 therefore
        // shows both as normal rows.
        if (!isPreviewMode || position != getCount() - 1 || (!displayShowMoreItem && !noSessions)) {
            // A recycled view may come from the extra row, which hides these fields, so they are
            // turned back on here.
            completedSessionItemView.setScoreVisible(true);
            completedSessionItemView.setIncorrectQuestionCountVisible(true);

            SessionRecord sessionRecord = getItem(position).getSessionRecord();
            completedSessionItemView.setSessionDateTimeText(sessionRecord.getFormattedStartTime());
            completedSessionItemView.setScore(sessionRecord.getScorePercents());
            completedSessionItemView.setIncorrectQuestionCount(sessionRecord.getQuestionCount(), sessionRecord.getIncorrectQuestionCount());
            completedSessionItemView.setListView((ListView) parent, position);
        } else {
            completedSessionItemView.setArrowIndicatorVisible(!noSessions);
            completedSessionItemView.setScoreVisible(false);
            completedSessionItemView.setIncorrectQuestionCountVisible(false);
            completedSessionItemView.setSessionDateTimeText(noSessions ? R.string.examModes_noCompletedPassages : R.string.examModes_showMore);
            completedSessionItemView.setSessionDateTimeTextColor(noSessions ? R.color.disabledExamMode : android.R.color.black);
        }

        return completedSessionItemView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Applies to every position, so the single "no completed passages" row cannot be clicked.
        return !noSessions;
    }

    /**
     * Lets a caller tell the extra row, whose record is null, from a real session.
     */
    public class ItemWrapper {
        @Nullable
        private final SessionRecord sessionRecord;

        private ItemWrapper(@Nullable SessionRecord sessionRecord) {
            this.sessionRecord = sessionRecord;
        }

        @Nullable
        public SessionRecord getSessionRecord() {
            return sessionRecord;
        }
    }
}
