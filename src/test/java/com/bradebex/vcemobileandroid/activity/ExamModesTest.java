/*
 * Robolectric tests drive the exam modes screen through each way of starting a session and check
 * what reaches the question screen and the database. Each test writes a VCE exam into a temporary
 * folder, reads it and opens the modes screen as the launcher would. It then clicks rows by their
 * visible text and follows each started intent into the next screen, rebuilt from a parcelled copy
 * of that intent. assertSession checks the final intent and the single saved session it must point
 * to. The database helper is acquired before and released after each test, and modes() sets the
 * exam and examRecord that later steps and helpers read, so it runs first. List rows are read by
 * building each row view from the adapter and joining its visible texts.
 */
package com.bradebex.vcemobileandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.CompletedSessionsAdapter;
import com.bradebex.vcemobileandroid.adapter.list.SuspendedSessionsAdapter;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.billing.BillingHelper;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.dialog.ContinueSuspendedSessionConfirmationDialog;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.intent.InvalidateSubscriptionStatusIntent;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.bradebex.vcemobileandroid.testutil.VceWriter;
import com.valrivio.library.widgets.NumberPicker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The exam modes screen and the ways to start a session from it, up to the first question's screen being started. */
@RunWith(RobolectricTestRunner.class)
public class ExamModesTest {

    /**
     * Each test gets its own directory for the exam files it writes, removed by JUnit when the
     * test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Under Robolectric this is the application object; it is cast to VceMobileApplication to
     * reach the database holder and also used to look up expected strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Assertions about saved sessions, their offsets and their learning flag read the database
     * through this helper.
     */
    private DatabaseHelper db;
    /**
     * exam and examRecord are replaced on every call of modes(); tests, completedSession() and
     * assertSession() read them afterwards, so modes() must come first.
     */
    private Exam exam;
    private ExamRecord examRecord;

    @Before
    public void openDatabase() {
        // Paired with the release in closeDatabase, which JUnit runs after every test, including a
        // failed one.
        db = ((VceMobileApplication) context).getDatabaseHelperInstanceHolder().acquire(context);
    }

    @After
    public void closeDatabase() {
        ((VceMobileApplication) context).getDatabaseHelperInstanceHolder().release();
    }

    @Test
    public void variantStartsASessionWithItsQuestions() throws Exception {
        ExamVariantsActivity variants = mode(modes(examFile(2, 3)), R.string.examModes_variantsMode, ExamVariantsActivity_.class);
        click(view(variants, R.id.examVariants), "Exam 2");

        // "Exam 2" is the second variant, so its offsets are at index 1 of the structure's
        // variants.
        assertSession(variants, variants.exam.getStructure().getVariants().get(1).getQuestionsOffsets(), false);
    }

    @Test
    public void sectionsStartTheCheckedSectionsQuestionsWithTheirCountOnTheButton() throws Exception {
        ExamSectionsActivity sections = mode(modes(examFile(2, 3)), R.string.examModes_sectionsMode, ExamSectionsActivity_.class);
        Button start = view(sections, R.id.startExam);
        // With no section checked the count is 0, and a click only shows a toast and starts no
        // screen.
        assertEquals("Start (0 questions)", start.getText().toString());
        start.performClick();
        assertEquals(context.getString(R.string.notification_selectAtLeastOneSection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sections).getNextStartedActivity());

        // examFile puts question q in section q % 2 + 1, so with 2 variants of 3 questions One
        // holds q0 and q2 of each (4) and Two holds q1 of each (2). Both checked give 6; clicking
        // One again unchecks it, leaving 2.
        click(view(sections, R.id.examSections), "One");
        click(view(sections, R.id.examSections), "Two");
        assertEquals("Start (6 questions)", start.getText().toString());
        click(view(sections, R.id.examSections), "One");
        assertEquals("Start (2 questions)", start.getText().toString());
        start.performClick();

        // Only Two stays checked, and it is the second section of the structure.
        assertSession(sections, sections.exam.getStructure().getSections().get(1).getQuestionsOffsets(), false);
    }

    @Test
    public void rangeStartsTheQuestionsBetweenItsBoundsAndRefusesAReversedOne() throws Exception {
        QuestionsRangeActivity range = mode(modes(examFile(2, 3)), R.string.examModes_rangeMode, QuestionsRangeActivity_.class);
        NumberPicker from = view(range, R.id.questionsRangeFrom);
        NumberPicker to = view(range, R.id.questionsRangeTo);
        // Both pickers start at the whole range, 1 to 6 for 2 variants of 3 questions.
        assertEquals(List.of(1, 6), List.of(from.getCurrent(), to.getCurrent()));
        type(to, "99");
        // A value above the question count is clamped to the last question instead of being kept.
        assertEquals(6, to.getCurrent());
        type(from, "5");
        // With the lower bound at 5, two clicks on the first child of the upper picker bring it
        // from 6 to 4, so the range is reversed and start is refused with a toast.
        to.getChildAt(0).performClick();
        to.getChildAt(0).performClick();
        range.findViewById(R.id.start).performClick();
        assertEquals(context.getString(R.string.questionsRange_incorrectedRange), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(range).getNextStartedActivity());

        // From 2 to 4 is three questions starting at index 1, hence subset(1, 3), whose arguments
        // are a start index and a count.
        type(from, "2");
        range.findViewById(R.id.start).performClick();

        assertSession(range, range.exam.getStructure().getQuestionsOffsets().subset(1, 3), false);
    }

    @Test
    public void randomStartsTheChosenNumberOfDifferentQuestions() throws Exception {
        RandomQuestionsActivity random = mode(modes(examFile(2, 3)), R.string.examModes_randomMode, RandomQuestionsActivity_.class);
        NumberPicker count = view(random, R.id.randomQuestionCount);
        // The count starts at every question of the exam, 6 here.
        assertEquals(6, count.getCurrent());
        assertEquals("The exam has 6 questions.", ((TextView) view(random, R.id.questionCount)).getText().toString());
        type(count, "4");
        random.findViewById(R.id.start).performClick();

        Intent question = shadowOf(random).getNextStartedActivity();
        List<Integer> chosen = offsets(question.getParcelableExtra("questionsOffsets"));
        // Four distinct offsets show that the draw repeats no question, and containsAll checks
        // that each one belongs to the exam.
        assertEquals(4, new HashSet<>(chosen).size());
        assertTrue(offsets(random.exam.getStructure().getQuestionsOffsets()).containsAll(chosen));
        SessionRecord session = question.getParcelableExtra("sessionRecord");
        // The saved session must keep the drawn offsets in the order the question screen received
        // them.
        assertEquals(chosen, db.getSessionQuestionOffsetDao().getQuestionOffsets(session));
    }

    @Test
    public void incorrectlyAnsweredModeStartsTheQuestionsAnsweredWrongAtLeastNTimes() throws Exception {
        File file = examFile(1, 3);
        ExamModesActivity modes = modes(file);
        // Before any session has finished, the incorrectly answered mode is not offered.
        assertFalse(rows(view(modes, R.id.examModes)).contains(context.getString(R.string.examModes_incorrectlyAnsweredMode)));
        QuestionsOffsets all = exam.getStructure().getQuestionsOffsets();
        // Nothing is answered in either finished session, so all their questions count as wrong:
        // q0 and q2 once, q1 twice. That gives 3 available questions at the starting threshold.
        completedSession(all.subset(0, 2));
        completedSession(all.subset(1, 2));

        IncorrectlyAnsweredModeActivity incorrect = mode(modes(file), R.string.examModes_incorrectlyAnsweredMode,
                IncorrectlyAnsweredModeActivity_.class);
        TextView available = view(incorrect, R.id.availableQuestionCount);
        assertEquals("Available questions: 3", available.getText().toString());
        ((NumberPicker) view(incorrect, R.id.incorrectRetryingCount)).getChildAt(2).performClick();
        assertEquals("Available questions: 1", available.getText().toString());
        incorrect.findViewById(R.id.take).performClick();

        assertSession(incorrect, all.subset(1, 1), false);
    }

    @Test
    public void examWithADescriptionShowsItBeforeTheSessionStarts() throws Exception {
        ExamVariantsActivity variants = mode(modes(VceWriter.allKinds(22, folder.newFile())), R.string.examModes_variantsMode,
                ExamVariantsActivity_.class);
        click(view(variants, R.id.examVariants), "Exam B");
        // Choosing a variant of an exam with a description opens the description screen, and no
        // session is saved until its start button is clicked.
        ExamDescriptionActivity description = next(variants, ExamDescriptionActivity_.class);
        assertEquals(0, db.getSessionDao().getExamSuspendedSessionCount(examRecord));
        TextView text = view(description, R.id.description);
        // The description text is set after the screen starts, so it is polled for; U+FFFC is the
        // object replacement character, which marks an embedded object in Android spanned text.
        Ui.waitUntil(() -> text.getText().toString().startsWith("WelcomeCode\n\n\uFFFC"));
        description.findViewById(R.id.startExam).performClick();

        assertSession(description, variants.exam.getStructure().getVariants().get(1).getQuestionsOffsets(), false);
    }

    @Test
    public void learningModeIsCarriedIntoTheSession() throws Exception {
        ExamModesActivity modes = modes(examFile(2, 3));
        shadowOf(modes).clickMenuItem(R.id.learningMode);
        // The queued main-looper work runs before the action bar title is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.examModes_learningModeTitle), modes.getSupportActionBar().getTitle());
        // The same modes screen is used, so the learning flag set above goes into the variants
        // screen and then the session; assertSession checks it both in the intent and in the
        // stored record.
        ExamVariantsActivity variants = mode(modes, R.string.examModes_variantsMode, ExamVariantsActivity_.class);
        click(view(variants, R.id.examVariants), "Exam 1");

        assertSession(variants, variants.exam.getStructure().getVariants().get(0).getQuestionsOffsets(), true);
    }

    @Test
    public void savedAndFinishedSessionsAreListedOpenedAndDeletedInAnActionMode() throws Exception {
        File file = examFile(2, 3);
        modes(file);
        QuestionsOffsets all = exam.getStructure().getQuestionsOffsets();
        // Two suspended sessions and one finished one, each over all 6 questions.
        SessionRecord saved = SessionDao.createSessionRecord(db, examRecord, all, false);
        SessionRecord kept = SessionDao.createSessionRecord(db, examRecord, all, false);
        SessionRecord finished = completedSession(all);
        List<SessionRecord> newestFirst = db.getSessionDao().getExamSuspendedSessions(examRecord);
        // Opened again now that the sessions exist, so its lists include them; the earlier screen
        // was started before any were created.
        ExamModesActivity modes = modes(file);
        ListView list = view(modes, R.id.examModes);
        // Saved sessions are listed in the order the DAO returns them. The finished session, with
        // nothing answered, shows 0% and all 6 wrong.
        assertTrue(rows(list).endsWith("|Saved sessions|" + row(newestFirst.get(0)) + "|" + row(newestFirst.get(1))
                + "|History|" + row(finished) + "\nScore: 0%\nIncorrect: 6 of 6|"));

        // A saved session first asks whether to continue, through a dialog fragment that appears
        // once the looper runs; a finished one opens its review screen directly.
        list.performItemClick(null, position(list, saved), 0);
        ShadowLooper.idleMainLooper();
        assertTrue(modes.getSupportFragmentManager().getFragments().get(0) instanceof ContinueSuspendedSessionConfirmationDialog);
        list.performItemClick(null, position(list, finished), 0);
        Intent review = shadowOf(modes).getNextStartedActivity();
        assertEquals(ExamResultsModeReviewActivity_.class.getName(), review.getComponent().getClassName());
        assertEquals(finished.getId(), ((SessionRecord) review.getParcelableExtra("sessionRecord")).getId());

        // A long click starts the action mode with the saved session selected. While it lasts,
        // clicking the finished row selects it as well instead of opening it, so no screen is
        // started.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, saved), 0);
        list.performItemClick(null, position(list, finished), 0);
        assertNull(shadowOf(modes).getNextStartedActivity());
        // The delete action is called directly with a menu item carrying R.id.delete. It only asks
        // for confirmation, and the positive button deletes the selection.
        modes.onActionItemClicked(null, new ActionMenuItem(modes, 0, R.id.delete, 0, 0, null));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.confirmationTitle_deletePassages), shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Only the two selected sessions are gone: kept remains and the history is empty.
        List<SessionRecord> left = db.getSessionDao().getExamSuspendedSessions(examRecord);
        assertEquals(1, left.size());
        assertEquals(kept.getId(), left.get(0).getId());
        assertTrue(db.getSessionDao().getExamCompletedSessions(examRecord).isEmpty());
        // With nothing finished, the history section shows its placeholder row.
        assertTrue(rows(list).endsWith("|Random questions|Saved sessions|" + row(kept) + "|History|No completed sessions|"));
    }

    @Test
    public void unpaidExamIsCutToTheDemoAndAPurchaseShowsItWhole() throws Exception {
        ExamModesActivity modes = modes(examFile(4, 6));
        ListView list = view(modes, R.id.examModes);
        // Unpaid, 4 variants of 6 questions (24) are cut to 15. Below they show as the first three
        // variants with 5 questions each.
        assertTrue(rows(list).startsWith("This is the demo version of VCE Exam Simulator: 15 of 24 questions are available."));
        list.getAdapter().getView(0, null, list).findViewById(R.id.purchaseSubscription).performClick();
        // Here the purchase button ends in the toast saying subscription billing is not supported.
        assertEquals(context.getString(R.string.notification_subscriptionsBillingNotSupported), ShadowToast.getTextOfLatestToast());
        assertEquals("Exam 1\n5 questions|Exam 2\n5 questions|Exam 3\n5 questions|",
                rows(view(mode(modes, R.string.examModes_variantsMode, ExamVariantsActivity_.class), R.id.examVariants)));

        // The finally block clears the purchased flag even when an assertion fails, so later tests
        // start unpaid.
        BillingHelper.setSubscriptionPurchasedForTests(true);
        try {
            // The broadcast makes the screen finish and start a new instance of itself, which the
            // test follows before checking the whole exam.
            context.sendBroadcast(new InvalidateSubscriptionStatusIntent());
            ShadowLooper.idleMainLooper();
            assertTrue(modes.isFinishing());
            modes = next(modes, ExamModesActivity_.class);
        } finally {
            BillingHelper.setSubscriptionPurchasedForTests(false);
        }
        assertTrue(rows(view(modes, R.id.examModes)).startsWith("Take the exam|"));
        assertEquals("Exam 1\n6 questions|Exam 2\n6 questions|Exam 3\n6 questions|Exam 4\n6 questions|",
                rows(view(mode(modes, R.string.examModes_variantsMode, ExamVariantsActivity_.class), R.id.examVariants)));
    }

    @Test
    public void examWithoutQuestionsSaysSoInsteadOfListingModes() throws Exception {
        VceWriter writer = new VceWriter(22);
        // The only variant holds one unsupported question, so the exam has no questions to take.
        ExamModesActivity modes = modes(writer.variant("Exam 1", writer.unsupported(7)).save(folder.newFile(), null));

        assertEquals(View.GONE, ((View) view(modes, R.id.examModes)).getVisibility());
        assertEquals(View.VISIBLE, ((View) view(modes, R.id.noQuestionsText)).getVisibility());
    }

    /** Sections "One" and "Two"; variant "Exam i" has choice questions that alternate between the sections. */
    private File examFile(int variantCount, int questionCount) throws Exception {
        VceWriter writer = new VceWriter(22).section(1, "One").section(2, "Two");
        for (int v = 1; v <= variantCount; v++) {
            byte[][] questions = new byte[questionCount][];
            for (int q = 0; q < questionCount; q++) {
                // Question q of each variant goes to section q % 2 + 1, so q0 and q2 are in One
                // and q1 is in Two.
                questions[q] = writer.choice("V" + v + " Q" + q, "E", q % 2 + 1, false, "A", null, "Yes", "No");
            }
            writer.variant("Exam " + v, questions);
        }
        return writer.save(folder.newFile(), null);
    }

    /** Opens the exam as the launcher does once it has read it. */
    private ExamModesActivity modes(File file) throws Exception {
        // The reader is closed as soon as the exam is read. The record is looked up by the file's
        // identifier, so reopening the same file gives the screen the record its sessions were
        // saved under.
        Reader reader = ReaderFactory.getInstance().instantiate(file, false);
        exam = reader.readExam();
        reader.close();
        examRecord = db.getExamDao().getOrCreate(new ExamFile(file).getIdentifier());
        // The intent is built by the generated builder and started through start(), so the exam
        // crosses a parcel as it would when sent from another screen.
        return start(ExamModesActivity_.intent(context).originalExam(exam).examRecord(examRecord).get(), ExamModesActivity_.class);
    }

    private <T extends Activity> T mode(ExamModesActivity modes, int title, Class<T> screen) {
        // Matches the mode row by its title text and fails if the started intent targets any
        // screen other than the one given.
        click(view(modes, R.id.examModes), context.getString(title));
        return next(modes, screen);
    }

    /** Asserts that the screen started the question screen on a new saved session over these questions. */
    private void assertSession(Activity screen, QuestionsOffsets expected, boolean learningMode) {
        Intent question = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionActivity_.class.getName(), question.getComponent().getClassName());
        assertEquals(offsets(expected), offsets(question.getParcelableExtra("questionsOffsets")));
        // The default is the opposite of the expected value, so a missing extra fails instead of
        // passing.
        assertEquals(learningMode, question.getBooleanExtra("learningModeEnabled", !learningMode));
        List<SessionRecord> sessions = db.getSessionDao().getExamSuspendedSessions(examRecord);
        // Exactly one suspended session must exist, so the mode saved one new session and nothing
        // else.
        assertEquals(1, sessions.size());
        assertEquals(sessions.get(0).getId(), ((SessionRecord) question.getParcelableExtra("sessionRecord")).getId());
        assertEquals(learningMode, sessions.get(0).isLearningModeEnabled());
        // The stored offsets must match in order, not only as a set.
        assertEquals(offsets(expected), db.getSessionQuestionOffsetDao().getQuestionOffsets(sessions.get(0)));
    }

    /** A finished session in which no question was answered. */
    private SessionRecord completedSession(QuestionsOffsets offsets) {
        // createSessionRecord stores a suspended session. Clearing the flag and writing the record
        // again moves it into the history.
        SessionRecord session = SessionDao.createSessionRecord(db, examRecord, offsets, false);
        session.setSuspended(false);
        db.getSessionDao().createOrUpdate(session);
        return session;
    }

    private String row(SessionRecord session) {
        // A saved session's row adds its progress, 0% because nothing was answered; the caller
        // appends a finished row's score lines.
        return session.getFormattedStartTime() + (session.isSuspended() ? "\nProgress: 0%" : "");
    }

    /** Starts the screen the activity started, its intent carried through a Parcel as between activities. */
    private <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails early when the screen started something other than the expected activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(intent, screen);
    }

    private <T extends Activity> T start(Intent intent, Class<T> screen) {
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back means the screen gets its extras only as
        // their Parcelable form carries them, as between real activities.
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The app's own Parcelable extras can only be read back through a class loader that knows
        // their classes.
        copy.setExtrasClassLoader(getClass().getClassLoader());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and are laid out before they are read.
        return Robolectric.buildActivity(screen, copy).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity screen, int id) {
        // The cast is unchecked, so a wrong target type only fails with a ClassCastException where
        // the caller uses the result.
        return (T) screen.findViewById(id);
    }

    /** Types a number into a picker's field. */
    private static void type(NumberPicker picker, String number) {
        ((EditText) picker.getChildAt(1)).setText(number);
    }

    /** The texts of the list's rows, each followed by "|". */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter with no recycled view, so rows outside the
            // visible part of the list are read too. The trailing newline left by text() is
            // trimmed.
            rows.append(text(list.getAdapter().getView(i, null, list)).trim()).append('|');
        }
        return rows.toString();
    }

    private static int position(ListView list, SessionRecord session) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only the wrappers of the saved and finished session adapters carry a session; any
            // other item gives null and is skipped.
            SessionRecord shown = item instanceof SuspendedSessionsAdapter.ItemWrapper
                    ? ((SuspendedSessionsAdapter.ItemWrapper) item).getSessionRecord()
                    : item instanceof CompletedSessionsAdapter.ItemWrapper ? ((CompletedSessionsAdapter.ItemWrapper) item).getSessionRecord() : null;
            // Rows are matched to the session by id, not by object identity.
            if (shown != null && shown.getId() == session.getId()) {
                return i;
            }
        }
        throw new AssertionError("No row of session " + session.getId());
    }

    /** Clicks the first list row whose text contains {@code text}. */
    private static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Matching is by substring, so "Exam 1" finds the row "Exam 1\n6 questions". Only the
            // first matching row is clicked.
            if (text(row).contains(text)) {
                // The built row and its item id are passed on as a tap on the list would pass
                // them.
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("No row " + text);
    }

    private static String text(View view) {
        if (view instanceof TextView) {
            // A TextView that is not visible counts as empty, so rows read as the user sees them;
            // Buttons and EditTexts are TextViews and are read the same way.
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                // Every non-empty child is followed by a newline, so a title and a count read
                // "Exam 1\n5 questions\n" before rows() trims the end.
                text.append(child).append(child.isEmpty() ? "" : "\n");
            }
        }
        return text.toString();
    }

    private static List<Integer> offsets(QuestionsOffsets offsets) {
        List<Integer> list = new ArrayList<>();
        // Offsets are kept in iteration order, so comparisons of these lists also check order.
        for (int offset : offsets.questionsOffsetsIterator()) {
            list.add(offset);
        }
        return list;
    }
}
