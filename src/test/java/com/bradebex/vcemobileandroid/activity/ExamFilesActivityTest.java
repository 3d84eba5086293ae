/*
 * Drives the library screen with Robolectric. Each test places folders and files under the
 * exam-files root first, then calls start(); the helpers read the list with names(), tap rows with
 * click and longPress, and find action-mode items with actionMenu. Dialogs and posted UI work are
 * flushed with ShadowLooper.idleMainLooper, and background work is awaited with Ui.waitUntil. The
 * tests cover listing, creating, renaming, moving and deleting categories, opening an exam, and
 * the broadcast that closes other screens.
 */
package com.bradebex.vcemobileandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFilesManager;
import com.bradebex.vcemobileandroid.intent.FinishActivitiesIntent;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.bradebex.vcemobileandroid.testutil.VceWriter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The library screen as the launcher starts it, on fresh app data (the sample exam is extracted on first use). */
@RunWith(RobolectricTestRunner.class)
public class ExamFilesActivityTest {

    private final VceMobileApplication app = (VceMobileApplication) RuntimeEnvironment.getApplication();
    private final File root = ExamFilesManager.getExamFilesRoot(app).getFile();
    private final File sample = new File(root, "Sample Exam.vce");
    /**
     * Kept so tests can recreate the same activity or cycle its lifecycle.
     */
    private ActivityController<ExamFilesActivity_> controller;
    private ExamFilesActivity_ activity;

    @Test
    public void firstStartListsTheSampleExam() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher is the generated ExamFilesActivity_, the class that
        // start() builds.
        assertEquals(ExamFilesActivity_.class.getName(), launcher.getComponent().getClassName());

        start();

        // names() returns display names, so the file Sample Exam.vce appears without its
        // extension.
        assertEquals(Arrays.asList("Sample Exam"), names());
        assertEquals("VCE Exam Simulator", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void createOpenAndLeaveCategories() {
        start();
        createCategory("Networking");
        assertEquals(Arrays.asList("Networking", "Sample Exam"), names());

        click("Networking");
        // A new category is empty, so the screen shows its empty-list text.
        assertEquals(View.VISIBLE, activity.noExamFilesText.getVisibility());
        createCategory("Routing");
        assertTrue(new File(root, "Networking/Routing").isDirectory());
        // recreate simulates a configuration change; the screen must stay in Networking, both in
        // its title and in its list.
        controller.recreate();
        activity = controller.get();
        assertEquals("Networking", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Routing"), names());

        click("Routing");
        // Back from Routing climbs one level to Networking, whose only entry is Routing.
        activity.onBackPressed();
        assertEquals(Arrays.asList("Routing"), names());
        // Up also climbs one level, here to the root; only Back at the root finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Arrays.asList("Networking", "Sample Exam"), names());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createDialogKeepsItsButtonOffForAnEmptyNameAndWarnsOnANameThatExists() {
        // The folder is created on disk before start, so it is listed without going through the
        // dialog.
        assertTrue(new File(root, "Networking").mkdir());
        start();
        shadowOf(activity).clickMenuItem(R.id.createCategory);
        AlertDialog dialog = dialog();
        View create = dialog.getButton(Dialog.BUTTON_POSITIVE);
        View warning = dialog.findViewById(R.id.categoryExistsWarning);
        assertFalse(create.isEnabled());

        // A name is taken when a category or a file already has it, extension included, so both
        // inputs disable Create and show the warning.
        for (String name : new String[]{"Networking", "Sample Exam.vce"}) {
            ((EditText) dialog.findViewById(R.id.categoryNameEdit)).setText(name);
            assertFalse(create.isEnabled());
            assertEquals(View.VISIBLE, warning.getVisibility());
        }
        ((EditText) dialog.findViewById(R.id.categoryNameEdit)).setText("Routing");
        assertTrue(create.isEnabled());
        assertEquals(View.GONE, warning.getVisibility());
    }

    @Test
    public void renameCategoryIsOfferedForOneCheckedCategoryOnly() {
        assertTrue(new File(root, "Networking").mkdir());
        start();
        // Rename needs exactly one checked item and it must be a category: hidden with only the
        // exam checked and with both checked, shown once the exam is unchecked again.
        longPress("Sample Exam");
        assertFalse(actionMenu().findItem(R.id.renameCategory).isVisible());
        click("Networking");
        assertFalse(actionMenu().findItem(R.id.renameCategory).isVisible());
        click("Sample Exam");
        assertTrue(actionMenu().findItem(R.id.renameCategory).isVisible());

        // performIdentifierAction dispatches the item as a tap on it would.
        actionMenu().performIdentifierAction(R.id.renameCategory, 0);
        AlertDialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.categoryNameEdit);
        // The dialog opens with the current name, which counts as valid, so its button starts
        // enabled.
        assertEquals("Networking", name.getText().toString());
        assertTrue(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Sample Exam.vce");
        assertFalse(dialog.getButton(Dialog.BUTTON_POSITIVE).isEnabled());
        name.setText("Security");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Categories are listed before exams: Security precedes Sample Exam although it sorts
        // after it alphabetically.
        assertEquals(Arrays.asList("Security", "Sample Exam"), names());
        // Renaming ends the selection, which puts the list back to no choice mode.
        assertEquals(ListView.CHOICE_MODE_NONE, activity.examFilesListView.getChoiceMode());
    }

    @Test
    public void deletingExamsAndCategoriesDeletesTheirSessions() throws Exception {
        File category = new File(root, "Networking");
        assertTrue(category.mkdir());
        // The exam, its record and one session are created directly on disk and in the database,
        // so the category row shows a session count.
        File exam = VceWriter.allKinds(31, new File(category, "Net.vce"));
        // acquire is paired with the release at the end of this test.
        DatabaseHelper helper = app.getDatabaseHelperInstanceHolder().acquire(app);
        ExamRecord record = helper.getExamDao().getOrCreate(new ExamFile(exam).getIdentifier());
        Reader reader = ReaderFactory.getInstance().instantiate(exam, false);
        SessionDao.createSessionRecord(helper, record, reader.readExam().getStructure().getQuestionsOffsets(), false);
        reader.close();
        start();
        assertEquals("1", ((TextView) row("Networking").findViewById(R.id.sessionCountIndicator)).getText().toString());
        assertEquals("1 exams", ((TextView) row("Networking").findViewById(R.id.subExamCount)).getText().toString());

        longPress("Networking");
        click("Sample Exam");
        // Deletes a category and an exam together, after confirming in the dialog.
        actionMenu().performIdentifierAction(R.id.delete, 0);
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Files deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), names());
        assertEquals(View.VISIBLE, activity.noExamFilesText.getVisibility());
        assertFalse(category.exists() || sample.exists());
        // The session of the exam inside the deleted category is removed together with its file.
        assertEquals(0, helper.getSessionDao().getExamSuspendedSessionCount(record));
        app.getDatabaseHelperInstanceHolder().release();
    }

    @Test
    public void movingExamsAndCategoriesOffersOnlyOtherCategories() {
        assertTrue(new File(root, "Networking/Routing").mkdirs());
        assertTrue(new File(root, "Security").mkdir());
        start();
        longPress("Networking");
        click("Sample Exam");
        actionMenu().performIdentifierAction(R.id.move, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        // The adapter holds two targets, and position 1 is Security, as the paths checked below
        // show.
        MoveExamFilesActivity_ move = Robolectric.buildActivity(MoveExamFilesActivity_.class, next).setup().get();
        ListView targets = (ListView) move.findViewById(R.id.examCategories);
        assertEquals(2, targets.getAdapter().getCount());
        targets.performItemClick(null, 1, 1);
        assertTrue(move.isFinishing());
        // The moved category keeps its subtree: Routing is still inside Networking, now under
        // Security.
        assertTrue(new File(root, "Security/Networking/Routing").isDirectory());
        assertTrue(new File(root, "Security/Sample Exam.vce").isFile());

        // Pausing and resuming makes the library reload its folder after the move made in the
        // other activity.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Security"), names());
        assertEquals("1 exams", ((TextView) row("Security").findViewById(R.id.subExamCount)).getText().toString());
    }

    @Test
    public void openingAnExamHandsTheReadExamAndItsRecordToExamModes() {
        start();
        click("Sample Exam");
        // executePendingTransactions makes the loading dialog's fragment findable by tag at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(WaitWhileLoadingDialog.TAG));
        // The exam is read in the background: the test waits first for the next activity to start,
        // then for the loading dialog to close.
        Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Ui.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(WaitWhileLoadingDialog.TAG) == null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamModesActivity_.class.getName(), next.getComponent().getClassName());
        // These extra keys are the ones ExamModesActivity_ reads, and building it below checks
        // that it starts with them.
        Exam exam = next.getParcelableExtra("originalExam");
        ExamRecord record = next.getParcelableExtra("examRecord");
        assertEquals(sample.getAbsolutePath(), exam.getFilePath());
        assertEquals(new ExamFile(sample).getIdentifier(), record.getIdentifier());
        Robolectric.buildActivity(ExamModesActivity_.class, next).setup();

        // A full stop/restart cycle must not start the exam modes screen a second time.
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filesThatAreNoExamsAreNotListed() throws Exception {
        // A non-.vce file, a .vce file without exam content and a hidden folder are skipped, while
        // an empty folder is still listed as a category.
        Files.write(new File(root, "notes.txt").toPath(), "notes".getBytes());
        Files.write(new File(root, "Broken.vce").toPath(), "not an exam".getBytes());
        assertTrue(new File(root, ".hidden").mkdir());
        assertTrue(new File(root, "Empty").mkdir());
        start();

        assertEquals(Arrays.asList("Empty", "Sample Exam"), names());
    }

    @Test
    public void listedFilesThatCannotBeReadGiveANotice() throws Exception {
        // Both files are listed but fail when opened: a case-study exam, and a full exam altered
        // in place near its start.
        Files.write(new File(root, "Case Study.vce").toPath(), VceWriter.caseStudy(31));
        try (RandomAccessFile damaged = new RandomAccessFile(VceWriter.allKinds(31, new File(root, "Damaged.vce")), "rw")) {
            damaged.seek(40);
            damaged.write(damaged.read() ^ 1);
        }
        start();
        assertEquals(Arrays.asList("Case Study", "Damaged", "Sample Exam"), names());

        for (String name : new String[]{"Case Study", "Damaged"}) {
            // Counting toasts before each click lets the wait notice a new toast even when its
            // text matches the previous one.
            int toasts = ShadowToast.shownToastCount();
            click(name);
            Ui.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals("The exam cannot be opened.", ShadowToast.getTextOfLatestToast());
        }
        // Neither file starts another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startingAnExamFinishesEveryScreenButTheLibrary() {
        start();
        // A second screen is opened next to the library, with an empty list of files to move.
        MoveExamFilesActivity_ other = Robolectric.buildActivity(MoveExamFilesActivity_.class,
                new Intent().putExtra("examFiles", new ArrayList<ExamFile>())).setup().get();

        // The broadcast excludes the library's class, so only the other screen finishes.
        app.sendBroadcast(new FinishActivitiesIntent.Builder().excludeActivityClass(ExamFilesActivity_.class).build());
        ShadowLooper.idleMainLooper();

        assertTrue(other.isFinishing());
        assertFalse(activity.isFinishing());
    }

    private void start() {
        controller = Robolectric.buildActivity(ExamFilesActivity_.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
    }

    private List<String> names() {
        ListView list = activity.examFilesListView;
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ExamFile) list.getAdapter().getItem(i)).getDisplayName());
        }
        return names;
    }

    private View row(String name) {
        // Idles first so pending layout is done; getChildAt counts visible children, so it matches
        // the list position only while every row is on screen from the top.
        ShadowLooper.idleMainLooper();
        return activity.examFilesListView.getChildAt(names().indexOf(name));
    }

    private void click(String name) {
        int position = names().indexOf(name);
        // Going through the ListView applies choice-mode checking and then calls the click
        // handler, as a tap does.
        activity.examFilesListView.performItemClick(row(name), position, position);
    }

    private void longPress(String name) {
        int position = names().indexOf(name);
        ListView list = activity.examFilesListView;
        // Calls the long-click listener directly with the row's position as its id; idling
        // afterwards lets the action mode appear.
        list.getOnItemLongClickListener().onItemLongClick(list, row(name), position, position);
        ShadowLooper.idleMainLooper();
    }

    private void createCategory(String name) {
        shadowOf(activity).clickMenuItem(R.id.createCategory);
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.categoryNameEdit)).setText(name);
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static AlertDialog dialog() {
        ShadowLooper.idleMainLooper();
        // Returns the most recently shown dialog, after any pending UI work has run.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The menu of the action mode's bar (its items are dispatched as a tap on them is). */
    private Menu actionMenu() {
        return findActionMenu(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first search of the window; an ActionMenuView counts only if it holds the delete item,
     * which tells the action mode's menu apart from other menus. Returns null when none is found.
     */
    private static Menu findActionMenu(View view) {
        if (view instanceof ActionMenuView && ((ActionMenuView) view).getMenu().findItem(R.id.delete) != null) {
            return ((ActionMenuView) view).getMenu();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Menu menu = findActionMenu(((ViewGroup) view).getChildAt(i));
            if (menu != null) {
                return menu;
            }
        }
        return null;
    }
}
