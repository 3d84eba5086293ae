/*
 * Robolectric tests cover the results screen of a finished session, the per-section and
 * whole-session reviews, and retaking the incorrect questions. Before each test Sessions writes an
 * exam file and provides the exam, its record, the database helper and the question offsets. Each
 * test turns an answer string into a finished session and starts the results screen for it through
 * the generated intent builder. Each started intent is then followed into the review or question
 * screen. Row helpers join the texts of chosen views in each adapter row, so that whole lists can
 * be compared as strings.
 */
package com.bradebex.vcemobileandroid.activity;

import static com.bradebex.vcemobileandroid.testutil.Sessions.start;
import static com.bradebex.vcemobileandroid.testutil.Sessions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.testutil.Sessions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The results of a finished session, its review by section and in full, and taking its incorrect questions again. */
@RunWith(RobolectricTestRunner.class)
public class ExamResultsActivityTest {

    /**
     * Holds the exam file written for each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Rebuilt before every test from a new file.
     */
    private Sessions sessions;

    @Before
    public void exam() throws Exception {
        sessions = new Sessions(folder.newFile());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void finishedSessionShowsScorePassedOrFailedAndSections() throws Exception {
        // In each answer string the letter at a position answers that question. "ABAA" gets
        // questions 1, 3 and 4 right and question 2 wrong: 3 of 4 is 75%, above the 70% pass mark.
        ExamResultsActivity results = results(sessions.session("ABAA", true));
        assertEquals("Passed", text(results, R.id.result));
        // The label takes the same colour as the user's bar, which differs for a pass and a fail.
        assertEquals(0xff2e7d32, ((TextView) results.findViewById(R.id.result)).getCurrentTextColor());
        assertEquals("Passing score: 70%", text(results, R.id.passingScore));
        assertEquals("Your score: 75%", text(results, R.id.userScore));
        assertBar(results, R.id.passingScoreBar, 70, 0xff9e9e9e);
        assertBar(results, R.id.userScoreBar, 75, 0xff2e7d32);
        // Questions 1 and 3 form Networking, 2 is Security and 4 has no section, as the section
        // review below also shows; the one wrong answer, on question 2, gives Security 0%.
        assertEquals(Arrays.asList("Questions without a section 1 questions 100% correct",
                "Networking 2 questions 100% correct", "Security 1 questions 0% correct"), sectionRows(results));
        results.findViewById(R.id.finishExamButton).performClick();
        assertTrue(results.isFinishing());

        // "BB-A" is right only on question 4, so 1 of 4 is 25%; "-" leaves question 3 unanswered,
        // and it counts as wrong for Networking.
        results = results(sessions.session("BB-A", true));
        assertEquals("Failed", text(results, R.id.result));
        assertEquals(0xffc62828, ((TextView) results.findViewById(R.id.result)).getCurrentTextColor());
        assertEquals("Your score: 25%", text(results, R.id.userScore));
        assertBar(results, R.id.userScoreBar, 25, 0xffc62828);
        assertEquals(Arrays.asList("Questions without a section 1 questions 100% correct",
                "Networking 2 questions 0% correct", "Security 1 questions 0% correct"), sectionRows(results));
    }

    @Test
    public void sectionRowOpensItsQuestionsForReview() throws Exception {
        // A lower-case letter gives the same answer and also marks the question, as the "Marked"
        // row shows.
        ExamResultsActivity results = results(sessions.session("ABbA", true));
        ListView sections = (ListView) results.findViewById(R.id.sections);

        // The list has one header view, so position 1 is the first section row and position 2 is
        // Networking.
        sections.performItemClick(null, 2, 0);
        SectionReviewActivity review = start(shadowOf(results).getNextStartedActivity());
        assertEquals("Section: Networking", review.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("1 A Correct", "3 B Incorrect Marked"), reviewRows(review));
        ((ListView) review.findViewById(R.id.review)).performItemClick(null, 1, 0);
        // The second row opens the question screen in review mode at index 1 of the section's own
        // offsets, which hold only questions 1 and 3 of the session.
        Intent question = shadowOf(review).getNextStartedActivity();
        assertEquals(QuestionActivity.Mode.Review, question.getSerializableExtra("mode"));
        assertEquals(1, question.getIntExtra("currentQuestionIndex", -1));
        assertEquals(Arrays.asList(sessions.offsets.getQuestionOffset(0), sessions.offsets.getQuestionOffset(2)),
                list((QuestionsOffsets) question.getParcelableExtra("questionsOffsets")));

        sections.performItemClick(null, 1, 0);
        review = start(shadowOf(results).getNextStartedActivity());
        assertEquals("Section: Questions without a section", review.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("4 A Correct"), reviewRows(review));
    }

    @Test
    public void reviewOpensQuestionsAndTakesTheIncorrectOnesAgain() throws Exception {
        // "A-bA" leaves question 2 unanswered and marks question 3; both count as incorrect.
        ExamResultsActivity results = results(sessions.session("A-bA", true));
        results.findViewById(R.id.showReviewButton).performClick();
        ExamResultsModeReviewActivity review = start(shadowOf(results).getNextStartedActivity());
        assertEquals(Arrays.asList("1 A Correct", "2 Not answered Incorrect", "3 B Incorrect Marked", "4 A Correct"),
                reviewRows(review));
        // Pending main-looper work runs before the absence of the score report link is checked.
        ShadowLooper.idleMainLooper();
        assertNull(review.findViewById(R.id.showScoreReport));

        ((ListView) review.findViewById(R.id.review)).performItemClick(null, 2, 0);
        QuestionActivity question = start(shadowOf(review).getNextStartedActivity());
        // The third row opens question 3 of all 4, not of a section.
        assertEquals("Question 3 of 4", question.getSupportActionBar().getSubtitle());

        TextView takeIncorrect = (TextView) review.findViewById(R.id.takeIncorrectQuestions);
        // Two are incorrect: the unanswered question 2 and question 3.
        assertEquals("Take incorrect questions (2)", takeIncorrect.getText().toString());
        takeIncorrect.performClick();
        Intent again = shadowOf(review).getNextStartedActivity();
        // The retake is a new saved session under the same exam record, holding the incorrect
        // offsets in session order, and it is listed as the exam's first suspended session.
        SessionRecord newSession = again.getParcelableExtra("sessionRecord");
        List<Integer> incorrect = Arrays.asList(sessions.offsets.getQuestionOffset(1), sessions.offsets.getQuestionOffset(2));
        assertEquals(incorrect, sessions.helper.getSessionQuestionOffsetDao().getQuestionOffsets(newSession));
        assertEquals(incorrect, list((QuestionsOffsets) again.getParcelableExtra("questionsOffsets")));
        assertEquals(sessions.examRecord.getId(), ((ExamRecord) again.getParcelableExtra("examRecord")).getId());
        assertEquals(newSession.getId(),
                sessions.helper.getSessionDao().getExamSuspendedSessions(sessions.examRecord).get(0).getId());

        // Opened straight from the builder with an all-correct session, the button shows 0 and is
        // disabled.
        review = start(ExamResultsModeReviewActivity_.intent(sessions.app).exam(sessions.exam)
                .examRecord(sessions.examRecord).sessionRecord(sessions.session("AAAA", true)).get());
        assertEquals("Take incorrect questions (0)", text(review, R.id.takeIncorrectQuestions));
        assertFalse(review.findViewById(R.id.takeIncorrectQuestions).isEnabled());
    }

    private ExamResultsActivity results(SessionRecord session) throws Exception {
        // The results screen gets the shared exam and record together with the given session.
        return start(ExamResultsActivity_.intent(sessions.app)
                .exam(sessions.exam).examRecord(sessions.examRecord).sessionRecord(session).get());
    }

    /** The bar's line is coloured over the given share of its width, its grey track shows after that. */
    private static void assertBar(Activity activity, int barId, int percents, int color) {
        // The coloured line is the score view inside the bar's layout.
        View line = activity.findViewById(barId).findViewById(R.id.score);
        Bitmap bitmap = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(bitmap));
        // Multiplying before dividing keeps the integer boundary exact: a 200 px line at 75% ends
        // at 150. Pixels 148 and 152 of the top row are sampled, two pixels clear of the edge.
        int end = line.getWidth() * percents / 100;
        assertEquals(color, bitmap.getPixel(end - 2, 0));
        assertEquals(0xffeeeeee, bitmap.getPixel(end + 2, 0));
    }

    private static List<String> sectionRows(Activity results) {
        ListView sections = (ListView) results.findViewById(R.id.sections);
        List<String> rows = new ArrayList<>();
        // Header views are skipped, so only section rows are read, each built fresh from the
        // adapter.
        for (int i = sections.getHeaderViewsCount(); i < sections.getCount(); i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            rows.add(text(row, R.id.sectionName) + " " + text(row, R.id.questionCount) + " "
                    + text(row, R.id.correctnessPercentage));
        }
        return rows;
    }

    private static List<String> reviewRows(Activity review) {
        ListView list = (ListView) review.findViewById(R.id.review);
        List<String> rows = new ArrayList<>();
        // The review list has no header view, so it is read from position 0 and every row is a
        // question.
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each row reads as number, chosen letters and correctness, plus " Marked" only when
            // the marked indicator is visible.
            rows.add(text(row, R.id.questionNumber) + " " + text(row, R.id.answersLetters) + " "
                    + text(row, R.id.questionCorrectIndicator)
                    + (row.findViewById(R.id.questionMarked).getVisibility() == View.VISIBLE ? " Marked" : ""));
        }
        return rows;
    }

    private static List<Integer> list(QuestionsOffsets offsets) {
        List<Integer> list = new ArrayList<>();
        // Offsets are kept in iteration order, so comparisons also check order.
        for (int offset : offsets.questionsOffsetsIterator()) {
            list.add(offset);
        }
        return list;
    }
}
