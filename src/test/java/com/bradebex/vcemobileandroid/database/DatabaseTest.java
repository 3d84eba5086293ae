/*
 * Exercises the session tables of DatabaseHelper against an exam written by VceWriter.allKinds,
 * with questions read back through a Reader. Answers are set on question objects and saved as rows
 * through save, which mirrors the app's own save path. Each test then asserts on the DAO queries
 * over those rows: suspended and completed lists, scores, marks, sections, incorrect-answer
 * counts, deletion and Parcel round-trips. A new exam file, reader and exam record are created
 * before each test, and the reader and helper are closed after it.
 */
package com.bradebex.vcemobileandroid.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionOffsetRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;
import com.bradebex.vcemobileandroid.reader.question.FillInTheBlankQuestion;
import com.bradebex.vcemobileandroid.reader.question.HotAreaQuestion;
import com.bradebex.vcemobileandroid.reader.question.PointAndShootQuestion;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.question.SelectAndPlaceQuestion;
import com.bradebex.vcemobileandroid.testutil.VceWriter;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sessions over the questions of VceWriter.allKinds, saved as QuestionFragment and QuestionActivity save them. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper helper = new DatabaseHelper(context);
    private File file;
    private Reader reader;
    private Exam exam;
    private ExamRecord examRecord;

    @Before
    public void openExam() throws Exception {
        file = VceWriter.allKinds(31, folder.newFile());
        reader = ReaderFactory.getInstance().instantiate(file, false);
        exam = reader.readExam();
        // The exam record is keyed by the file's identifier, so a later getOrCreate with the same
        // file finds this row.
        examRecord = helper.getExamDao().getOrCreate(new ExamFile(file).getIdentifier());
    }

    @After
    public void close() {
        // Closes both resources so the next test's setup opens them fresh.
        reader.close();
        helper.close();
    }

    @Test
    public void sessionKeepsItsAnswersAndCountsThem() throws Exception {
        // Answer shuffling is on, so the restore checks below compare positions that could differ
        // from original order.
        Preferences.getInstance().setBoolPreference(context, PreferenceOption.ShuffleAnswers, true);
        QuestionsOffsets offsets = exam.getStructure().getQuestionsOffsets();
        // A new session is listed as suspended until setSuspended(false) is saved, whatever the
        // last argument is.
        SessionRecord session = SessionDao.createSessionRecord(helper, examRecord, offsets, false);
        List<Question> questions = questions(offsets);
        ((ChoiceQuestion) questions.get(0)).getAnswers().findByOriginalLetter("B").setChecked(true);
        ((ChoiceQuestion) questions.get(1)).getAnswers().findByOriginalLetter("A").setChecked(true);
        ((FillInTheBlankQuestion) questions.get(2)).setUserAnswer("access list");
        ((HotAreaQuestion) questions.get(3)).getAnswersAreas().get(1).setSelected(true);
        ((PointAndShootQuestion) questions.get(4)).setUserAnswerPoint(10, 10);
        ((SelectAndPlaceQuestion) questions.get(5)).getPlacesInfo().get(2).setOwnedPlaceIndex(0);
        // Saves six of the seven questions and marks only question 3, which the progress and
        // marked-offset checks depend on.
        for (int i = 0; i < 6; i++) {
            save(session, questions.get(i), i == 3);
        }
        assertEquals(Arrays.asList(session.getId()), ids(helper.getSessionDao().getExamSuspendedSessions(examRecord)));

        // The questions are read afresh from the exam, so their restored state can only come from
        // the saved rows.
        List<Question> restored = questions(offsets);
        for (int i = 0; i < 6; i++) {
            restored.get(i).restoreFromDatabase(
                    helper.getSessionQuestionDao().find(session, offsets.getQuestionOffset(i)));
            assertEquals(state(questions.get(i)), state(restored.get(i)));
        }
        // Finishing a session means clearing its suspended flag and saving the record, which moves
        // it between the two lists.
        session.setSuspended(false);
        helper.getSessionDao().createOrUpdate(session);

        assertEquals(Arrays.asList(session.getId()), ids(helper.getSessionDao().getExamCompletedSessions(examRecord)));
        assertEquals(0, helper.getSessionDao().getExamSuspendedSessionCount(examRecord));
        // With seven questions in the session, 57 matches 4 of 7 correct and 86 matches 6 of 7
        // saved, both rounded.
        assertEquals(57, session.getScorePercents());
        assertEquals(86, session.getProgress(helper));
        assertEquals(4, helper.getSessionQuestionDao().getCorrectQuestionCount(session));
        // Two of the four correct answers fall in section 1.
        assertEquals(2, helper.getSessionQuestionDao().getCorrectQuestionCount(session, 1));
        assertEquals(Arrays.asList(offsets.getQuestionOffset(3)),
                helper.getSessionQuestionDao().getMarkedQuestionsOffsets(session));
        // A set is compared because the query's order is not part of the check; -1 appears among
        // the section ids.
        assertEquals(new HashSet<>(Arrays.asList(-1, 1, 2)),
                new HashSet<>(helper.getSessionQuestionOffsetDao().getDifferentSectionIds(session)));
        assertEquals(3, helper.getSessionQuestionOffsetDao().getQuestionCount(session, 2));
        // Section 2 holds the questions at positions 2, 3 and 6, matching the count of 3 above.
        assertEquals(Arrays.asList(offsets.getQuestionOffset(2), offsets.getQuestionOffset(3),
                offsets.getQuestionOffset(6)), helper.getSessionQuestionOffsetDao().getQuestionOffsets(session, 2));
    }

    @Test
    public void deletingASessionRemovesItsRows() throws Exception {
        QuestionsOffsets offsets = exam.getStructure().getQuestionsOffsets();
        // Both sessions get the same offsets and one marked row each, so any row left behind by
        // the delete would show up.
        SessionRecord kept = SessionDao.createSessionRecord(helper, examRecord, offsets, true);
        SessionRecord deleted = SessionDao.createSessionRecord(helper, examRecord, offsets, true);
        save(kept, questions(offsets).get(0), true);
        save(deleted, questions(offsets).get(0), true);

        // The delete takes the helper so it can also remove the session's question and offset
        // rows, as the asserts below expect.
        helper.getSessionDao().delete(helper, deleted);

        assertEquals(Arrays.asList(kept.getId()), ids(helper.getSessionDao().getExamSuspendedSessions(examRecord)));
        assertEquals(0, helper.getSessionQuestionOffsetDao().getQuestionCount(deleted));
        assertNull(helper.getSessionQuestionDao().find(deleted, offsets.getQuestionOffset(0)));
        // The kept session still has all seven offset rows and its one mark.
        assertEquals(7, helper.getSessionQuestionOffsetDao().getQuestionCount(kept));
        assertEquals(1, helper.getSessionQuestionDao().getMarkedQuestionsOffsets(kept).size());
    }

    @Test
    public void incorrectAnswersAreCountedOverFinishedSessions() throws Exception {
        // Uses only the first two questions of the first variant.
        QuestionsOffsets offsets = exam.getStructure().getVariants().get(0).getQuestionsOffsets().subset(0, 2);
        // For each session, character i is the letter checked along with A on question i. A
        // one-letter string answers only question 0 and leaves the session suspended.
        for (String answers : new String[]{"AA", "AC", "A"}) {
            SessionRecord session = SessionDao.createSessionRecord(helper, examRecord, offsets, false);
            List<Question> questions = questions(offsets);
            for (int i = 0; i < answers.length(); i++) {
                ChoiceQuestion question = (ChoiceQuestion) questions.get(i);
                question.getAnswers().findByOriginalLetter("A").setChecked(true);
                // When the letter is A, only A ends up checked.
                question.getAnswers().findByOriginalLetter(answers.substring(i, i + 1)).setChecked(true);
                save(session, questions.get(i), false);
            }
            session.setSuspended(answers.length() == 1);
            helper.getSessionDao().createOrUpdate(session);
        }

        // Question 0 was answered the same way in all three sessions, yet its count is 2, so only
        // the two finished sessions are counted.
        assertEquals(2, helper.getExamDao().getMaxIncorrectRetryingCount(examRecord));
        assertEquals(Arrays.asList(offsets.getQuestionOffset(0)), list(
                helper.getExamDao().getQuestionsOffsetsWithSpecifiedIncorrectRetryingCountOrMore(examRecord, 2)));
        // Both questions were wrong at least once, so a threshold of 1 returns every offset of the
        // subset.
        assertEquals(list(offsets), list(
                helper.getExamDao().getQuestionsOffsetsWithSpecifiedIncorrectRetryingCountOrMore(examRecord, 1)));
    }

    @Test
    public void savedRowsComeBackWholeFromAParcel() throws Exception {
        QuestionsOffsets offsets = exam.getStructure().getQuestionsOffsets();
        SessionRecord session = SessionDao.createSessionRecord(helper, examRecord, offsets, true);
        FillInTheBlankQuestion question = (FillInTheBlankQuestion) questions(offsets).get(2);
        question.setUserAnswer("access list");
        save(session, question, false);

        // Both rows are sent through a Parcel to check that every saved field survives
        // writeToParcel and CREATOR.
        SessionQuestionRecord record = parcelled(helper.getSessionQuestionDao().find(session, question.getOffset()),
                SessionQuestionRecord.CREATOR);
        // Only this test's session exists, so the first offset row with this question offset
        // belongs to it.
        SessionQuestionOffsetRecord offset = parcelled(helper.getSessionQuestionOffsetDao().getDao().queryBuilder()
                .where().eq(SessionQuestionOffsetRecord.FIELD_QUESTION_OFFSET, question.getOffset()).queryForFirst(),
                SessionQuestionOffsetRecord.CREATOR);

        // The fields are joined into one string so a single failure shows all four values:
        // completed, section 2, the typed answer and the offset row's section.
        assertEquals("true 2 access list 2", record.isCompleted() + " " + record.getSectionId() + " "
                + record.getAnswer() + " " + offset.getSectionId());
    }

    @Test
    public void sameExamFileGivesTheSameExamRecord() throws Exception {
        ExamRecord again = helper.getExamDao().getOrCreate(new ExamFile(file).getIdentifier());
        // A second exam file built with different content must get its own record.
        File otherFile = VceWriter.allKinds(11, folder.newFile());
        ExamRecord other = helper.getExamDao().getOrCreate(new ExamFile(otherFile).getIdentifier());

        assertEquals(examRecord.getId(), again.getId());
        assertNotEquals(examRecord.getId(), other.getId());
    }

    /**
     * The list keeps the order of the offsets, so index i in the tests is the question at offset
     * position i.
     */
    private List<Question> questions(QuestionsOffsets offsets) throws Exception {
        List<Question> questions = new ArrayList<>();
        for (int offset : offsets.questionsOffsetsIterator()) {
            questions.add(reader.readQuestion(context, exam, offset));
        }
        return questions;
    }

    /** As QuestionFragment.saveSessionQuestion. */
    private void save(SessionRecord session, Question question, boolean marked) {
        // Updates the session's correctness flags from the question before its row is written.
        session.setQuestionsCorrectnessFlag(question);
        SessionQuestionRecord record = helper.getSessionQuestionDao().find(session, question.getOffset());
        // An existing row is reused, so saving a question again updates it instead of adding a
        // duplicate. Session, offset, section and type are set only when the row is created.
        if (record == null) {
            record = new SessionQuestionRecord();
            record.setSessionId(session.getId());
            record.setQuestionOffset(question.getOffset());
            record.setSectionId(question.getSectionID());
            record.setType(question.getType());
        }
        record.setCompleted(question.isCompleted());
        record.setCorrected(question.isCorrect());
        record.setMarked(marked);
        // The question writes its own answer data into the record before the row is stored.
        question.saveToDatabase(context, record);
        helper.getSessionQuestionDao().createOrUpdate(record);
    }

    private static <T extends Parcelable> T parcelled(T record, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the first written field.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /**
     * Choice questions also compare their checked answers by screen position, so a restore that
     * kept the letters but moved them would fail.
     */
    private static String state(Question question) {
        String state = question.getType() + " " + question.isCompleted() + " " + question.isCorrect();
        return question instanceof ChoiceQuestion
                ? state + " " + ((ChoiceQuestion) question).getCheckedAnswersPositionLetters() : state;
    }

    /**
     * Reduces records to ids so list assertions compare identities rather than record objects.
     */
    private static List<Long> ids(List<SessionRecord> sessions) {
        List<Long> ids = new ArrayList<>();
        for (SessionRecord session : sessions) {
            ids.add(session.getId());
        }
        return ids;
    }

    /**
     * Copies offsets into a List so they can be compared with assertEquals.
     */
    private static List<Integer> list(QuestionsOffsets offsets) {
        List<Integer> list = new ArrayList<>();
        for (int offset : offsets.questionsOffsetsIterator()) {
            list.add(offset);
        }
        return list;
    }
}
