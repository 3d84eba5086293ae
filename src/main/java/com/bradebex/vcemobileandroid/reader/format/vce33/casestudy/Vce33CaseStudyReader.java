/*
 * Reads version-33 case study exams by reusing the version-32 case study reader and reporting 33
 * as the format version.
 */
package com.bradebex.vcemobileandroid.reader.format.vce33.casestudy;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.format.vce32.casestudy.Vce32CaseStudyReader;

import java.io.File;

public class Vce33CaseStudyReader extends Vce32CaseStudyReader {

    private static final int FORMAT_VERSION = 33;

    public Vce33CaseStudyReader(Exam exam) {
        super(exam);
    }

    public Vce33CaseStudyReader(File examFile) {
        super(examFile);
    }

    /**
     * This override is the only behaviour that differs from the parent.
     */
    @Override
    protected int getFormatVersion() {
        return FORMAT_VERSION;
    }
}
