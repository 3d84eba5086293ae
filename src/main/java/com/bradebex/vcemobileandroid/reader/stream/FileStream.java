/*
 * Reads a file through a read-only RandomAccessFile, giving the Stream base class random-access
 * positioning and raw big-endian reads of bytes, shorts and ints. Every I/O failure after opening
 * surfaces as an unchecked IllegalStateException, so callers never handle IOException. Because
 * isNeededToSwapBytes returns true, the base class swaps the byte order of each int and short it
 * reads.
 */
package com.bradebex.vcemobileandroid.reader.stream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileStream extends Stream {

    private final RandomAccessFile randomAccessFile;

    public FileStream(String filePath) {
        this(new File(filePath));
    }

    /**
     * A null or unopenable file is rejected with IllegalArgumentException; the file stays open
     * until close is called.
     */
    public FileStream(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File cannot be null.");
        }
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(String.format("File (%s) does not exists.", file.getAbsolutePath()), e);
        }
    }

    @Override
    public void close() {
        try {
            randomAccessFile.close();
        } catch (IOException ignore) {
            throw new IllegalStateException();
        }
    }

    /**
     * The long file length is narrowed to int, and getPosition narrows the file pointer the same
     * way.
     */
    @Override
    public int getSize() {
        try {
            return (int) randomAccessFile.length();
        } catch (IOException ignore) {
            throw new IllegalStateException();
        }
    }

    @Override
    public void move(int position) {
        try {
            randomAccessFile.seek(position);
        } catch (IOException ignore) {
            throw new IllegalStateException();
        }
    }

    @Override
    public int getPosition() {
        try {
            return (int) randomAccessFile.getFilePointer();
        } catch (IOException e) {
            throw new IllegalStateException();
        }
    }

    /**
     * readFully either fills all byteCount bytes or throws; reaching end of file first becomes an
     * IllegalStateException.
     */
    @Override
    public byte[] read(int byteCount) {
        try {
            byte[] data = new byte[byteCount];
            randomAccessFile.readFully(data);
            return data;
        } catch (IOException e) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns 0 to 255; end of file raises IllegalStateException rather than returning -1.
     */
    @Override
    public int readByte() {
        try {
            return randomAccessFile.readUnsignedByte();
        } catch (IOException e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public int readIntRawValue() {
        try {
            return randomAccessFile.readInt();
        } catch (IOException e) {
            throw new IllegalStateException();
        }
    }

    @Override
    public short readShortRawValue() {
        try {
            return randomAccessFile.readShort();
        } catch (IOException e) {
            throw new IllegalStateException();
        }
    }

    /**
     * True makes Stream.readInt and readShort pass raw values through ByteSwapper.swap.
     */
    @Override
    public boolean isNeededToSwapBytes() {
        return true;
    }
}
