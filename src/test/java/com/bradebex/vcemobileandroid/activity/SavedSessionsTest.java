/*
 * Drives the saved-session screens end to end under Robolectric, on an exam and database that a
 * Sessions helper builds in a fresh temporary file for each test. Each test seeds sessions through
 * that helper and then starts the activity under test. It follows each click to the next started
 * activity and starts that one in turn. Along the way it checks both what the screens show and
 * what the helper's DAOs hold afterwards. The private helpers confirm a bulk delete and find a
 * given kind of row in the exam modes list.
 */
package com.bradebex.vcemobileandroid.activity;

import static com.bradebex.vcemobileandroid.testutil.Sessions.start;
import static com.bradebex.vcemobileandroid.testutil.Sessions.text;
import static com.bradebex.vcemobileandroid.testutil.Sessions.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.CompletedSessionsAdapter;
import com.bradebex.vcemobileandroid.adapter.list.SuspendedSessionsAdapter;
import com.bradebex.vcemobileandroid.adapter.pager.QuestionsAdapter;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.testutil.Sessions;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.bradebex.vcemobileandroid.view.question.component.ChoiceQuestionAnswerView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Saved sessions resumed and deleted, and the history of finished sessions. */
@RunWith(RobolectricTestRunner.class)
public class SavedSessionsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Sessions sessions;

    @Before
    public void exam() throws Exception {
        // Gives each test its own exam file, so sessions seeded by one test never appear in
        // another's lists.
        sessions = new Sessions(folder.newFile());
    }

    @Test
    public void resumedSessionContinuesWhereItStoppedAndFinishesWithResults() throws Exception {
        // The record is kept so the database can be checked after the resumed session is finished.
        SessionRecord session = sessions.session("AB", false);
        SuspendedSessionsActivity saved = start(SuspendedSessionsActivity_.intent(sessions.app)
                .exam(sessions.exam).examRecord(sessions.examRecord).get());
        ((ListView) saved.findViewById(R.id.suspendedSessions)).performItemClick(null, 0, 0);
        // yes() hands back the confirmation dialog, so its message can be checked after the row
        // click asks for it.
        assertEquals("Continue this saved session?", shadowOf(yes()).getMessage());
        QuestionActivity question = start(shadowOf(saved).getNextStartedActivity());
        // The session resumes at its first unanswered question, here the third of four.
        assertEquals("Question 3 of 4", question.getSupportActionBar().getSubtitle());

        QuestionsAdapter pages = (QuestionsAdapter) ((ViewPager) question.findViewById(R.id.questions)).getAdapter();
        // The pager creates page fragments and their views asynchronously, so the answers view of
        // page 2 (the third question) may not exist yet.
        Ui.waitUntil(() -> pages.getFragment(2) != null && pages.getFragment(2).getView() != null
                && pages.getFragment(2).getView().findViewById(R.id.answers) != null);
        ViewGroup answers = (ViewGroup) pages.getFragment(2).getView().findViewById(R.id.answers);
        // Matches on the original letter rather than the position, so the click lands on answer A
        // wherever it was placed on screen.
        for (int i = 0; i < answers.getChildCount(); i++) {
            if (((ChoiceQuestionAnswerView) answers.getChildAt(i)).getAnswerOriginalLetter().equals("A")) {
                answers.getChildAt(i).performClick();
            }
        }
        // Backing out and confirming finishes the session; the results intent is taken before
        // waiting on the database.
        question.onBackPressed();
        yes();
        Intent resultsIntent = shadowOf(question).getNextStartedActivity();
        // Waits for the finished session's rows to be written (two correct answers, one completed
        // session) before the results screen reads them.
        Ui.waitUntil(() -> sessions.helper.getSessionQuestionDao().getCorrectQuestionCount(session) == 2
                && sessions.helper.getSessionDao().getExamCompletedSessions(sessions.examRecord).size() == 1);

        ExamResultsActivity results = start(resultsIntent);
        assertEquals("Failed", text(results, R.id.result));
        // Two correct out of four gives 50%, which the screen reports as Failed.
        assertEquals("Your score: 50%", text(results, R.id.userScore));
        results.findViewById(R.id.showReviewButton).performClick();
        ExamResultsModeReviewActivity review = start(shadowOf(results).getNextStartedActivity());
        assertEquals("Take incorrect questions (2)", text(review, R.id.takeIncorrectQuestions));
        review.findViewById(R.id.takeIncorrectQuestions).performClick();
        Intent again = shadowOf(review).getNextStartedActivity();
        // The retry session holds only the two incorrect questions, at positions 1 and 3, and its
        // offsets travel in the intent as well.
        assertEquals(Arrays.asList(sessions.offsets.getQuestionOffset(1), sessions.offsets.getQuestionOffset(3)),
                sessions.helper.getSessionQuestionOffsetDao().getQuestionOffsets(
                        (SessionRecord) again.getParcelableExtra("sessionRecord")));
        assertEquals(2, ((QuestionsOffsets) again.getParcelableExtra("questionsOffsets")).size());
    }

    @Test
    public void deletedSessionsLeaveBothLists() throws Exception {
        // Two sessions are left suspended and two are completed, so each list starts with two
        // rows.
        sessions.session("A", false);
        sessions.session("AB", false);
        sessions.session("AAAA", true);
        sessions.session("ABAA", true);

        SuspendedSessionsActivity saved = start(SuspendedSessionsActivity_.intent(sessions.app)
                .exam(sessions.exam).examRecord(sessions.examRecord).get());
        ListView list = (ListView) saved.findViewById(R.id.suspendedSessions);
        // The record is read before the delete so the test can check that the remaining row is a
        // different session.
        SessionRecord deleted = ((SuspendedSessionsAdapter.ItemWrapper) list.getAdapter().getItem(1)).getSessionRecord();
        // A long click starts selection of row 1 rather than opening it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("Delete session", shadowOf(delete(saved)).getTitle());
        assertEquals(1, list.getCount());
        SessionRecord left = sessions.helper.getSessionDao().getExamSuspendedSessions(sessions.examRecord).get(0);
        assertNotEquals(deleted.getId(), left.getId());
        assertEquals(left.getId(), ((SuspendedSessionsAdapter.ItemWrapper) list.getAdapter().getItem(0))
                .getSessionRecord().getId());
        // The suspended list stays open while any row is left.
        assertFalse(saved.isFinishing());

        CompletedSessionsActivity history = start(CompletedSessionsActivity_.intent(sessions.app)
                .exam(sessions.exam).examRecord(sessions.examRecord).get());
        list = (ListView) history.findViewById(R.id.completedSessions);
        // The long click selects row 0 and the following click adds row 1, so both completed
        // sessions are deleted together.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        list.performItemClick(null, 1, 1);
        assertEquals("Delete sessions", shadowOf(delete(history)).getTitle());
        assertEquals(0, sessions.helper.getSessionDao().getExamCompletedSessions(sessions.examRecord).size());
        assertEquals(1, sessions.helper.getSessionDao().getExamSuspendedSessionCount(sessions.examRecord));
        // The history screen closes once its last row is gone, while the one suspended session is
        // left in place.
        assertTrue(history.isFinishing());
    }

    @Test
    public void historyOpensAFinishedSessionsReview() throws Exception {
        // Four completed sessions and one suspended one, so the modes list shows a
        // suspended-session row and a completed-session "show more" row.
        for (int i = 0; i < 4; i++) {
            sessions.session("ABAA", true);
        }
        sessions.session("A", false);
        ExamModesActivity modes = start(ExamModesActivity_.intent(sessions.app)
                .originalExam(sessions.exam).examRecord(sessions.examRecord).get());
        ListView list = (ListView) modes.findViewById(R.id.examModes);
        // Resuming the suspended session from the modes list starts the next activity with the
        // same exam record.
        list.performItemClick(null, row(list, SuspendedSessionsAdapter.ItemWrapper.class, true), 0);
        yes();
        assertEquals(sessions.examRecord.getId(), ((ExamRecord) shadowOf(modes).getNextStartedActivity()
                .getParcelableExtra("examRecord")).getId());

        // The completed-session row without a record is the "show more" row, which opens the
        // history for a result with request code 1.
        list.performItemClick(null, row(list, CompletedSessionsAdapter.ItemWrapper.class, false), 0);
        ShadowActivity.IntentForResult showMore = shadowOf(modes).getNextStartedActivityForResult();
        assertEquals(1, showMore.requestCode);
        CompletedSessionsActivity history = start(showMore.intent);
        list = (ListView) history.findViewById(R.id.completedSessions);
        assertEquals(4, list.getCount());
        // Builds row 3 directly from the adapter, so its text can be read without laying out the
        // list.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("Score: 75%", text(row, R.id.score));
        // A 75% score agrees with 1 incorrect answer out of 4.
        assertEquals("Incorrect: 1 of 4", text(row, R.id.incorrectQuestionCount));

        list.performItemClick(null, 3, 3);
        ExamResultsModeReviewActivity review = start(shadowOf(history).getNextStartedActivity());
        assertEquals("Take incorrect questions (1)", text(review, R.id.takeIncorrectQuestions));
        // Lets posted main-thread work run before the score report button is clicked.
        ShadowLooper.idleMainLooper();
        review.findViewById(R.id.showScoreReport).performClick();
        ExamResultsActivity results = start(shadowOf(review).getNextStartedActivity());
        assertEquals("Your score: 75%", text(results, R.id.userScore));
        // The review screen closes itself once it opens the score report.
        assertTrue(review.isFinishing());
    }

    /** Deletes the checked sessions with the action mode's Delete item and returns the confirmation dialog. */
    private static AlertDialog delete(Activity activity) {
        // Runs pending main-looper work so that the lookup sees the action mode's current menu.
        ShadowLooper.idleMainLooper();
        View delete = activity.findViewById(R.id.delete);
        assertTrue(delete.isEnabled());
        delete.performClick();
        return yes();
    }

    /** The position of the first row of the exam modes list holding a session item of the given adapter (or its "show more"). */
    private static int row(ListView list, Class<?> itemClass, boolean session) throws Exception {
        // There is no upper bound, since the caller expects a matching row to exist.
        for (int i = 0; ; i++) {
            Object item = list.getAdapter().getItem(i);
            // Reflection is used because the two adapters' ItemWrapper types share only the
            // getSessionRecord name. A true session flag wants a row with a record, and false
            // wants the record-less "show more" row.
            if (itemClass.isInstance(item) && session == (itemClass.getMethod("getSessionRecord").invoke(item) != null)) {
                return i;
            }
        }
    }
}
