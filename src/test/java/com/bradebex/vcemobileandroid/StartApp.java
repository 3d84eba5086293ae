/*
 * Runs the real launcher path once and reports what it shows. It resolves the launch activity from
 * the package manager instead of naming it, so it follows the manifest, and takes that activity
 * through Robolectric's setup. It waits until the exam list has an adapter, then prints each
 * display name and renders the window to a PNG.
 */
package com.bradebex.vcemobileandroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.testutil.Ui;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as the phone's launcher does, on fresh app data, prints what its first screen
 * lists and saves a picture of it as target/screen.png. Not a test: surefire runs it only when asked with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity, and
        // Class.forName needs that class on the test class path.
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        ListView examFiles = activity.findViewById(com.bradebex.vceexamsimulator.R.id.examFiles);
        // The list gets its adapter only after setup returns, so the loop below would fail on
        // getAdapter() without this wait.
        Ui.waitUntil(() -> examFiles.getAdapter() != null);

        System.out.println("Started " + launcherClass.getName() + ": " + activity.getTitle());
        for (int i = 0; i < examFiles.getAdapter().getCount(); i++) {
            System.out.println("  " + ((ExamFile) examFiles.getAdapter().getItem(i)).getDisplayName());
        }

        View screen = activity.getWindow().getDecorView();
        // The window's size comes from the w360dp-h640dp qualifier, and native graphics mode makes
        // draw produce real pixels in the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and its target folder must already exist
        // or FileOutputStream throws.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
