/*
 * Wraps another Stream, passing every positioning call and raw read straight to it, and changes
 * only how strings are decoded. Each string is a sized block: a leading two-byte marker selects
 * UTF-16LE for the rest, otherwise the platform default charset is used. Scrambled strings also
 * have each payload byte XORed with its index.
 */
package com.bradebex.vcemobileandroid.reader.format.vce2.standard;

import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class Vce2StandardStream extends Stream {
    private static final byte[] UNICODE_STRING_SIGNATURE = new byte[]{-1, -1};

    private final Stream wrappedStream;

    public Vce2StandardStream(Stream stream) {
        this.wrappedStream = stream;
    }

    @Override
    public void close() {
        wrappedStream.close();
    }

    @Override
    public int getSize() {
        return wrappedStream.getSize();
    }

    @Override
    public void move(int position) {
        wrappedStream.move(position);
    }

    @Override
    public int getPosition() {
        return wrappedStream.getPosition();
    }

    @Override
    public byte[] read(int byteCount) {
        return wrappedStream.read(byteCount);
    }

    @Override
    public int readByte() {
        return wrappedStream.readByte();
    }

    @Override
    public int readIntRawValue() {
        return wrappedStream.readIntRawValue();
    }

    @Override
    public short readShortRawValue() {
        return wrappedStream.readShortRawValue();
    }

    @Override
    public boolean isNeededToSwapBytes() {
        return wrappedStream.isNeededToSwapBytes();
    }

    @Override
    public String readString() {
        // A marked block of 6 bytes yields offset 2 and length 4, that is two UTF-16LE characters;
        // an empty block gives an empty string.
        byte[] chars = readSizedBlock();
        boolean isUnicodeStringSignaturePresents = isUnicodeStringSignaturePresents(chars);
        int offset = isUnicodeStringSignaturePresents ? UNICODE_STRING_SIGNATURE.length : 0;
        int length = isUnicodeStringSignaturePresents ? chars.length - UNICODE_STRING_SIGNATURE.length : chars.length;

        return new String(chars, offset, length, isUnicodeStringSignaturePresents ? StandardCharsets.UTF_16LE : Charset.defaultCharset());
    }

    @Override
    public String readScrambledString() {
        byte[] chars = readSizedBlock();
        boolean isUnicodeStringSignaturePresents = isUnicodeStringSignaturePresents(chars);
        int offset = isUnicodeStringSignaturePresents ? UNICODE_STRING_SIGNATURE.length : 0;
        int length = isUnicodeStringSignaturePresents ? chars.length - UNICODE_STRING_SIGNATURE.length : chars.length;

        // The marker is detected before unscrambling and is left untouched; the compound ^=
        // truncates to a byte, so only the low eight bits of the index count, e.g. payload index
        // 258 XORs with 2. The array is changed in place.
        for (int i = 0; i < length; ++i) {
            chars[i + offset] ^= i;
        }

        return new String(chars, offset, length, isUnicodeStringSignaturePresents ? StandardCharsets.UTF_16LE : Charset.defaultCharset());
    }

    private boolean isUnicodeStringSignaturePresents(byte[] chars) {
        boolean result = false;
        // Blocks shorter than the marker are never treated as marked.
        if (chars.length >= UNICODE_STRING_SIGNATURE.length) {
            for (int i = 0; i < UNICODE_STRING_SIGNATURE.length; ++i) {
                if (chars[i] != UNICODE_STRING_SIGNATURE[i]) {
                    return result;
                }
            }
            result = true;
        }
        return result;
    }
}
