/*
 * Checks the feedback dialog opened from the exam-files screen's menu against a local HTTP server
 * started at the app's feedback and private-exams URLs. Each test fills the dialog's text field,
 * clicks its positive button and waits until a toast is shown and the wait fragment is gone. The
 * first test checks that the text arrives trimmed and carries the package name. The second checks
 * that blank text sends nothing and shows no toast, and that a stopped server leads to the failure
 * message. feedbackServer.received keeps each request as a map, and the tests read it only after
 * the server is stopped.
 */
package com.bradebex.vcemobileandroid.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.ExamFilesActivity_;
import com.bradebex.vcemobileandroid.server.ExamServer;
import com.bradebex.vcemobileandroid.server.FeedbackServer;
import com.bradebex.vcemobileandroid.server.StandInServers;
import com.bradebex.vcemobileandroid.testutil.Ui;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComposeFeedbackDialogTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final FeedbackServer feedbackServer = new FeedbackServer();
    /**
     * Built and set up when the test instance is created, so its options menu exists before
     * compose clicks the feedback item.
     */
    private final ExamFilesActivity_ library = Robolectric.buildActivity(ExamFilesActivity_.class).setup().get();

    @Test
    public void feedbackFromTheLibraryMenuReachesTheFeedbackServer() throws Exception {
        HttpServer server = startServer();
        try {
            // The surrounding spaces let the assertion on messageBody below show that the text is
            // trimmed before it is sent.
            compose("  The timer is too small.  ").getButton(Dialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).runOneTask(); // the click: sending starts
            // the main thread is busy until the answer came, so the wait dialog is still to be shown when it is hidden
            for (int i = 0; i < 1000 && feedbackServer.received.isEmpty(); i++) {
                Thread.sleep(10);
            }
            Thread.sleep(200);
            waitForTheAnswer();
            assertEquals(context.getString(R.string.notification_feedbackSent), ShadowToast.getTextOfLatestToast());
        } finally {
            // Stopped in finally so the server's port is released even when an assertion above
            // fails.
            server.stop(0);
        }
        // Checked after stopping: exactly one request came in, with the trimmed text and the
        // package name as appName.
        assertEquals(1, feedbackServer.received.size());
        assertEquals("The timer is too small.", feedbackServer.received.get(0).get("messageBody"));
        assertEquals(context.getPackageName(), feedbackServer.received.get(0).get("appName"));
    }

    @Test
    public void blankFeedbackIsNotSentAndAnUnreachableServerIsReported() throws Exception {
        HttpServer server = startServer();
        try {
            // Three spaces are empty once trimmed, so nothing may reach the server.
            compose("   ").getButton(Dialog.BUTTON_POSITIVE).performClick();
            // Runs every task the click posted, so a toast from a send attempt would already exist
            // here.
            ShadowLooper.idleMainLooper();
            assertNull(ShadowToast.getLatestToast());
        } finally {
            server.stop(0);
        }
        assertTrue(feedbackServer.received.isEmpty());

        // The server was stopped above, so this send cannot reach it and the failure notification
        // is expected.
        send("Anyone there?");
        assertEquals(context.getString(R.string.notification_feedbackSendingFailed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * One server answers both URLs taken from the app's string resources; the caller must stop it,
     * as each test does in finally.
     */
    private HttpServer startServer() throws Exception {
        return StandInServers.start(context.getString(R.string.feedbacksUrl), feedbackServer,
                context.getString(R.string.privateExamsUrl), new ExamServer(new File("none")));
    }

    /**
     * Clicks the feedback menu item and idles the main looper so the dialog is shown. The cast
     * assumes the dialog's view is an EditText. The dialog is returned unclicked, so each caller
     * decides how the click is run.
     */
    private AlertDialog compose(String feedback) {
        shadowOf(library).clickMenuItem(R.id.feedback);
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(feedback);
        return dialog;
    }

    private void send(String feedback) {
        compose(feedback).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForTheAnswer();
    }

    /** Until the message is shown and the wait dialog is gone. */
    private void waitForTheAnswer() {
        // Both conditions are needed: a toast alone could appear while WaitWhileSendingDialog is
        // still attached.
        Ui.waitUntil(() -> ShadowToast.getLatestToast() != null
                && library.getSupportFragmentManager().findFragmentByTag(WaitWhileSendingDialog.TAG) == null);
    }
}
