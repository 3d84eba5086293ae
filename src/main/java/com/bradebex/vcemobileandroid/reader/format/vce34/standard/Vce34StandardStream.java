/*
 * Descrambling stream for version 34 that inherits the earlier stream logic and replaces only its
 * two combining functions.
 */
package com.bradebex.vcemobileandroid.reader.format.vce34.standard;

import com.bradebex.vcemobileandroid.reader.format.vce33.standard.Vce33StandardStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class Vce34StandardStream extends Vce33StandardStream {
    public Vce34StandardStream(Stream stream) {
        super(stream);
    }

    @Override
    protected int functionQ(int sourceByte, int descrambledByte) {
        return sourceByte | descrambledByte;
    }

    @Override
    protected int functionF(int key, int q, int keyOffset) {
        return (key + q) & keyOffset;
    }
}
