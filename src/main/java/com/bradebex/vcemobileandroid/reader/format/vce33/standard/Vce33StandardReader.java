/*
 * Reads version-33 standard exams with the version-32 reader's logic. It substitutes a
 * Vce33StandardStream so the version-33 combining functions are used, and it reports 33 as the
 * format version.
 */
package com.bradebex.vcemobileandroid.reader.format.vce33.standard;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.format.vce32.standard.Vce32StandardReader;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.io.File;

public class Vce33StandardReader extends Vce32StandardReader {

    private static final int FORMAT_VERSION = 33;
    /**
     * Built on the first getStream call and reused after that.
     */
    private Vce33StandardStream stream;

    public Vce33StandardReader(Exam exam) {
        super(exam);
    }

    public Vce33StandardReader(File examFile) {
        super(examFile);
    }

    @Override
    protected Vce33StandardStream getStream() {
        // Wraps the underlying stream taken from the parent's stream, so both read the same
        // source.
        if (stream == null) {
            stream = new Vce33StandardStream(super.getStream().getWrappedStream());
        }
        return stream;
    }

    @Override
    protected Class<? extends Stream> getStreamClass() {
        return Vce33StandardStream.class;
    }

    @Override
    public int getFormatVersion() {
        return FORMAT_VERSION;
    }
}
