/*
 * Checked exception that Reader throws when a read finds it was cancelled.
 */
package com.bradebex.vcemobileandroid.reader;

public class ReadingCancelledException extends Exception {

    public ReadingCancelledException() {
        super();
    }
}
