/*
 * Serves the Stream API from a byte array held in a ByteBuffer, either the whole array or a
 * checked window of it. Positions, sizes and reads are all relative to that window. Raw ints and
 * shorts are read big-endian before the base class swaps them.
 */
package com.bradebex.vcemobileandroid.reader.stream;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MemoryStream extends Stream {

    private final ByteBuffer byteBuffer;

    public MemoryStream(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("Data byteBuffer cannot be null.");
        }
        this.byteBuffer = ByteBuffer.wrap(data);
    }

    /**
     * slice makes the window start at position 0 with capacity equal to length: for a 10-byte
     * array, offset 3 and length 4, getSize is 4 and position 0 reads data[3].
     */
    public MemoryStream(byte[] data, int offset, int length) {
        if (data == null) {
            throw new IllegalArgumentException("Data byteBuffer cannot be null.");
        }
        if (offset < 0 || offset >= data.length) {
            throw new IllegalArgumentException(String.format("Offset value must be between 0 and data length - 1, but offset = %s, data length = %s",
                    offset, data.length));
        }
        if (offset + length > data.length) {
            throw new IllegalArgumentException(String.format("Not enough bytes for read from data byteBuffer: data byteBuffer = %s, offset = %s, byte count = %s",
                    data.length, offset, length));
        }
        this.byteBuffer = ByteBuffer.wrap(data, offset, length).slice();
    }

    /**
     * Resets position to 0 and limit to capacity; the backing array stays wrapped.
     */
    @Override
    public void close() {
        ((Buffer) byteBuffer).clear();
    }

    @Override
    public int getSize() {
        return byteBuffer.capacity();
    }

    @Override
    public void move(int position) {
        ((Buffer) byteBuffer).position(position);
    }

    @Override
    public int getPosition() {
        return byteBuffer.position();
    }

    @Override
    public byte[] read(int count) {
        byte[] data = new byte[count];
        byteBuffer.get(data, 0, count);
        return data;
    }

    /**
     * Masks the signed byte to 0..255, so byte -1 reads as 255, matching FileStream.readByte.
     */
    @Override
    public int readByte() {
        return byteBuffer.get() & 0xFF;
    }

    @Override
    public int readIntRawValue() {
        return byteBuffer.getInt();
    }

    @Override
    public short readShortRawValue() {
        return byteBuffer.getShort();
    }

    @Override
    public boolean isNeededToSwapBytes() {
        return true;
    }
}
