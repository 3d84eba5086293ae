/*
 * Descrambling stream for version 33 that inherits the earlier stream logic and replaces only its
 * two combining functions.
 */
package com.bradebex.vcemobileandroid.reader.format.vce33.standard;

import com.bradebex.vcemobileandroid.reader.format.vce32.standard.Vce32StandardStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class Vce33StandardStream extends Vce32StandardStream {
    public Vce33StandardStream(Stream stream) {
        super(stream);
    }

    @Override
    protected int functionQ(int sourceByte, int descrambledByte) {
        return (sourceByte + descrambledByte) ^ 1;
    }

    @Override
    protected int functionF(int key, int q, int keyOffset) {
        return (q ^ key) | keyOffset;
    }
}
