/*
 * Drives the preferences screen as a user would and checks that its settings reach other screens.
 * A preference header is opened by its position in the header list, and a preference is found in
 * the opened fragment's list by key and clicked. Dialogs are reached through ShadowDialog's latest
 * dialog. The results are then read back from the Preferences singleton, from a question screen
 * built from an exam file written on the spot, or from the library screen after the application's
 * onCreate runs again. Each UI step idles the main looper so posted work ends before the next
 * assertion.
 */
package com.bradebex.vcemobileandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.bradebex.vcemobileandroid.testutil.VceWriter;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    /**
     * Positions of the two headers as openHeader clicks them in the activity's header list.
     * Reordering the headers would send every test here to the wrong screen.
     */
    private static final int BEHAVIOR = 0, APPEARANCE = 1;

    /**
     * Receives the exam files the first two tests write. JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Used both to read and write preferences and to look up strings and sizes for comparison.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesChangedOnTheirScreensChangeTheExamScreen() throws Exception {
        // Reaches preferences through the library's menu item, then builds the activity from the
        // intent the library started, so the menu wiring is covered too.
        ExamFilesActivity_ library = Robolectric.buildActivity(ExamFilesActivity_.class).setup().get();
        shadowOf(library).clickMenuItem(R.id.preferences);
        PreferencesActivity_ preferences = Robolectric.buildActivity(PreferencesActivity_.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        // Each click toggles a checkbox preference. The later assertions (buttons gone, answers
        // out of file order) expect both options to start as shown-buttons and unshuffled.
        ListView behavior = openHeader(preferences, BEHAVIOR);
        click(behavior, PreferenceOption.NavigationButtonsVisible.getKey());
        click(behavior, PreferenceOption.ShuffleAnswers.getKey());
        // Back closes the Behavior fragment so the Appearance header can be opened from the header
        // list.
        preferences.onBackPressed();
        // Moves the font slider to 150 percent and accepts it; the looper idle below lets the
        // dialog's handling of the click finish.
        chooseFontSize(openHeader(preferences, APPEARANCE), 150).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // With ten distinct answers, a uniform shuffle gives back the file order only once in 10!
        // = 3,628,800 tries, so the final assertNotEquals almost never fails by chance.
        String[] answers = {"a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9"};
        VceWriter writer = new VceWriter(31).section(1, "Only");
        // One variant holding one choice question over the ten answers; this file is what the
        // question screen loads.
        File file = writer.variant("A", writer.choice("Pick", "Because", 1, false, "A", null, answers))
                .save(folder.newFile("Shuffled.vce"), null);
        // Normal mode, because the second test shows that learning mode can keep the buttons
        // despite the preference.
        QuestionActivity_ question = startQuestionScreen(file, false);

        assertEquals(View.GONE, question.findViewById(R.id.buttons).getVisibility());
        TextView questionContent = (TextView) question.findViewById(R.id.questionContent);
        // A font size of 150 scales question text to 1.5 times a default TextView's size; for
        // example, a 14 px default becomes 21 px.
        assertEquals(new TextView(context).getTextSize() * 1.5f, questionContent.getTextSize(), 0.01f);
        List<String> shown = new ArrayList<String>();
        // Answers are filled in by background work, so this polls until all ten answer views exist
        // and none is empty. The list is cleared first so each poll counts afresh.
        Ui.waitUntil(() -> {
            shown.clear();
            collect(question.getWindow().getDecorView(), R.id.answerContent, shown);
            return shown.size() == answers.length && !shown.contains("");
        });
        // Letters follow screen position whatever the shuffle: the first row starts "A.", the
        // second "B.". Each row is then cut from its first lowercase 'a', so "C. a7" becomes "a7"
        // and only the answer texts are compared.
        for (int i = 0; i < shown.size(); i++) {
            String text = shown.get(i);
            assertEquals((char) ('A' + i) + ".", text.substring(0, 2));
            shown.set(i, text.substring(text.indexOf('a')));
        }
        // The same ten answers are shown, but in another order than the file's.
        assertNotEquals(Arrays.asList(answers), shown);
    }

    @Test
    public void hiddenNavigationButtonsStayInLearningModeUnlessTheVolumeButtonsNavigate() throws Exception {
        // The buttons are hidden by preference, yet the learning-mode screen still shows them.
        Preferences.getInstance().setBoolPreference(context, PreferenceOption.NavigationButtonsVisible, false);
        File file = VceWriter.allKinds(31, folder.newFile("All.vce"));
        assertEquals(View.VISIBLE, startQuestionScreen(file, true).findViewById(R.id.buttons).getVisibility());

        // Once the volume keys navigate, learning mode no longer overrides the hidden-buttons
        // preference.
        Preferences.getInstance().setBoolPreference(context, PreferenceOption.NavigationBetweenQuestionsByVolumeButtons, true);
        assertEquals(View.GONE, startQuestionScreen(file, true).findViewById(R.id.buttons).getVisibility());
    }

    @Test
    public void fontSizeIsKeptOnlyWhenAcceptedAndItsSummaryShowsIt() {
        ListView appearance = openHeader(Robolectric.buildActivity(PreferencesActivity_.class).setup().get(), APPEARANCE);
        // Cancel discards the 50 set on the slider, so the stored size stays at 100.
        chooseFontSize(appearance, 50).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(100, Preferences.getInstance().getIntPreference(context, PreferenceOption.FontSize));

        AlertDialog dialog = chooseFontSize(appearance, 50);
        // The label follows the slider before anything is accepted: progress 0 reads "50%".
        assertEquals("50%", ((TextView) dialog.findViewById(R.id.currentValue)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(50, Preferences.getInstance().getIntPreference(context, PreferenceOption.FontSize));
        // After acceptance, both the stored value and the row's summary show 50.
        assertEquals("50%", find(appearance, PreferenceOption.FontSize.getKey()).getSummary());
    }

    @Test
    public void choosingAnotherLanguageAsksForARestartAndTheSameOneDoesNot() {
        ListView appearance = openHeader(Robolectric.buildActivity(PreferencesActivity_.class).setup().get(), APPEARANCE);
        // Looked up by its raw key string; its summary names the current choice, which starts as
        // the system default.
        Preference language = find(appearance, "ApplicationLanguage");
        assertEquals("System default", language.getSummary());

        // Position 0 is the system default, which is already chosen. No confirmation replaces the
        // choices dialog, and no broadcast is sent.
        AlertDialog choices = chooseLanguage(appearance, 0);
        assertSame(choices, ShadowDialog.getLatestDialog());
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());

        // Position 1 is a real change: a restart confirmation shows, one broadcast goes out, and
        // the summary names the new language.
        chooseLanguage(appearance, 1);
        assertEquals(context.getString(R.string.confirmationText_applicationLanguagePreferenceChanged),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size());
        assertEquals("English", language.getSummary());
    }

    @Test
    @Config(qualifiers = "fr")
    public void theChosenLanguageIsUsedAfterARestartAndTheSystemDefaultKeepsTheDevicesOne() {
        ListView appearance = openHeader(Robolectric.buildActivity(PreferencesActivity_.class).setup().get(), APPEARANCE);
        chooseLanguage(appearance, 0);
        // With the system default chosen, the re-created application keeps the device's French.
        assertEquals("Annuler", restartAndOpenTheLibrary().getString(android.R.string.cancel));

        chooseLanguage(appearance, 1);
        // With English chosen, the same string comes out in English after the restart.
        assertEquals("Cancel", restartAndOpenTheLibrary().getString(android.R.string.cancel));
    }

    @Test
    @Config(qualifiers = "fr")
    public void theChosenLanguageStaysWhenTheDeviceTurns() {
        chooseLanguage(openHeader(Robolectric.buildActivity(PreferencesActivity_.class).setup().get(), APPEARANCE), 1);
        restartAndOpenTheLibrary();
        // the system turns the screen and hands its new configuration to the application
        RuntimeEnvironment.setQualifiers("+land");
        // Handing the rotated configuration to the application must not bring back the device's
        // French for screens built afterwards.
        RuntimeEnvironment.getApplication().onConfigurationChanged(Resources.getSystem().getConfiguration());
        ExamFilesActivity_ library = Robolectric.buildActivity(ExamFilesActivity_.class).setup().get();
        assertEquals("Cancel", library.getString(android.R.string.cancel));
    }

    /**
     * Calls the application's onCreate again in place of a process restart, so the saved language
     * is applied. It then opens the library with the resulting resources.
     */
    private static ExamFilesActivity_ restartAndOpenTheLibrary() {
        RuntimeEnvironment.getApplication().onCreate();
        return Robolectric.buildActivity(ExamFilesActivity_.class).setup().get();
    }

    /**
     * Reads the exam, then finds or creates its database record keyed by file name. It puts the
     * exam, record, offsets and a new session in the question screen's intent, and waits until the
     * first question view exists, because questions load in the background.
     */
    private QuestionActivity_ startQuestionScreen(File file, boolean learningMode) throws Exception {
        Exam exam = ReaderFactory.getInstance().instantiate(file, false).readExam();
        DatabaseHelper helper = ((VceMobileApplication) RuntimeEnvironment.getApplication())
                .getDatabaseHelperInstanceHolder().acquire(context);
        ExamRecord examRecord = helper.getExamDao().getOrCreate(file.getName());
        QuestionActivity_ question = Robolectric.buildActivity(QuestionActivity_.class, QuestionActivity_.intent(context)
                .exam(exam).examRecord(examRecord).learningModeEnabled(learningMode)
                .questionsOffsets(exam.getStructure().getQuestionsOffsets())
                .sessionRecord(SessionDao.createSessionRecord(helper, examRecord, exam.getStructure().getQuestionsOffsets(),
                        learningMode)).get()).setup().get();
        Ui.waitUntil(() -> question.findViewById(R.id.questionContent) != null);
        return question;
    }

    /**
     * Clicks the header, then idles so the fragment transaction commits. The last fragment in the
     * manager is the one just opened, and its list holds that header's preferences.
     */
    private static ListView openHeader(PreferencesActivity_ preferences, int position) {
        preferences.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        List<android.app.Fragment> fragments = preferences.getFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView().findViewById(android.R.id.list);
    }

    /**
     * Linear search over the adapter by key. It throws an AssertionError carrying the key when
     * nothing matches, so a renamed key fails with a clear message.
     */
    private static Preference find(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                return (Preference) list.getAdapter().getItem(i);
            }
        }
        throw new AssertionError(key);
    }

    /**
     * Clicks each row whose item is that very preference object, then idles so a toggle or a
     * dialog it opens is complete.
     */
    private static void click(ListView list, String key) {
        Preference preference = find(list, key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The slider's progress is the percentage minus 50: 50 percent is progress 0, and 150 is
     * progress 100.
     */
    private static AlertDialog chooseFontSize(ListView appearance, int percents) {
        click(appearance, PreferenceOption.FontSize.getKey());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(percents - 50);
        return dialog;
    }

    /**
     * Opens the language list dialog, taps the row at the position and idles. It returns that list
     * dialog so callers can tell whether a confirmation replaced it.
     */
    private static AlertDialog chooseLanguage(ListView appearance, int position) {
        click(appearance, "ApplicationLanguage");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        choices.getListView().performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return choices;
    }

    /**
     * Depth-first walk in child order that gathers the text of every view with the id. A matching
     * view's children are not searched.
     */
    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, texts);
            }
        }
    }
}
