/*
 * Drives the question screen through whole sessions. Tests answer every kind of question, move
 * with buttons, volume keys and the menu, suspend and resume, review marked or incomplete
 * questions, cancel, and finish to the results. They also open the drag-and-drop, image, exhibits
 * and case-study screens from the intents the question screen starts. The app's background work
 * runs on a counting executor, so helpers can wait for it to drain before checking views or the
 * database. Each test starts with a new session record in the application's real database. Screens
 * the activity starts are built by hand from the recorded intents, and their results are handed
 * back with receiveResult.
 */
package com.bradebex.vcemobileandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.pager.QuestionsAdapter;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.dialog.ContinueSuspendedSessionConfirmationDialog_;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.fragment.QuestionFragment;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibit;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibits;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.bradebex.vcemobileandroid.testutil.VceWriter;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Taking an exam of VceWriter.allKinds, started as the mode screens start it. Its 7 questions: single choice (B right),
 * multiple choice (A and C right, with an exhibit and a case study), fill in the blank, hot area (first area right),
 * point and shoot, select and place (first source onto the target), case-sensitive fill in the blank ("VLAN").
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's database helper, shared by the screens and the tests' direct checks.
     */
    private DatabaseHelper helper;
    private Exam exam;
    private ExamRecord examRecord;
    /**
     * Questions in file order; every session here is created over them.
     */
    private QuestionsOffsets offsets;
    /**
     * Set by start(mode, learningMode) and reused by the review screen and the database
     * assertions.
     */
    private SessionRecord session;
    /**
     * Intent of the last drag-and-drop screen opened; the answer is handed back against it.
     */
    private Intent dragAndDropIntent;
    /**
     * The last question screen built, kept so a test can run the rest of its lifecycle.
     */
    private ActivityController<QuestionActivity_> controller;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * Background tasks submitted and not yet ended; the helpers wait for it to reach zero.
     */
    private final AtomicInteger backgroundTasks = new AtomicInteger();

    @Before
    public void openExam() throws Exception {
        // the app's @Background work (loading questions) on real threads, counted
        BackgroundExecutor.setExecutor(task -> {
            // Counted before submission, so the count never reads zero while a task waits in the
            // pool's queue. The finally decrement keeps a failing task from leaving waiters stuck.
            backgroundTasks.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    backgroundTasks.decrementAndGet();
                }
            });
        });
        File file = VceWriter.allKinds(31, folder.newFile("Exam.vce"));
        Reader reader = ReaderFactory.getInstance().instantiate(file, false);
        exam = reader.readExam();
        // Only the exam read is needed afterwards; the reader is closed at once.
        reader.close();
        helper = ((VceMobileApplication) app).getDatabaseHelperInstanceHolder().acquire(app);
        // The exam's record, found or created by the file's identifier.
        examRecord = helper.getExamDao().getOrCreate(new ExamFile(file).getIdentifier());
        offsets = exam.getStructure().getQuestionsOffsets();
    }

    @Test
    public void answersOfEachKindAreShownAgainWhenComingBackAndAfterResume() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        // Answers each page in turn: B on the single choice, A and C on the multiple choice, then
        // text and drag-and-drop answers.
        answer(page(activity, 0), 1).performClick();
        next(activity);
        answer(page(activity, 1), 0).performClick();
        answer(page(activity, 1), 2).performClick();
        next(activity);
        ((EditText) page(activity, 2).getQuestionView().findViewById(R.id.userAnswer)).setText("access list");
        next(activity);
        // The tap at image point (5, 5) is expected to hit the right area, which later reads
        // "true".
        finishDragAndDrop(activity, openDragAndDrop(activity, page(activity, 3), R.id.hotArea, 5, 5));
        next(activity);
        finishDragAndDrop(activity, openDragAndDrop(activity, page(activity, 4), R.id.pointAndShoot, 10, 10));
        next(activity);
        // Two taps: the first source at (5, 5), then the target at (25, 20), expected to place it
        // right.
        finishDragAndDrop(activity, openDragAndDrop(activity, page(activity, 5), R.id.selectAndPlace, 5, 5, 25, 20));
        next(activity);
        ((EditText) page(activity, 6).getQuestionView().findViewById(R.id.userAnswer)).setText("vlan");

        // Expected per page: the letters checked, the typed text as typed (the case-sensitive
        // "vlan" is kept lowercase), or "true" for a right drag-and-drop answer.
        List<String> answers = Arrays.asList("B", "AC", "access list", "true", "true", "true", "vlan");
        // Walking back from the last page checks each answer survived leaving and returning to its
        // page.
        for (int i = 6; i >= 0; i--) {
            assertEquals(answers.get(i), shown(page(activity, i)));
            click(activity, R.id.previousQuestion);
        }
        // Suspending finishes the screen; the wait lets the saving work end before the session is
        // read back.
        pick(activity, R.id.suspendSession);
        assertTrue(activity.isFinishing());
        waitForBackgroundWork();

        // A bare FragmentActivity hosts the resume dialog in place of the screen that shows it in
        // the app.
        FragmentActivity modes = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Resumes the first suspended session; the positive button starts the question screen,
        // which is built from that started intent.
        ContinueSuspendedSessionConfirmationDialog_.builder().exam(exam)
                .sessionRecord(helper.getSessionDao().getExamSuspendedSessions(examRecord).get(0)).build()
                .show(modes.getSupportFragmentManager(), null);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        QuestionActivity_ resumed = start(shadowOf(modes).getNextStartedActivity());
        // Every page of the resumed session shows its number and the answer saved for it.
        for (int i = 0; i < 7; i++) {
            assertEquals("Question " + (i + 1) + " of 7", subtitle(resumed));
            assertEquals(answers.get(i), shown(page(resumed, i)));
            next(resumed);
        }
    }

    @Test
    public void anAnswerIsSavedWhenTheNextQuestionsAreOpenedBeforeTheBackgroundWorkRuns() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        answer(page(activity, 0), 1).performClick();
        List<Runnable> pending = new ArrayList<Runnable>();
        // From here tasks are only queued, not counted, so the clicks below call performClick
        // directly instead of the click helper.
        BackgroundExecutor.setExecutor(pending::add); // a busy phone: the work waits while the user taps on
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.nextQuestion).performClick();
        }
        // Queued work runs only after the pager has moved three pages on, in the order it was
        // submitted; question 1's answer must still reach the database as completed.
        pending.forEach(Runnable::run);
        SessionQuestionRecord saved = helper.getSessionQuestionDao().find(session, offsets.getQuestionOffset(0));
        assertTrue(saved != null && saved.isCompleted());
    }

    @Test
    public void markedAndIncompleteQuestionsAreReviewedApart() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        answer(page(activity, 0), 1).performClick();
        next(activity);
        page(activity, 1);
        // Marks question 2 while it is the page shown.
        pick(activity, R.id.markQuestion);
        assertEquals("Question marked.", ShadowToast.getTextOfLatestToast());
        waitForBackgroundWork();
        RoboMenu menu = menu(activity);
        assertEquals("Review marked (1)", menu.findItem(R.id.reviewMarked).getTitle().toString());
        // Six incomplete, as only question 1 of the 7 was answered.
        assertEquals("Review incomplete (6)", menu.findItem(R.id.reviewIncompleted).getTitle().toString());

        // Reviewing starts a new screen limited to the marked questions and finishes this one;
        // question 2, multiple choice, is the only one.
        pick(activity, R.id.reviewMarked);
        assertTrue(activity.isFinishing());
        waitForBackgroundWork();
        QuestionActivity_ marked = start(shadowOf(activity).getNextStartedActivity());
        assertEquals("Marked question 1 of 1", subtitle(marked));
        assertEquals(QuestionType.MultipleChoice, page(marked, 0).getQuestion().getType());

        // The six incomplete questions begin with question 2, so the multiple choice is first
        // again.
        pick(marked, R.id.reviewIncompleted);
        waitForBackgroundWork();
        QuestionActivity_ incomplete = start(shadowOf(marked).getNextStartedActivity());
        assertEquals("Incomplete question 1 of 6", subtitle(incomplete));
        assertEquals(QuestionType.MultipleChoice, page(incomplete, 0).getQuestion().getType());

        pick(incomplete, R.id.reviewAll);
        QuestionActivity_ all = start(shadowOf(incomplete).getNextStartedActivity());
        // Review all brings back every one of the 7 questions.
        assertEquals(7, pager(all).getAdapter().getCount());
    }

    @Test
    public void learningModeShowsTheAnswerOfAWrongQuestionBeforeMovingOn() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, true);
        QuestionFragment wrong = page(activity, 0);
        // Picks A, while B is the right answer.
        answer(wrong, 0).performClick();
        // The first Next on a wrong answer stays on question 1 and shows its explanation; only the
        // second Next moves on.
        next(activity);
        assertEquals("Question 1 of 7", subtitle(activity));
        assertTrue(wrong.getQuestionView().isExplanationVisible());
        next(activity);
        assertEquals("Question 2 of 7", subtitle(activity));

        QuestionFragment right = page(activity, 1);
        // A and C are right, so Next moves on at once and the explanation stays hidden.
        answer(right, 0).performClick();
        answer(right, 2).performClick();
        next(activity);
        assertEquals("Question 3 of 7", subtitle(activity));
        assertFalse(right.getQuestionView().isExplanationVisible());

        // the menu item shows and hides the answer as well
        pick(activity, R.id.showAnswer);
        assertTrue(page(activity, 2).getQuestionView().isExplanationVisible());
        pick(activity, R.id.showAnswer);
        assertFalse(page(activity, 2).getQuestionView().isExplanationVisible());
    }

    @Test
    public void volumeKeysNavigateOnceTheSuggestionIsAccepted() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        page(activity, 0);
        // The first volume press offers volume navigation in a dialog instead of moving.
        volumeKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("Question 1 of 7", subtitle(activity));
        Dialog suggestion = answerDialog(AlertDialog.BUTTON_POSITIVE);
        // Once accepted, volume up goes forward and volume down goes back.
        volumeKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals("Question 2 of 7", subtitle(activity));
        volumeKey(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        assertEquals("Question 1 of 7", subtitle(activity));

        // With the preference off again, volume up neither moves nor opens another suggestion: the
        // latest dialog is still the accepted one.
        Preferences.getInstance().setBoolPreference(app, PreferenceOption.NavigationBetweenQuestionsByVolumeButtons, false);
        volumeKey(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertSame(suggestion, ShadowDialog.getLatestDialog());
        assertEquals("Question 1 of 7", subtitle(activity));
    }

    @Test
    public void reviewAllShowsThePickedQuestion() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        answer(page(activity, 0), 1).performClick();
        pick(activity, R.id.reviewAll);
        // The review list is started for a result that tells this screen which question to show.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Lets the saving of answer B end before the review list reads it.
        waitForBackgroundWork();

        ExamModeReviewActivity review = Robolectric.buildActivity(ExamModeReviewActivity_.class, intent).setup().get();
        ListView list = (ListView) review.findViewById(R.id.review);
        assertEquals(7, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("B", ((TextView) first.findViewById(R.id.answersLetters)).getText().toString());
        // Picking row 4 finishes the review; its result moves the pager to question 5, the point
        // and shoot.
        shadowOf(list).performItemClick(4);
        assertTrue(review.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        assertEquals("Question 5 of 7", subtitle(activity));
        assertEquals(QuestionType.PointAndShoot, page(activity, 4).getQuestion().getType());
    }

    @Test
    public void cancelDeletesTheSession() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        answer(page(activity, 0), 1).performClick();
        next(activity);
        pick(activity, R.id.cancelExam);
        // Lets the background work of the menu action end before the confirmation is answered.
        waitForBackgroundWork();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy(); // saves no more
        waitForBackgroundWork();
        // Neither the session nor its saved answer to question 1 remains.
        assertEquals(0, helper.getSessionDao().getExamSuspendedSessionCount(examRecord));
        assertNull(helper.getSessionQuestionDao().find(session, offsets.getQuestionOffset(0)));
    }

    @Test
    public void finishOpensTheResults() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        answer(page(activity, 0), 1).performClick();
        // Back asks whether to end the exam; the negative button keeps the screen open.
        activity.onBackPressed();
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        for (int i = 0; i < 6; i++) {
            next(activity);
        }
        // On the last of the 7 pages, the Next button reads Finish.
        assertEquals("Finish", ((TextView) activity.findViewById(R.id.nextQuestion)).getText().toString());
        next(activity);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamResultsActivity_.class.getName(), intent.getComponent().getClassName());
        waitForBackgroundWork();
        Activity results = Robolectric.buildActivity(ExamResultsActivity_.class, intent).setup().get();
        // Only question 1 of 7 was answered right: 1/7 is about 14.3, shown as "14%".
        assertEquals("Your score: 14%", ((TextView) results.findViewById(R.id.userScore)).getText().toString());
    }

    @Test
    public void dragAndDropScreenChangesTheAnswerOnlyWithDoneResetsItAndOnlyShowsItInReview() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        // Jumps straight to the hot area page without the Next button.
        pager(activity).setCurrentItem(3);
        QuestionFragment hotArea = page(activity, 3);
        // Up after a tap leaves the question unanswered.
        leaveDragAndDrop(activity, openDragAndDrop(activity, hotArea, R.id.hotArea, 5, 5));
        assertFalse(hotArea.getQuestion().isCompleted());
        // Done after the same tap stores the right answer.
        finishDragAndDrop(activity, openDragAndDrop(activity, hotArea, R.id.hotArea, 5, 5));
        assertTrue(hotArea.getQuestion().isCorrect());
        // Reopened with no taps: Reset followed by Up is thrown away, and the answer stays right.
        DragAndDropQuestionActivity screen = openDragAndDrop(activity, hotArea, R.id.hotArea);
        pick(screen, R.id.resetAnswer);
        leaveDragAndDrop(activity, screen);
        assertTrue(hotArea.getQuestion().isCorrect());
        // Reset followed by Done clears the answer, so the question is incomplete again.
        screen = openDragAndDrop(activity, hotArea, R.id.hotArea);
        assertEquals("Hot area", screen.getSupportActionBar().getTitle());
        pick(screen, R.id.resetAnswer);
        finishDragAndDrop(activity, screen);
        assertFalse(hotArea.getQuestion().isCompleted());

        // A review-mode screen over the same session, opened at the hot area page.
        QuestionActivity_ review = start(QuestionActivity_.intent(app).mode(QuestionActivity.Mode.Review).exam(exam)
                .examRecord(examRecord).sessionRecord(session).questionsOffsets(offsets).currentQuestionIndex(3).get());
        QuestionFragment readOnly = page(review, 3);
        // In review, taps change nothing: apply and reset are hidden, and the question stays
        // incomplete.
        screen = openDragAndDrop(review, readOnly, R.id.hotArea, 5, 5);
        RoboMenu menu = menu(screen);
        assertFalse(menu.findItem(R.id.applyAnswer).isVisible());
        assertFalse(menu.findItem(R.id.resetAnswer).isVisible());
        assertFalse(readOnly.getQuestion().isCompleted());
    }

    @Test
    public void contentImageOpensTheImageScreen() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        pager(activity).setCurrentItem(4);
        QuestionFragment pointAndShoot = page(activity, 4);
        // Shows the explanation, whose text is filled in the background.
        pick(activity, R.id.showAnswer);
        TextView explanation = (TextView) pointAndShoot.getQuestionView().findViewById(R.id.explanationContent);
        // Polls until the explanation is styled text holding a clickable span for its image.
        Ui.waitUntil(() -> explanation.getText() instanceof Spanned);
        Spanned text = (Spanned) explanation.getText();
        // Clicking the first span starts the image screen.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(explanation);

        ImageActivity image = Robolectric.buildActivity(ImageActivity_.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        assertEquals("Exam", image.getSupportActionBar().getTitle());
        // The image screen's title is the exam's name and its subtitle the question's position.
        assertEquals("Question 5 of 7", image.getSupportActionBar().getSubtitle());
        Bitmap shown = ((BitmapDrawable) ((ImageView) image.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The bitmap is expected at its full 40 px width.
        assertEquals(40, shown.getWidth());
    }

    @Test
    public void exhibitsPagerShowsEachExhibit() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        pager(activity).setCurrentItem(1);
        QuestionFragment page = page(activity, 1);
        Exhibits exhibits = page.getQuestion().getExhibits();
        // Adds a second exhibit reusing the first one's image, so the exhibits screen has two
        // pages to show.
        exhibits.add(new Exhibit("Second", exhibits.get(0).getImage()));
        page.getQuestionView().findViewById(R.id.exhibits).performClick();

        ExhibitsActivity screen = Robolectric.buildActivity(ExhibitsActivity_.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        assertEquals("Exam", screen.getSupportActionBar().getTitle());
        // The subtitle gives the question number, the exhibit's position and count, and its title.
        assertEquals("Question 2 of 7, exhibit 1 of 2: Topology", screen.getSupportActionBar().getSubtitle());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.indicators).getVisibility());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.exhibits);
        pager.setCurrentItem(1);
        // Paging to the second exhibit updates the subtitle.
        assertEquals("Question 2 of 7, exhibit 2 of 2: Second", screen.getSupportActionBar().getSubtitle());
        ImageView exhibit = (ImageView) pager.getChildAt(0).findViewById(R.id.exhibitImage);
        // The first page view's image is expected 8 px wide.
        assertEquals(8, ((BitmapDrawable) exhibit.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void caseStudyScreenShowsItsTitleAndContent() {
        QuestionActivity_ activity = start(QuestionActivity.Mode.Normal, false);
        pager(activity).setCurrentItem(1);
        page(activity, 1).getQuestionView().findViewById(R.id.caseStudy).performClick();

        CaseStudyActivity screen = Robolectric.buildActivity(CaseStudyActivity_.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        assertEquals("Exam", screen.getSupportActionBar().getTitle());
        assertEquals("Question 2 of 7: case study Contoso", screen.getSupportActionBar().getSubtitle());
        TextView content = (TextView) screen.findViewById(R.id.caseStudyContent);
        // The case-study text loads in the background, so this polls until it is non-empty.
        Ui.waitUntil(() -> content.getText().length() > 0);
        assertEquals("Contoso story", content.getText().toString().trim());
    }

    /** Waits for the app's @Background work to end. */
    private void waitForBackgroundWork() {
        Ui.waitUntil(() -> backgroundTasks.get() == 0);
        // Idles after the threads end so results they posted to the main thread are handled.
        ShadowLooper.idleMainLooper();
    }

    private QuestionActivity_ start(QuestionActivity.Mode mode, boolean learningMode) {
        // A new session per start, with learning mode set both in the record and in the intent.
        session = SessionDao.createSessionRecord(helper, examRecord, offsets, learningMode);
        return start(QuestionActivity_.intent(app).mode(mode).exam(exam).examRecord(examRecord).sessionRecord(session)
                .questionsOffsets(offsets).learningModeEnabled(learningMode).get());
    }

    private QuestionActivity_ start(Intent intent) {
        // Kept in the controller field so a test can finish the lifecycle.
        controller = Robolectric.buildActivity(QuestionActivity_.class, intent).setup();
        return controller.get();
    }

    private static ViewPager pager(QuestionActivity activity) {
        return (ViewPager) activity.findViewById(R.id.questions);
    }

    /** The page at the position once its question is loaded and shown. */
    private static QuestionFragment page(QuestionActivity activity, int position) {
        QuestionsAdapter adapter = (QuestionsAdapter) pager(activity).getAdapter();
        // The pager creates pages lazily and each page fills its question in the background, so
        // this polls for both, then idles for the view updates they post.
        Ui.waitUntil(() -> adapter.getFragment(position) != null && adapter.getFragment(position).getQuestionView() != null);
        ShadowLooper.idleMainLooper();
        return adapter.getFragment(position);
    }

    private static View answer(QuestionFragment page, int index) {
        // Child 0 is answer A, child 1 is B, and so on.
        return ((ViewGroup) page.getQuestionView().findViewById(R.id.answers)).getChildAt(index);
    }

    /** What the page shows: the letters checked, the answer typed, or whether its drag-and-drop answer is right. */
    private static String shown(QuestionFragment page) {
        ViewGroup answers = (ViewGroup) page.getQuestionView().findViewById(R.id.answers);
        EditText typed = (EditText) page.getQuestionView().findViewById(R.id.userAnswer);
        // Choice pages have an answers group; text pages have a typed field; drag-and-drop pages
        // have neither and fall back to whether their answer is right.
        if (answers != null) {
            StringBuilder checked = new StringBuilder();
            for (int i = 0; i < answers.getChildCount(); i++) {
                // Letters of checked rows in order: the first and third checked give "AC".
                checked.append(((Checkable) answers.getChildAt(i)).isChecked() ? String.valueOf((char) ('A' + i)) : "");
            }
            return checked.toString();
        }
        return typed != null ? typed.getText().toString() : String.valueOf(page.getQuestion().isCorrect());
    }

    private void next(QuestionActivity activity) {
        click(activity, R.id.nextQuestion);
    }

    /** Clicks a button and lets the page loads it starts end, as on a phone. */
    private void click(QuestionActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Spins on the counter; once the executor only queues tasks, the counter stays at zero and
        // this returns at once.
        while (backgroundTasks.get() > 0) {
            Thread.yield();
        }
        ShadowLooper.idleMainLooper();
    }

    private static String subtitle(QuestionActivity activity) {
        return activity.getSupportActionBar().getSubtitle().toString();
    }

    private static void volumeKey(Activity activity, int keyCode) {
        // Only the key-down event is sent; navigation is expected on key-down alone.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        ShadowLooper.idleMainLooper();
    }

    /** The options menu as the action bar prepares it. */
    private static RoboMenu menu(Activity activity) {
        RoboMenu menu = new RoboMenu(activity);
        // Create, then prepare, so titles and visibility reflect the screen's current state, for
        // example "Review marked (1)".
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private static void pick(Activity activity, int itemId) {
        // Selecting through onMenuItemSelected runs the screen's own handler, as a tap on the item
        // would.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu(activity).findItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    private static Dialog answerDialog(int button) {
        // Polls because some dialogs appear only after background work; the dialog is returned for
        // identity checks.
        Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    /** Opens the page's drag-and-drop screen with its button and taps its task image (40 x 30) at the image points. */
    private DragAndDropQuestionActivity openDragAndDrop(QuestionActivity activity, QuestionFragment page, int button,
                                                        int... points) {
        page.getQuestionView().findViewById(button).performClick();
        // Kept so the screen's result can be handed back against this intent.
        dragAndDropIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        DragAndDropQuestionActivity screen = Robolectric.buildActivity(DragAndDropQuestionActivity_.class, dragAndDropIntent)
                .setup().get();
        View image = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Draws the view once into an off-screen bitmap so its drawing code has run before the
        // taps arrive.
        image.draw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < points.length; i += 2) {
            // The 40 x 30 image sits centred in the view: in a 100 x 80 view, image point (5, 5)
            // becomes (35, 30).
            float x = (image.getWidth() - 40) / 2f + points[i], y = (image.getHeight() - 30) / 2f + points[i + 1];
            long time = SystemClock.uptimeMillis();
            // A down and an up at the same point and time make a tap with no movement.
            image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
            image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        }
        return screen;
    }

    /** Up: the screen ends without handing its answer back. */
    private void leaveDragAndDrop(QuestionActivity activity, DragAndDropQuestionActivity screen) {
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // Hands back whatever result the screen set, so the page's answer checks see exactly what
        // Up produced.
        shadowOf(activity).receiveResult(dragAndDropIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Done: the screen hands its answer back to the page. */
    private void finishDragAndDrop(QuestionActivity activity, DragAndDropQuestionActivity screen) {
        pick(screen, R.id.applyAnswer);
        assertTrue(screen.isFinishing());
        // The screen's result and data go back to the question screen, which applies the answer to
        // the page.
        shadowOf(activity).receiveResult(dragAndDropIntent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
