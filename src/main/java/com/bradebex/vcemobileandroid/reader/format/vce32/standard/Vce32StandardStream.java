/*
 * Descrambling stream for version 32 that keeps the version-31 stream's logic and overrides only
 * its two combining functions.
 */
package com.bradebex.vcemobileandroid.reader.format.vce32.standard;

import com.bradebex.vcemobileandroid.reader.format.vce31.standard.Vce31StandardStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class Vce32StandardStream extends Vce31StandardStream {
    public Vce32StandardStream(Stream stream) {
        super(stream);
    }

    @Override
    protected int functionQ(int sourceByte, int descrambledByte) {
        return sourceByte ^ descrambledByte;
    }

    @Override
    protected int functionF(int key, int q, int keyOffset) {
        return (key * q) ^ keyOffset;
    }
}
