/*
 * Polls a condition for tests, running pending main-looper work before each check, and fails the
 * test after about 20 seconds.
 */
package com.bradebex.vcemobileandroid.testutil;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Waits for the app's background work (AndroidAnnotations @Background, loaders, html conversion), which runs on real threads. */
public final class Ui {

    public static void waitUntil(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                // Idling first lets results that background threads have posted to the main thread
                // take effect before the condition is read.
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("Timed out waiting for the screen");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep also fail the test. The
            // timeout's AssertionError is an Error, so it passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    private Ui() {
    }
}
