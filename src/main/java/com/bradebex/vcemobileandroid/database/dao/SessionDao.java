/*
 * Creates, counts, lists and deletes session rows for exams. A new session is stored as suspended
 * together with its question count, and then one offset row per question is batch-inserted through
 * SessionQuestionOffsetDao. Counting and listing share getExamSessionWhereCondition, which filters
 * by exam id and suspended flag and puts the latest start time first. Deleting a session removes
 * the session row, then its answer rows, then its offset rows.
 */
package com.bradebex.vcemobileandroid.database.dao;

import android.util.Pair;

import com.bradebex.vcemobileandroid.database.AbstractDao;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionOffsetRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFileCollection;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SessionDao extends AbstractDao<SessionRecord> {
    /**
     * Takes both DAOs it needs from the helper and passes them to the instance method, so callers
     * only need the helper.
     */
    public static SessionRecord createSessionRecord(final DatabaseHelper databaseHelper,
                                                    final ExamRecord examRecord,
                                                    final QuestionsOffsets questionsOffsets,
                                                    final boolean learningModeEnabled) {
        return databaseHelper.getSessionDao().createSessionRecord(
                examRecord,
                databaseHelper.getSessionQuestionOffsetDao(),
                questionsOffsets,
                learningModeEnabled);
    }

    public SessionDao(final ConnectionSource connectionSource) {
        super(connectionSource);
    }

    @Override
    protected Class<SessionRecord> getTableClass() {
        return SessionRecord.class;
    }

    /**
     * The id is read into a local first, because the two child deletes below filter on it. The
     * three deletes are separate statements run in this order, and a failure in a later one leaves
     * the earlier deletions in effect.
     */
    public void delete(final DatabaseHelper databaseHelper, final SessionRecord sessionRecord) {
        final long sessionId = sessionRecord.getId();
        try {
            getDao().delete(sessionRecord);

            DeleteBuilder<SessionQuestionRecord, Long> deleteBuilder =
                    databaseHelper.getSessionQuestionDao().getDao().deleteBuilder();
            deleteBuilder.where().eq("session_id", sessionId);
            deleteBuilder.delete();

            DeleteBuilder<SessionQuestionOffsetRecord, Long> offsetsDeleteBuilder =
                    databaseHelper.getSessionQuestionOffsetDao().getDao().deleteBuilder();
            offsetsDeleteBuilder.where().eq("session_id", sessionId);
            offsetsDeleteBuilder.delete();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Sums the per-exam counts. Each file goes through getOrCreate, so counting also inserts an
     * exam row for any file that does not have one yet.
     */
    public int getExamsSuspendedSessionCount(final DatabaseHelper databaseHelper,
                                             final ExamFileCollection examFiles) {
        int suspendedSessionCount = 0;
        for (final ExamFile nextExamFile : examFiles) {
            suspendedSessionCount += getExamSuspendedSessionCount(databaseHelper, nextExamFile);
        }
        return suspendedSessionCount;
    }

    public int getExamSuspendedSessionCount(final DatabaseHelper databaseHelper, final ExamFile examFile) {
        return getExamSuspendedSessionCount(databaseHelper.getExamDao().getOrCreate(examFile.getIdentifier()));
    }

    /**
     * Narrows countOf's long result to int.
     */
    public int getExamSuspendedSessionCount(final ExamRecord examRecord) {
        try {
            return (int) getExamSessionWhereCondition(examRecord, true).countOf();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    public List<SessionRecord> getExamSuspendedSessions(final ExamRecord examRecord) {
        return getExamSessions(examRecord, true);
    }

    public List<SessionRecord> getExamCompletedSessions(final ExamRecord examRecord) {
        return getExamSessions(examRecord, false);
    }

    /**
     * The session is stored as suspended from the start, with a question count equal to the number
     * of offsets. create must run before the offset rows are built, because each offset row copies
     * sessionRecord.getId().
     */
    public SessionRecord createSessionRecord(final ExamRecord examRecord,
                                             final SessionQuestionOffsetDao sessionQuestionOffsetDao,
                                             final QuestionsOffsets questionsOffsets,
                                             final boolean learningModeEnabled) {
        final SessionRecord sessionRecord = new SessionRecord();
        sessionRecord.setExamId(examRecord.getId());
        sessionRecord.setLearningModeEnabled(learningModeEnabled);
        sessionRecord.setSuspended(true);
        sessionRecord.setQuestionCount(questionsOffsets.size());
        try {
            getDao().create(sessionRecord);
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }

        final Collection<SessionQuestionOffsetRecord> sessionQuestionOffsetRecords =
                new ArrayList<SessionQuestionOffsetRecord>();
        // Each pair is (question offset, section id) and yields one offset row. Empty offsets give
        // a session with count 0 and nothing to batch-insert.
        for (final Pair<Integer, Integer> pair : questionsOffsets) {
            final SessionQuestionOffsetRecord offsetRecord = new SessionQuestionOffsetRecord();
            offsetRecord.setSessionId(sessionRecord.getId());
            offsetRecord.setQuestionOffset(pair.first);
            offsetRecord.setSectionId(pair.second);
            sessionQuestionOffsetRecords.add(offsetRecord);
        }
        sessionQuestionOffsetDao.batchCreate(sessionQuestionOffsetRecords);
        return sessionRecord;
    }

    private List<SessionRecord> getExamSessions(final ExamRecord examRecord, final boolean isSuspended) {
        try {
            return getExamSessionWhereCondition(examRecord, isSuspended).query();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * In ORMLite, false in orderBy means descending, so the latest start_time comes first. The
     * flag is matched against the suspended column: true selects suspended sessions and false
     * selects completed ones.
     */
    private Where<SessionRecord, Long> getExamSessionWhereCondition(final ExamRecord examRecord,
                                                                    final boolean isSuspended) {
        try {
            return getDao().
                    queryBuilder().
                    orderBy("start_time", false).
                    where().
                    eq("exam_id", examRecord.getId()).
                    and().
                    eq("suspended", isSuspended);
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
}
