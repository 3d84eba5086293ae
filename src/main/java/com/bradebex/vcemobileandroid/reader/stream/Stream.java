package com.bradebex.vcemobileandroid.reader.stream;

/**
 * Base class for positioned readers, where sizes and positions are ints. Multi-byte values come
 * from the raw readers and are byte-swapped when the subclass asks for it.
 */
public abstract class Stream {

    /**
     * закрыть поток
     */
    public abstract void close();

    /**
     * размер
     *
     * @return
     */
    public abstract int getSize();

    /**
     * переместиться к заданной позиции
     *
     * @param position
     */
    public abstract void move(int position);

    /**
     * Переместиться на заданное количество байт от текущей позиции
     *
     * @param position
     */
    public void moveFromCurrent(int position) {
        // A negative offset moves backwards.
        int currentPosition = getPosition();
        move(currentPosition + position);
    }

    /**
     * Переместиться от конца стрима
     *
     * @param position
     */
    public void moveFromEnd(int position) {
        // Counts back from the end: moveFromEnd(4) on a 100-byte stream moves to 96.
        move(getSize() - position);
    }

    /**
     * Переместиться в начало
     */
    public void moveToBegin() {
        move(0);
    }

    /**
     * текущая позиция
     *
     * @return
     */
    public abstract int getPosition();

    /**
     * пропустить заданное количество байтов
     *
     * @param size
     */
    public void skipBytes(int size) {
        moveFromCurrent(size);
    }

    /**
     * пропустить блок размера заданного первыми 4 байтами
     */
    public void skipSizedBlock() {
        // This path does not check the length prefix against the stream bounds, unlike
        // readSizedBlock.
        int size = readInt();
        skipBytes(size);
    }

    /**
     * пропустить заданное количество блоков размера заданного первыми 4 байтами
     *
     * @param count
     */
    public void skipSizedBlocks(int count) {
        for (int i = 0; i < count; i++) {
            skipSizedBlock();
        }
    }

    /**
     * прочитать блок байтов
     *
     * @param size
     * @return
     */
    public abstract byte[] read(int size);

    /**
     * прочитать int
     *
     * @return
     */
    public int readInt() {
        int value = readIntRawValue();
        if (isNeededToSwapBytes()) {
            value = ByteSwapper.swap(value);
        }
        return value;
    }

    public abstract int readIntRawValue();

    /**
     * прочитать short
     *
     * @return
     */
    public int readShort() {
        // The value is widened to int with its sign kept, so raw 0xFFFF becomes -1.
        short value = readShortRawValue();
        if (isNeededToSwapBytes()) {
            value = ByteSwapper.swap(value);
        }
        return value;
    }

    public abstract short readShortRawValue();

    /**
     * прочитать байт
     *
     * @return
     */
    public abstract int readByte();

    /**
     * прочитать boolean
     *
     * @return
     */
    public boolean readBoolean() {
        return readByte() != 0;
    }

    /**
     * прочитать строку из стрима
     *
     * @param size
     * @return
     */
    public String readString(int size) {
        byte[] bytes = read(size);
        // Decodes with the platform default charset.
        return new String(bytes);
    }

    /**
     * прочитать блок заданного размера первыми 4 байтами
     *
     * @return
     */
    public byte[] readSizedBlock() {
        int size = readInt();
        // Rejects negative sizes and sizes larger than the remaining bytes before allocating. For
        // example, size 10 at position 95 of 100 fails.
        if (size < 0 || size > getSize() - getPosition()) {
            throw new IllegalStateException(String.format("Block size (%s) is out of stream bounds.", size));
        }
        return read(size);
    }

    /**
     * прочитать блок заданного размера первыми 4 байтами, затем применить к каждому байту XOR с его индексом
     *
     * @return
     */
    public byte[] readScrambledBlock() {
        byte[] block = readSizedBlock();
        for (int i = 0; i < block.length; i++) {
            // Only the low 8 bits of the index take part, so index 256 XORs with 0 again. Applying
            // the XOR twice restores the data.
            block[i] ^= i;
        }
        return block;
    }

    /**
     * прочитать строку заданного размера первыми 4 байтами
     *
     * @return
     */
    public String readString() {
        byte[] block = readSizedBlock();
        return new String(block);
    }

    /**
     * прочитать строку заданного размера первыми 4 байтами, затем применить к каждому байту XOR с его индексом
     *
     * @return
     */
    public String readScrambledString() {
        byte[] block = readScrambledBlock();
        return new String(block);
    }

    public abstract boolean isNeededToSwapBytes();

    /**
     * проверить, что достигнут конец стрима
     *
     * @return
     */
    public boolean isEndOfStream() {
        // Already true on the last byte: with size 100, position 99 counts as the end. An empty
        // stream is at its end at position 0.
        return getPosition() >= getSize() - 1;
    }
}
