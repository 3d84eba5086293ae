/*
 * Reads version-34 case study exams by reusing the version-33 case study reader and reporting 34
 * as the format version.
 */
package com.bradebex.vcemobileandroid.reader.format.vce34.casestudy;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.format.vce33.casestudy.Vce33CaseStudyReader;

import java.io.File;

public class Vce34CaseStudyReader extends Vce33CaseStudyReader {

    private static final int FORMAT_VERSION = 34;

    public Vce34CaseStudyReader(Exam exam) {
        super(exam);
    }

    public Vce34CaseStudyReader(File examFile) {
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
