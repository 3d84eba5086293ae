/*
 * Binds the list of suspended exam sessions to a ListView, with either every session or a capped
 * preview. In preview mode the list is cut to the limit from R.integer.maxViewingSessions and ends
 * in one extra row: "show more" when sessions were cut off, or a disabled "no saved sessions" row
 * when there are none. Row counts and flags are fixed in the constructor from the given list. Each
 * session row shows its progress, computed through the database helper when bound.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.view.item.SuspendedSessionItemView;
import com.bradebex.vcemobileandroid.view.item.SuspendedSessionItemView_;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class SuspendedSessionsAdapter extends BaseAdapter {

    @Nonnull
    private final Context context;
    @Nonnull
    private final DatabaseHelper databaseHelper;
    // gets from R.integer.maxViewingSessions, required here to show/hide 'show more' item
    private final int maxViewingSessionCount;
    // if (isPreviewMode == true), displays 'show more' item
    // depending on whether specified list.size() > maxViewingSessionCount
    private final boolean displayShowMoreItem;
    // if (isPreviewMode == true), if list is empty, shows the 'no saved sessions' item
    private final boolean noSessions;
    /**
     * When false, every record is a row and the limit and extra row are ignored.
     */
    private final boolean isPreviewMode;

    @Nonnull
    private final List<SessionRecord> suspendedSessionRecords;

    public SuspendedSessionsAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull List<SessionRecord> suspendedSessionRecords, boolean isPreviewMode) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.suspendedSessionRecords = suspendedSessionRecords;
        this.isPreviewMode = isPreviewMode;

        // The flags below are fixed at construction, so later changes to the list's size are not
        // reflected in them.
        this.maxViewingSessionCount = context.getResources().getInteger(R.integer.maxViewingSessions);
        this.displayShowMoreItem = suspendedSessionRecords.size() > maxViewingSessionCount;
        this.noSessions = suspendedSessionRecords.isEmpty();
    }

    @Override
    public int getCount() {
        // With a limit of 3, five sessions in preview give 4 rows, the last being "show more". No
        // sessions in preview give 1 row. Otherwise the count is the list size.
        return isPreviewMode && displayShowMoreItem ? maxViewingSessionCount + 1 : (isPreviewMode && noSessions ? 1 : suspendedSessionRecords.size());
    }

    @Override
    @Nonnull
    public ItemWrapper getItem(int position) {
        // In preview, any position at or past the limit wraps null. With a limit of 3, position 3
        // is the "show more" row.
        return new ItemWrapper(isPreviewMode && position >= maxViewingSessionCount ? null : suspendedSessionRecords.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nonnull
    public View getView(final int position, @Nullable View convertView, @Nonnull final ViewGroup parent) {
        SuspendedSessionItemView suspendedSessionItemView;
        if (convertView != null) {
            suspendedSessionItemView = (SuspendedSessionItemView) convertView;
        } else {
            suspendedSessionItemView = SuspendedSessionItemView_.build(context);
        }

        // A normal session row is drawn unless this is preview mode, the last position, and the
        // list was either cut off or empty.
        if (!isPreviewMode || position != getCount() - 1 || (!displayShowMoreItem && !noSessions)) {
            // A recycled view may come from the extra row, where progress is hidden, so it is
            // shown again here.
            suspendedSessionItemView.setSessionProgressVisible(true);

            SessionRecord sessionRecord = getItem(position).getSessionRecord();
            suspendedSessionItemView.setSessionDateTimeText(sessionRecord.getFormattedStartTime());
            // Progress is computed through the database helper each time the row is bound.
            suspendedSessionItemView.setSessionProgressText(R.string.review_uncompletedPassageProgress, sessionRecord.getProgress(databaseHelper));
            suspendedSessionItemView.setListView((ListView) parent, position);
        } else {
            // The extra row has no record, so only the label, colour and arrow are set.
            suspendedSessionItemView.setSessionProgressVisible(false);
            suspendedSessionItemView.setSessionDateTimeText(noSessions ? R.string.examModes_noSavedSessions : R.string.examModes_showMore);
            suspendedSessionItemView.setSessionDateTimeTextColor(noSessions ? R.color.disabledExamMode : android.R.color.black);
            suspendedSessionItemView.setArrowIndicatorVisible(!noSessions);
        }

        return suspendedSessionItemView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Applies to every position, so the single "no saved sessions" row cannot be clicked.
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
