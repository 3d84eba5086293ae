/*
 * Downloads one exam by key, saves it in the given library folder and then closes. afterViews
 * starts the work on a background thread. downloadExamFile reduces the outcome to a message id,
 * where 0 means success, and passes it to downloadFinished on the UI thread. downloadFinished sets
 * RESULT_OK on success or shows the message as a toast, and finishes in both cases.
 */
package com.bradebex.vcemobileandroid.activity;

import android.net.Uri;
import android.widget.Toast;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.UiThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the private exam for a key from the exam server into the current folder of the library.
 */
@EActivity(R.layout.activity_download_exam_file)
public class DownloadExamFileActivity extends BaseActivity {

    private static final String EXAM_FILE_EXTENSION = ".vce";

    @Extra
    ExamFile currentExamFilesDir;
    @Extra
    String examKey;

    @AfterViews
    void afterViews() {
        getSupportActionBar().setTitle(R.string.downloadExamFile_title);
        downloadExamFile();
    }

    @Background
    void downloadExamFile() {
        int messageResId;
        // For example, the key abc gives abc.vce inside currentExamFilesDir; FileOutputStream
        // overwrites an existing file of that name.
        File examFile = new File(currentExamFilesDir.getFile(), examKey + EXAM_FILE_EXTENSION);
        OutputStream output = null;
        try {
            // Uri.encode escapes the key before it is appended to the server address (a space
            // becomes %20), so any key yields a single path segment.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(getString(R.string.privateExamsUrl) + Uri.encode(examKey)));
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                output = new FileOutputStream(examFile);
                response.getEntity().writeTo(output);
                output.close();
                messageResId = 0;
            } else {
                // A 404 gets its own not-found message and any other non-200 status gets the
                // generic one; in both cases no file is created.
                messageResId = statusCode == HttpStatus.SC_NOT_FOUND
                        ? R.string.notification_privateExamNotFound : R.string.notification_examDownloadFailed;
            }
        } catch (IOException e) {
            // output is non-null only once the file was opened, so only a partly written file is
            // closed and removed; a failure before that, such as a network error, leaves nothing
            // on disk.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
                examFile.delete();
            }
            messageResId = R.string.notification_examDownloadFailed;
        }
        downloadFinished(messageResId);
    }

    @UiThread
    void downloadFinished(int failureMessageResId) {
        // 0 marks success because no message applies then.
        if (failureMessageResId == 0) {
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, failureMessageResId, Toast.LENGTH_LONG).show();
        }
        finish();
    }
}
