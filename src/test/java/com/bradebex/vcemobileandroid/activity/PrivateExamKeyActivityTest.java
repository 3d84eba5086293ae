/*
 * Tests fetching a private exam by key. The library's menu opens the key screen, whose button
 * starts a download screen for a result; that screen's result is handed back to the key screen by
 * hand. A local HTTP server started by StandInServers answers at the app's feedback and
 * private-exams URLs, serving the files of a temporary folder. Before each test, that folder holds
 * one exam written as "team exam.vce". The checks cover a byte-for-byte copy in the library's
 * folder, toasts for an unknown key, a stopped server and no network, and an unchanged folder
 * after failures.
 */
package com.bradebex.vcemobileandroid.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFilesManager;
import com.bradebex.vcemobileandroid.server.ExamServer;
import com.bradebex.vcemobileandroid.server.FeedbackServer;
import com.bradebex.vcemobileandroid.server.StandInServers;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.bradebex.vcemobileandroid.testutil.VceWriter;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivateExamKeyActivityTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built and set up as each test instance is created. openKeyScreen starts from its menu, and
     * the first test pauses and resumes it to refresh the list.
     */
    private final ActivityController<ExamFilesActivity_> library = Robolectric.buildActivity(ExamFilesActivity_.class).setup();
    private HttpServer server;
    /**
     * Set by openKeyScreen to the latest key screen, which the tests inspect after each download.
     */
    private PrivateExamKeyActivity_ keyScreen;

    @Before
    public void startExamServer() throws Exception {
        // The key the tests type is this file's name without its extension.
        VceWriter.allKinds(31, serverFolder.newFile("team exam.vce"));
        server = StandInServers.start(context.getString(R.string.feedbacksUrl), new FeedbackServer(),
                context.getString(R.string.privateExamsUrl), new ExamServer(serverFolder.getRoot()));
    }

    @After
    public void stopExamServer() {
        // Frees the port; a delay of 0 stops without waiting for exchanges still running.
        server.stop(0);
    }

    @Test
    public void aKnownKeyDownloadsAnExamThatTheLibraryThenLists() throws Exception {
        assertEquals(Activity.RESULT_OK, download("team exam"));
        // A successful download finishes the key screen.
        assertTrue(keyScreen.isFinishing());

        // Pausing and resuming makes the library list its folder again; the download then follows
        // the Sample Exam entry.
        library.pause().resume();
        assertEquals(List.of("Sample Exam", "team exam"), listed());
        File downloaded = new File(ExamFilesManager.getExamFilesRoot(context).getFile(), "team exam.vce");
        assertArrayEquals(Files.readAllBytes(new File(serverFolder.getRoot(), "team exam.vce").toPath()),
                Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void anUnknownKeyOrAnUnreachableServerLeaveTheFolderAsItWasAndSaySo() throws Exception {
        // A first download puts the file in place, so the later failures can be shown to leave it
        // untouched.
        assertEquals(Activity.RESULT_OK, download("team exam"));
        File folder = ExamFilesManager.getExamFilesRoot(context).getFile();
        String[] before = folder.list();
        byte[] alreadyThere = Files.readAllBytes(new File(folder, "team exam.vce").toPath());
        // On an unknown key the key screen stays open for another try.
        assertEquals(Activity.RESULT_CANCELED, download("other exam"));
        assertEquals(context.getString(R.string.notification_privateExamNotFound), ShadowToast.getTextOfLatestToast());
        assertFalse(keyScreen.isFinishing());

        // With the server stopped, the same known key fails to connect and gives a different
        // message from a not-found key.
        server.stop(0);
        assertEquals(Activity.RESULT_CANCELED, download("team exam"));
        assertEquals(context.getString(R.string.notification_examDownloadFailed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(before, folder.list());
        assertArrayEquals(alreadyThere, Files.readAllBytes(new File(folder, "team exam.vce").toPath()));
    }

    @Test
    public void withoutANetworkTheKeyScreenSaysSo() {
        // No active network: the click only shows a toast and starts no download screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        openKeyScreen("team exam").performClick();
        assertEquals(context.getString(R.string.notification_noInternetConnection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(keyScreen).getNextStartedActivity());
    }

    /** Types the key on the key screen opened from the library's menu; returns its button. */
    private Button openKeyScreen(String key) {
        // Builds the key screen from the intent the library's menu item started.
        shadowOf(library.get()).clickMenuItem(R.id.privateExam);
        keyScreen = Robolectric.buildActivity(PrivateExamKeyActivity_.class,
                shadowOf(library.get()).getNextStartedActivity()).setup().get();
        Button download = (Button) keyScreen.findViewById(R.id.goToPrivateExam);
        // With an empty key the button is disabled; typing any key enables it.
        assertFalse(download.isEnabled());
        ((EditText) keyScreen.findViewById(R.id.privateExamKey)).setText(key);
        assertTrue(download.isEnabled());
        return download;
    }

    /** Downloads on the screens the key screen starts; returns the download screen's result, given back to the key screen. */
    private int download(String key) {
        openKeyScreen(key).performClick();
        // The key screen started the download for a result; its intent is the one the download
        // screen is built from.
        ShadowActivity.IntentForResult started = shadowOf(keyScreen).getNextStartedActivityForResult();
        DownloadExamFileActivity_ download = Robolectric.buildActivity(DownloadExamFileActivity_.class, started.intent)
                .setup().get();
        // The download runs off the main thread, so this polls until the screen finishes itself.
        Ui.waitUntil(download::isFinishing);
        // Activities built apart are not linked, so the download's result code is delivered to the
        // key screen directly, with no data intent.
        shadowOf(keyScreen).receiveResult(started.intent, shadowOf(download).getResultCode(), null);
        return shadowOf(download).getResultCode();
    }

    /**
     * Display names of the library's entries in adapter order.
     */
    private List<String> listed() {
        ListAdapter adapter = ((ListView) library.get().findViewById(R.id.examFiles)).getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((ExamFile) adapter.getItem(i)).getDisplayName());
        }
        return names;
    }
}
