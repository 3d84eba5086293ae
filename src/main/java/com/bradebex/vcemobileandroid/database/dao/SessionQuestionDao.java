/*
 * Reads each session's answer state from session_questions. Each row there links a session id and
 * a question offset to flags such as completed, corrected and marked. Counts are built with
 * ORMLite query builders, and both correct-count variants start from getCorrectQuestionQuery. The
 * three offset lists use raw SQL: String.format fills in the column names, and the session id is
 * bound as a parameter. Each count or list comes back as zero or empty when the session has no
 * matching rows.
 */
package com.bradebex.vcemobileandroid.database.dao;

import com.bradebex.vcemobileandroid.database.AbstractDao;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SessionQuestionDao extends AbstractDao<SessionQuestionRecord> {
    public SessionQuestionDao(final ConnectionSource connectionSource) {
        super(connectionSource);
    }

    @Override
    protected Class<SessionQuestionRecord> getTableClass() {
        return SessionQuestionRecord.class;
    }

    /**
     * queryForFirst returns null when the session has no row for that offset. If there are
     * several, it returns the first one the query yields.
     */
    public SessionQuestionRecord find(final SessionRecord sessionRecord, final int questionOffset) {
        try {
            return getDao().
                    queryBuilder().
                    where().
                    eq("session_id", sessionRecord.getId()).
                    and().
                    eq("question_offset", questionOffset).
                    queryForFirst();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public int getCorrectQuestionCount(final SessionRecord sessionRecord) {
        try {
            return (int) getCorrectQuestionQuery(sessionRecord).countOf();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Adds the section condition to a fresh base from getCorrectQuestionQuery. and() extends that
     * same Where chain, so each count needs its own base.
     */
    public int getCorrectQuestionCount(final SessionRecord sessionRecord, final int sectionId) {
        try {
            return (int) getCorrectQuestionQuery(sessionRecord).
                    and().
                    eq("section_id", sectionId).
                    countOf();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Counts rows whose completed flag is true, whether or not they were answered correctly.
     */
    public int getAnsweredQuestionCount(final SessionRecord sessionRecord) {
        try {
            return (int) getDao().
                    queryBuilder().
                    where().
                    eq("session_id", sessionRecord.getId()).
                    and().
                    eq("completed", true).
                    countOf();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * %1$s to %4$s insert fixed identifiers, and only the session id is bound to the ?
     * placeholder. The flag is compared with 1 because SQLite has no boolean type and stores flags
     * as integers.
     */
    public List<Integer> getMarkedQuestionsOffsets(final SessionRecord sessionRecord) {
        final String query = String.format("SELECT `%1$s` FROM `%2$s` WHERE `%3$s` = 1 AND `%4$s` = ?",
                "question_offset",
                "session_questions",
                "marked",
                "session_id");
        try {
            final GenericRawResults<String[]> queryResults = getDao().
                    queryRaw(query, String.valueOf(sessionRecord.getId()));
            final List<Integer> questionsOffsets = new ArrayList<Integer>();
            // There is no ORDER BY, so the offsets come back in whatever order SQLite returns
            // them.
            for (final String[] queryResult : queryResults) {
                final Integer questionOffset = Integer.valueOf(queryResult[0]);
                questionsOffsets.add(questionOffset);
            }
            return questionsOffsets;
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Same shape as getMarkedQuestionsOffsets, with the completed flag in place of marked.
     */
    public List<Integer> getCompletedQuestionsOffsets(final SessionRecord sessionRecord) {
        final String query = String.format("SELECT `%1$s` FROM `%2$s` WHERE `%3$s` = 1 AND `%4$s` = ?",
                "question_offset",
                "session_questions",
                "completed",
                "session_id");
        try {
            final GenericRawResults<String[]> queryResults = getDao().
                    queryRaw(query, String.valueOf(sessionRecord.getId()));
            final List<Integer> questionsOffsets = new ArrayList<Integer>();
            for (final String[] queryResult : queryResults) {
                final Integer questionOffset = Integer.valueOf(queryResult[0]);
                questionsOffsets.add(questionOffset);
            }
            return questionsOffsets;
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public List<Integer> getCorrectQuestionsOffsets(final SessionRecord sessionRecord) {
        // The placeholder and the flag swap positions here, but the single ? still binds the
        // session id.
        final String query = String.format("SELECT `%1$s` FROM `%2$s` WHERE `%3$s` = ? AND `%4$s` = 1",
                "question_offset",
                "session_questions",
                "session_id",
                "corrected");
        try {
            final GenericRawResults<String[]> queryResults = getDao().
                    queryRaw(query, String.valueOf(sessionRecord.getId()));
            final List<Integer> questionsOffsets = new ArrayList<Integer>();
            for (final String[] queryResult : queryResults) {
                final Integer questionOffset = Integer.valueOf(queryResult[0]);
                questionsOffsets.add(questionOffset);
            }
            return questionsOffsets;
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns an open Where so callers can add more conditions before calling countOf.
     */
    private Where<SessionQuestionRecord, Long> getCorrectQuestionQuery(final SessionRecord sessionRecord) {
        try {
            return getDao().
                    queryBuilder().
                    where().
                    eq("session_id", sessionRecord.getId()).
                    and().
                    eq("corrected", true);
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
}
