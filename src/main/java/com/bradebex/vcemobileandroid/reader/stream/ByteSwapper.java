package com.bradebex.vcemobileandroid.reader.stream;

/**
 * Turns big-endian values into the little-endian ones of the exam files and back.
 */
final class ByteSwapper {

    static int swap(int value) {
        return Integer.reverseBytes(value);
    }

    static short swap(short value) {
        return Short.reverseBytes(value);
    }

    private ByteSwapper() {
    }
}
