/*
 * Reads version-34 standard exams with the version-33 reader's logic. It substitutes a
 * Vce34StandardStream so the version-34 combining functions are used, and it reports 34 as the
 * format version.
 */
package com.bradebex.vcemobileandroid.reader.format.vce34.standard;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.format.vce33.standard.Vce33StandardReader;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.io.File;

public class Vce34StandardReader extends Vce33StandardReader {

    private static final int FORMAT_VERSION = 34;
    /**
     * Built on the first getStream call and reused after that.
     */
    private Vce34StandardStream stream;

    public Vce34StandardReader(Exam exam) {
        super(exam);
    }

    public Vce34StandardReader(File examFile) {
        super(examFile);
    }

    @Override
    protected Vce34StandardStream getStream() {
        // Wraps the underlying stream taken from the parent's stream, so both read the same
        // source.
        if (stream == null) {
            stream = new Vce34StandardStream(super.getStream().getWrappedStream());
        }
        return stream;
    }

    @Override
    protected Class<? extends Stream> getStreamClass() {
        return Vce34StandardStream.class;
    }

    @Override
    public int getFormatVersion() {
        return FORMAT_VERSION;
    }
}
