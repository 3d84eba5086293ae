/*
 * Looks up, creates and deletes exam rows, and works out per-question statistics across an exam's
 * sessions. getOrCreate maps an identifier string to a stored row and inserts the row when it is
 * missing. The statistics start from getUniqueQuestionsOffsets, which lists the distinct question
 * offsets and section ids found in the exam's sessions. getQuestionsIncorrectRetryings then runs
 * one count query per entry, and the two public statistic methods scan that list for a maximum or
 * for a threshold. Deleting an exam first deletes each of its sessions through SessionDao, then
 * the exam row itself.
 */
package com.bradebex.vcemobileandroid.database.dao;

import android.util.Pair;

import com.bradebex.vcemobileandroid.database.AbstractDao;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

public class ExamDao extends AbstractDao<ExamRecord> {
    public ExamDao(final ConnectionSource connectionSource) {
        super(connectionSource);
    }

    @Override
    protected Class<ExamRecord> getTableClass() {
        return ExamRecord.class;
    }

    /**
     * Returns the first row whose identifier column matches. When none matches, it inserts and
     * returns a new row that has only the identifier set.
     */
    public ExamRecord getOrCreate(final String identifier) {
        ExamRecord examRecord;
        try {
            examRecord = getDao().
                    queryBuilder().
                    where().
                    eq("identifier", identifier).
                    queryForFirst();
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
        if (examRecord == null) {
            examRecord = new ExamRecord();
            examRecord.setIdentifier(identifier);

            try {
                getDao().create(examRecord);
            } catch (final SQLException e) {
                throw new RuntimeException("SQL query failed.", e);
            }
        }
        return examRecord;
    }

    /**
     * Returns 0 when there are no entries, because maxValue starts at 0. Example: counts 2, 0 and
     * 3 give 3.
     */
    public int getMaxIncorrectRetryingCount(final ExamRecord examRecord) {
        final List<Pair<Pair<Integer, Integer>, Integer>> questionsIncorrectRetryings =
                getQuestionsIncorrectRetryings(examRecord);
        int maxValue = 0;
        for (final Pair<Pair<Integer, Integer>, Integer> questionIncorrectRetrying : questionsIncorrectRetryings) {
            final int retryingCount = questionIncorrectRetrying.second;
            if (retryingCount > maxValue) {
                maxValue = retryingCount;
            }
        }
        return maxValue;
    }

    /**
     * Keeps each offset pair whose count is at least retryingCount, in the ascending offset order
     * of the query. Example: counts {5: 2, 9: 0, 12: 3} with retryingCount 2 keep offsets 5 and
     * 12, and a retryingCount of 0 keeps every pair.
     */
    public QuestionsOffsets getQuestionsOffsetsWithSpecifiedIncorrectRetryingCountOrMore(final ExamRecord examRecord,
                                                                                         final int retryingCount) {
        final QuestionsOffsets questionsOffsets = new QuestionsOffsets();
        final List<Pair<Pair<Integer, Integer>, Integer>> questionsIncorrectRetryings =
                getQuestionsIncorrectRetryings(examRecord);
        for (final Pair<Pair<Integer, Integer>, Integer> questionIncorrectRetrying : questionsIncorrectRetryings) {
            final int currentRetryingCount = questionIncorrectRetrying.second;
            if (currentRetryingCount >= retryingCount) {
                questionsOffsets.add(questionIncorrectRetrying.first);
            }
        }
        return questionsOffsets;
    }

    /**
     * Finds the exam by the file's identifier. If no row matches, nothing is deleted and no
     * exception is thrown.
     */
    public void delete(final DatabaseHelper databaseHelper, final ExamFile examFile) {
        try {
            final ExamRecord examRecord = getDao().
                    queryBuilder().
                    where().
                    eq("identifier", examFile.getIdentifier()).
                    queryForFirst();
            if (examRecord != null) {
                delete(databaseHelper, examRecord);
            }
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Collects the suspended and completed sessions before anything is deleted, then deletes them
     * in one batch on SessionDao. The exam row is removed only after that batch returns, so a
     * failure in the batch leaves the exam row in place.
     */
    public void delete(final DatabaseHelper databaseHelper, final ExamRecord examRecord) {
        final Collection<SessionRecord> sessions = new ArrayList<SessionRecord>();
        sessions.addAll(databaseHelper.getSessionDao().getExamSuspendedSessions(examRecord));
        sessions.addAll(databaseHelper.getSessionDao().getExamCompletedSessions(examRecord));
        databaseHelper.getSessionDao().callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Each SessionDao.delete also removes that session's answer rows and offset rows.
                for (final SessionRecord sessionRecord: sessions) {
                    databaseHelper.getSessionDao().delete(databaseHelper, sessionRecord);
                }
                return null;
            }
        });
        try {
            getDao().delete(examRecord);
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Builds pairs of the form ((question offset, section id), incorrect count). It runs one count
     * query for each entry from getUniqueQuestionsOffsets, and the count is looked up by offset
     * alone.
     */
    private List<Pair<Pair<Integer, Integer>, Integer>> getQuestionsIncorrectRetryings(final ExamRecord examRecord) {
        final List<Pair<Pair<Integer, Integer>, Integer>> questionsIncorrectRetryings =
                new ArrayList<Pair<Pair<Integer, Integer>, Integer>>();
        final QuestionsOffsets uniqueQuestionsExamOffsets = getUniqueQuestionsOffsets(examRecord);
        for (final Pair<Integer, Integer> nextQuestionExamOffset : uniqueQuestionsExamOffsets) {
            final int incorrectRetryingCount =
                    getQuestionIncorrectRetryingCount(examRecord, nextQuestionExamOffset.first);
            questionsIncorrectRetryings.add(
                    new Pair<Pair<Integer, Integer>, Integer>(nextQuestionExamOffset, incorrectRetryingCount));
        }
        return questionsIncorrectRetryings;
    }

    /**
     * DISTINCT applies to the whole selected row. An offset recorded under two section ids
     * therefore comes back as two entries.
     */
    private QuestionsOffsets getUniqueQuestionsOffsets(final ExamRecord examRecord) {
        final QuestionsOffsets uniqueQuestionsExamOffsets = new QuestionsOffsets();
        try {
            final GenericRawResults<String[]> rawResults = getDao().queryRaw(
                    "" +
                    "SELECT\n" +
                    "DISTINCT(`sqo`.`question_offset`),\n" +
                    "`sqo`.`section_id`\n" +
                    "FROM\n" +
                    "`sessions_question_offsets` `sqo`\n" +
                    "INNER JOIN\n" +
                    "`sessions` `s`\n" +
                    "ON\n" +
                    "`s`.`_id` = `sqo`.`session_id`\n" +
                    "WHERE\n" +
                    "`s`.`exam_id` = ?\n" +
                    "ORDER BY\n" +
                    "`sqo`.`question_offset`\n" +
                    "ASC\n" +
                    "",
                    String.valueOf(examRecord.getId())
            );
            // Raw results arrive as strings in SELECT order: index 0 is the question offset and
            // index 1 is the section id.
            for (final String[] result : rawResults) {
                final int questionOffset = Integer.valueOf(result[0]);
                final int sectionId = Integer.valueOf(result[1]);
                uniqueQuestionsExamOffsets.add(questionOffset, sectionId);
            }
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
        return uniqueQuestionsExamOffsets;
    }

    // Number of completed sessions containing the question minus those in which it was answered correctly.
    private int getQuestionIncorrectRetryingCount(final ExamRecord examRecord, final int questionExamOffset) {
        try {
            // The four arguments fill the placeholders in order: exam id and offset for the first
            // subquery, then the same two for the second. Both subqueries count only sessions with
            // suspended = 0 and match on question_offset without the section id. Example: an
            // offset present in 4 completed sessions and marked corrected in 1 of them gives 4 − 1
            // = 3.
            final GenericRawResults<String[]> rawResults = getDao().queryRaw(
                    "" +
                    "SELECT (\n" +
                    "SELECT\n" +
                    "COUNT(sqo._id)\n" +
                    "FROM\n" +
                    "sessions_question_offsets sqo\n" +
                    "INNER JOIN\n" +
                    "sessions s\n" +
                    "ON\n" +
                    "s._id = sqo.session_id\n" +
                    "INNER JOIN\n" +
                    "exams e\n" +
                    "ON\n" +
                    "e._id = s.exam_id\n" +
                    "WHERE\n" +
                    "s.suspended = 0\n" +
                    "AND\n" +
                    "e._id = ?\n" +
                    "AND\n" +
                    "sqo.question_offset = ?\n" +
                    ") - (\n" +
                    "SELECT\n" +
                    "COUNT(sqo._id)\n" +
                    "FROM\n" +
                    "sessions_question_offsets sqo\n" +
                    "INNER JOIN\n" +
                    "sessions s\n" +
                    "ON\n" +
                    "s._id = sqo.session_id\n" +
                    "INNER JOIN\n" +
                    "session_questions sq\n" +
                    "ON\n" +
                    "sq.session_id = sqo.session_id\n" +
                    "AND\n" +
                    "sq.question_offset = sqo.question_offset\n" +
                    "INNER JOIN\n" +
                    "exams e\n" +
                    "ON\n" +
                    "e._id = s.exam_id\n" +
                    "WHERE\n" +
                    "s.suspended = 0\n" +
                    "AND\n" +
                    "sq.corrected = 1\n" +
                    "AND\n" +
                    "e._id = ?\n" +
                    "AND\n" +
                    "sqo.question_offset = ?\n" +
                    ")",
                    String.valueOf(examRecord.getId()),
                    String.valueOf(questionExamOffset),
                    String.valueOf(examRecord.getId()),
                    String.valueOf(questionExamOffset)
            );
            // The outer SELECT always yields exactly one row with one column. The difference comes
            // back as a string and is parsed here.
            return Integer.valueOf(rawResults.getFirstResult()[0]);
        } catch (final SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
}
