package com.bradebex.vcemobileandroid.database.dao;

import com.bradebex.vcemobileandroid.database.AbstractDao;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionOffsetRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Provides access to question offsets of {@link SessionRecord}s. */
public class SessionQuestionOffsetDao extends AbstractDao<SessionQuestionOffsetRecord> {

    /** Creates new instance of this class. */
    public SessionQuestionOffsetDao(ConnectionSource connectionSource) {
        super(connectionSource);
    }

    @Override
    protected Class<SessionQuestionOffsetRecord> getTableClass() {
        return SessionQuestionOffsetRecord.class;
    }

    /**
     * Returns count of question offsets for the specified {@link SessionRecord}.
     *
     * @param session the session to query.
     * @return the count of question offsets.
     */
    public int getQuestionCount(SessionRecord session) {
        try {
            // countOf returns a long, which is narrowed to int here. Rows are matched on session
            // ID only, so every section is counted, and a session with no rows gives 0.
            return (int) getDao().queryBuilder()
                    .where()
                    .eq(SessionQuestionOffsetRecord.FIELD_SESSION_ID, session.getId())
                    .countOf();
        } catch (SQLException e) {
            // SQLException is checked. Wrapping it keeps the signature free of it, and a failed
            // query surfaces as an unchecked exception rather than a count.
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns count of question offsets for the specified {@link SessionRecord}.
     *
     * @param session the session to query.
     * @param sectionId the id of session section.
     * @return the count of question offsets.
     */
    public int getQuestionCount(SessionRecord session, int sectionId) {
        try {
            // This is the same count as above, limited to one section. A row must match both the
            // session and the section.
            return (int) getDao().queryBuilder()
                    .where()
                    .eq(SessionQuestionOffsetRecord.FIELD_SESSION_ID, session.getId())
                    .and()
                    .eq(SessionQuestionOffsetRecord.FIELD_SECTION_ID, sectionId)
                    .countOf();
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns list with different sections.
     *
     * @param session a session to fetch the sections.
     */
    public List<Integer> getDifferentSectionIds(SessionRecord session) {
        final List<Integer> sections = new ArrayList<>();
        // Column and table names come from the record constants and are quoted with backticks. The
        // session ID is bound as a parameter. Without ORDER BY, the order of the returned IDs is
        // not fixed.
        final String distinctSectionIdsQuery = String.format("SELECT DISTINCT(`%s`) FROM `%s` WHERE `%s` = ?",
                SessionQuestionOffsetRecord.FIELD_SECTION_ID,
                SessionQuestionOffsetRecord.TABLE_NAME,
                SessionQuestionOffsetRecord.FIELD_SESSION_ID
        );
        try {
            GenericRawResults<String[]> rawResults =
                    getDao().queryRaw(distinctSectionIdsQuery, session.getId() + "");
            for (String[] resultColumns : rawResults) {
                // Each row holds one column, the section ID as text. A session with no rows yields
                // an empty list.
                sections.add(Integer.valueOf(resultColumns[0]));
            }
            return sections;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }


    /**
     * Returns offsets of all questions added to the specified session.
     *
     * @param sessionRecord the session to query.
     * @return the list of question offsets.
     */
    public List<Integer> getQuestionOffsets(SessionRecord sessionRecord) {
        // There is no DISTINCT and no ORDER BY. An offset stored twice appears twice, and the
        // order is whatever the database returns.
        String query = String.format("SELECT `%s` FROM `%s` WHERE `%s` = ?",
                SessionQuestionOffsetRecord.FIELD_QUESTION_OFFSET,
                SessionQuestionOffsetRecord.TABLE_NAME,
                SessionQuestionOffsetRecord.FIELD_SESSION_ID);

        try {
            GenericRawResults<String[]> rawResults = getDao().queryRaw(query, String.valueOf(sessionRecord.getId()));

            List<Integer> list = new ArrayList<>();
            for (String[] resultColumns : rawResults) {
                list.add(Integer.valueOf(resultColumns[0]));
            }

            return list;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns offsets of all questions added to the specified session.
     *
     * @param sessionRecord the session to query.
     * @param sectionId an id of section questions belong to
     * @return the list of question offsets.
     */
    public List<Integer> getQuestionOffsets(SessionRecord sessionRecord, int sectionId) {
        // This is the same as above but also filtered by section. The two placeholders are bound
        // in order: session ID, then section ID.
        String query = String.format("SELECT `%s` FROM `%s` WHERE `%s` = ? AND `%s` = ?",
                SessionQuestionOffsetRecord.FIELD_QUESTION_OFFSET,
                SessionQuestionOffsetRecord.TABLE_NAME,
                SessionQuestionOffsetRecord.FIELD_SESSION_ID,
                SessionQuestionOffsetRecord.FIELD_SECTION_ID);

        try {
            GenericRawResults<String[]> rawResults = getDao().queryRaw(
                    query,
                    String.valueOf(sessionRecord.getId()),
                    String.valueOf(sectionId)
            );

            List<Integer> list = new ArrayList<>();
            for (String[] resultColumns : rawResults) {
                list.add(Integer.valueOf(resultColumns[0]));
            }

            return list;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns offsets and sections of all questions added to the specified session.
     *
     * @param sessionRecord the session to query.
     * @return the questionsSections offsets
     */
    public QuestionsOffsets getQuestionsOffsetsWithSectionsIds(SessionRecord sessionRecord) {
        // Explicit argument indexes put the offset in column 0 and the section ID in column 1 of
        // each row, and the loop below relies on that order.
        String query = String.format("SELECT `%1$s`, `%2$s` FROM `%3$s` WHERE `%4$s` = ?",
                SessionQuestionOffsetRecord.FIELD_QUESTION_OFFSET,
                SessionQuestionOffsetRecord.FIELD_SECTION_ID,
                SessionQuestionOffsetRecord.TABLE_NAME,
                SessionQuestionOffsetRecord.FIELD_SESSION_ID);

        try {
            GenericRawResults<String[]> rawResults = getDao().queryRaw(query, String.valueOf(sessionRecord.getId()));

            QuestionsOffsets questionsOffsets = new QuestionsOffsets();
            for (String[] resultColumns : rawResults) {
                int offset = Integer.valueOf(resultColumns[0]);
                int section = Integer.valueOf(resultColumns[1]);

                questionsOffsets.add(offset, section);
            }

            return questionsOffsets;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }

    /**
     * Returns offsets and sections of all questions added to the specified session.
     *
     * @param sessionRecord the session to query.
     * @param sectionId     an id of section questions belong to
     * @return the questionsSections offsets
     */
    public QuestionsOffsets getQuestionsOffsetsWithSectionsIds(SessionRecord sessionRecord, int sectionId) {
        // Only the offset is selected. Every matching row already has the requested section, so
        // the section passed in is recorded with each offset.
        String query = String.format("SELECT `%1$s` FROM `%2$s` WHERE `%3$s` = ? AND `%4$s` = ?",
                SessionQuestionOffsetRecord.FIELD_QUESTION_OFFSET,
                SessionQuestionOffsetRecord.TABLE_NAME,
                SessionQuestionOffsetRecord.FIELD_SESSION_ID,
                SessionQuestionOffsetRecord.FIELD_SECTION_ID);

        try {
            GenericRawResults<String[]> rawResults = getDao().queryRaw(
                    query,
                    String.valueOf(sessionRecord.getId()),
                    String.valueOf(sectionId)
            );

            QuestionsOffsets questionsOffsets = new QuestionsOffsets();
            for (String[] resultColumns : rawResults) {
                int offset = Integer.valueOf(resultColumns[0]);

                questionsOffsets.add(offset, sectionId);
            }

            return questionsOffsets;
        } catch (SQLException e) {
            throw new RuntimeException("SQL query failed.", e);
        }
    }
}
