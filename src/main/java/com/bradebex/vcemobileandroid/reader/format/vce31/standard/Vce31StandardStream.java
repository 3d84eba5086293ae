/*
 * Decodes a block layout in which each sized block starts with a five-byte scrambled header
 * holding the body length. Bytes are descrambled with a running key from a fixed start value. When
 * a scrambled block is read, the key reached after the header carries on into the body. Plain
 * blocks and strings skip body descrambling, and strings use the platform default charset.
 */
package com.bradebex.vcemobileandroid.reader.format.vce31.standard;

import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Vce31StandardStream extends VceStandardStream {
    private static final int SIZED_BLOCK_HEADER_LENGTH = 5;

    private static final int CLEAR_TOP_BYTES_MASK = 0xff;

    private static final int MAX_DESCRAMBLED_BLOCK_SIZE = 0xF000;
    private static final int DESCRAMBLE_START_KEY = 0x80;


    public Vce31StandardStream(Stream stream) {
        super(stream);
    }

    @Override
    public void skipSizedBlock() {
        moveFromCurrent(readSizedBlockInfo().getBlockSize());
    }

    @Override
    public byte[] readSizedBlock() {
        return read(readSizedBlockInfo().getBlockSize());
    }

    @Override
    public byte[] readScrambledBlock() {
        SizedBlockInfo sizedBlockInfo = readSizedBlockInfo();
        // Body descrambling resumes with the key left after the header and a key offset of 5,
        // continuing the same chain.
        DescrambledDataInfo descrambledDataInfo = descramble(read(sizedBlockInfo.getBlockSize()), sizedBlockInfo.lastKeyValue, SIZED_BLOCK_HEADER_LENGTH);

        return descrambledDataInfo.descrambledData;
    }

    @Override
    public String readScrambledString() {
        return new String(readScrambledBlock());
    }

    @Override
    public String readString() {
        return new String(readSizedBlock());
    }

    /**
     * Returns sized block info which includes block size and key, which should be used to descramble block content.
     *
     * @return sized block info
     */
    public SizedBlockInfo readSizedBlockInfo() {
        DescrambledDataInfo descrambledDataInfo = descramble(read(SIZED_BLOCK_HEADER_LENGTH));
        byte[] blockHeader = descrambledDataInfo.descrambledData;
        int blockSize = computeBlockSizeFromBlockHeader(blockHeader);
        // Remaining bytes are counted after the header: with size 100 and position 90, any size
        // above 10 or below zero throws.
        if (blockSize < 0 || blockSize > getSize() - getPosition()) {
            throw new IllegalStateException("Invalid block size: " + blockSize);
        }
        return new SizedBlockInfo(blockSize, descrambledDataInfo.lastKeyValue);
    }


    protected int functionQ(int sourceByte, int descrambledByte) {
        // Multiplication binds tighter than &, so the mask applies to the product; the low eight
        // bits depend only on the operands' low eight bits, so sign-extended bytes give the same
        // result. Example: 0x10 and 0x90 give 129 * 161 = 20769, masked to 33.
        return ((sourceByte ^ descrambledByte) | 1) * ((sourceByte + descrambledByte) ^ 1) & CLEAR_TOP_BYTES_MASK;
    }

    protected int functionF(int key, int q, int keyOffset) {
        // StrictMath.sin gives identical results on every JVM, keeping the key chain reproducible.
        // With key 0x80, q 33 and offset 0, sin(33) * 128 rounds to 128, the next key.
        return (int) (Math.round(StrictMath.sin(q) * key) ^ keyOffset) & CLEAR_TOP_BYTES_MASK;
    }

    private DescrambledDataInfo descramble(byte[] data) {
        return descramble(data, DESCRAMBLE_START_KEY, 0);
    }

    private DescrambledDataInfo descramble(byte[] data, int startKey, int offset) {
        byte[] descrambledData = new byte[data.length];

        int key = startKey;
        int keyOffset = offset;

        for (int i = 0; i < data.length; i++) {
            int sourceByte = data[i];
            int descrambledByte = sourceByte ^ key;

            descrambledData[i] = (byte) descrambledByte;
            int q = functionQ(sourceByte, descrambledByte);
            key = functionF(key, q, keyOffset);

            keyOffset += 1;
            // When the offset reaches 0xF000, the key and offset restart from their start values.
            if (keyOffset == MAX_DESCRAMBLED_BLOCK_SIZE) {
                key = DESCRAMBLE_START_KEY;
                keyOffset = 0;
            }
        }
        return new DescrambledDataInfo(descrambledData, key);
    }

    private int computeBlockSizeFromBlockHeader(byte[] blockHeader) {
        // Byte 0 of the header is not part of the size; bytes 1 to 4 are a little-endian int, so
        // 0x10 0 0 0 gives 16.
        return ByteBuffer.wrap(blockHeader, 1, blockHeader.length - 1).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public static class SizedBlockInfo {
        private final int blockSize;
        private final int lastKeyValue;

        private SizedBlockInfo(int blockSize, int lastKeyValue) {
            this.blockSize = blockSize;
            this.lastKeyValue = lastKeyValue;
        }

        public int getBlockSize() {
            return blockSize;
        }
    }

    private static class DescrambledDataInfo {
        private final byte[] descrambledData;
        private final int lastKeyValue;

        private DescrambledDataInfo(byte[] descrambledData, int lastKeyValue) {
            this.descrambledData = descrambledData;
            this.lastKeyValue = lastKeyValue;
        }
    }
}
