/*
 * Finds the root directory of the exam library and creates it on first use, seeding it with a
 * sample exam copied from the app's assets. The root sits under external storage when that is
 * mounted writable, and otherwise under the app's private files directory, in a folder named by a
 * string resource.
 */
package com.bradebex.vcemobileandroid.exam;

import android.content.Context;
import android.os.Environment;

import com.bradebex.vceexamsimulator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExamFilesManager {

    private static final int BUFFER_SIZE = 1024;
    private static final String SAMPLE_EXAM_FILE_NAME = "Sample Exam.vce";

    public static ExamFile getExamFilesRoot(Context context) {
        boolean shouldUseAppFilesDir;

        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)
                && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            shouldUseAppFilesDir = false;
        } else {
            shouldUseAppFilesDir = true;
        }

        File file = shouldUseAppFilesDir ?
                context.getFilesDir() : Environment.getExternalStorageDirectory();
        String vceMobileDirectoryName = context.getString(R.string.vcemobileDir);

        File examFilesRoot = new File(file, vceMobileDirectoryName);
        // The sample is copied only when the folder is created here, so a deleted sample returns
        // only if the whole folder is gone.
        if (!examFilesRoot.exists()) {
            //noinspection ResultOfMethodCallIgnored
            examFilesRoot.mkdirs();

            extractSampleExamFile(context, examFilesRoot);
        }

        return new ExamFile(examFilesRoot);
    }

    private static void extractSampleExamFile(Context context, File dir) {
        try (InputStream input = context.getAssets().open(SAMPLE_EXAM_FILE_NAME);
             OutputStream output = new FileOutputStream(new File(dir, SAMPLE_EXAM_FILE_NAME))) {

            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1; an IOException
            // surfaces as a RuntimeException.
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }

            output.flush();
        } catch (IOException e) {
            throw new RuntimeException("Extract sample exam file failed.", e);
        }
    }

    private ExamFilesManager() {
    }
}
