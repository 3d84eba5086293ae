/*
 * Reads version-32 standard exams with the version-31 standard reader's logic. It swaps in a
 * Vce32StandardStream so that stream's combining functions apply, and it reports 32 as the format
 * version.
 */
package com.bradebex.vcemobileandroid.reader.format.vce32.standard;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.format.vce31.standard.Vce31StandardReader;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.io.File;

public class Vce32StandardReader extends Vce31StandardReader {

    private static final int FORMAT_VERSION = 32;
    /**
     * Built on the first getStream call and reused after that.
     */
    private Vce32StandardStream stream;

    public Vce32StandardReader(Exam exam) {
        super(exam);
    }

    public Vce32StandardReader(File examFile) {
        super(examFile);
    }

    @Override
    protected Vce32StandardStream getStream() {
        // Wraps the underlying stream taken from the parent's stream, so both read the same
        // source.
        if (stream == null) {
            stream = new Vce32StandardStream(super.getStream().getWrappedStream());
        }
        return stream;
    }

    @Override
    protected Class<? extends Stream> getStreamClass() {
        return Vce32StandardStream.class;
    }

    @Override
    public int getFormatVersion() {
        return FORMAT_VERSION;
    }
}
