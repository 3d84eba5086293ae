/*
 * Reads standard exam files of version 31 by reusing the version 2 reader with a different stream
 * and block-size encoding. getStream wraps the parent's Vce2StandardStream in a
 * Vce31StandardStream. Because the parent's methods call getStream virtually, every read,
 * including inherited validate and variant reading, goes through it.
 */
package com.bradebex.vcemobileandroid.reader.format.vce31.standard;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.Type;
import com.bradebex.vcemobileandroid.reader.format.vce2.standard.Vce2StandardReader;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.io.File;

public class Vce31StandardReader extends Vce2StandardReader {

    private static final int SIGNATURE_BYTE_1 = 0x85;
    private static final int SIGNATURE_BYTE_2 = 0xA8;

    private static final int FORMAT_VERSION = 31;
    private static final int FILE_TYPE_STANDARD_EXAM = 0;

    private Vce31StandardStream stream;

    public Vce31StandardReader(Exam exam) {
        super(exam);
    }

    public Vce31StandardReader(File examFile) {
        super(examFile);
    }

    @Override
    public Type getType() {
        return Type.VceStandard;
    }

    @Override
    public boolean quickValidate() throws ReadingCancelledException {
        checkIfCancelled();

        boolean result = false;
        try {
            getStream().moveFromEnd(12);
            int finalSignature = getStream().readInt();

            getStream().moveToBegin();
            result = getStream().readByte() == SIGNATURE_BYTE_1;
            result &= getStream().readByte() == SIGNATURE_BYTE_2;
            // Accepts only the version from getFormatVersion, not the 21 or 22 the parent allows.
            result &= getStream().readByte() * 10 + getStream().readByte() == getFormatVersion();
            result &= getStream().readByte() == FILE_TYPE_STANDARD_EXAM;
            result &= (getStream().getSize() == finalSignature);
        } catch (Exception ignored) {
        }

        return result;
    }

    @Override
    protected Vce31StandardStream getStream() {
        if (stream == null) {
            // super.getStream() returns the parent's cached wrapper, so the chain is base stream,
            // then Vce2StandardStream, then this one, built once.
            stream = new Vce31StandardStream(super.getStream());
        }
        return stream;
    }

    @Override
    protected Class<? extends Stream> getStreamClass() {
        return Vce31StandardStream.class;
    }

    @Override
    protected int readQuestionBlockSize() {
        // skip block signature
        getStream().skipBytes(1);

        // The header is descrambled and its size checked against the remaining file length; an
        // invalid size throws IllegalStateException to the caller.
        return getStream().readSizedBlockInfo().getBlockSize();
    }

    protected int getFormatVersion() {
        return FORMAT_VERSION;
    }
}
