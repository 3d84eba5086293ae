/*
 * Stateful and single-use: the first toString returns an empty string, and each later call returns
 * the separator.
 */
package com.bradebex.vcemobileandroid.util;

public class StringsSeparator {

    private final String separator;
    private boolean isFirstIteration = true;

    public StringsSeparator(String separator) {
        this.separator = separator;
    }

    @Override
    public String toString() {
        if (!isFirstIteration) {
            return separator;
        }
        isFirstIteration = false;
        return "";
    }
}
