/*
 * Reads version-32 case study exams by reusing all of the version-31 case study reader's logic and
 * reporting 32 as the format version.
 */
package com.bradebex.vcemobileandroid.reader.format.vce32.casestudy;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.format.vce31.casestudy.Vce31CaseStudyReader;

import java.io.File;

public class Vce32CaseStudyReader extends Vce31CaseStudyReader {

    private static final int FORMAT_VERSION = 32;

    public Vce32CaseStudyReader(Exam exam) {
        super(exam);
    }

    public Vce32CaseStudyReader(File examFile) {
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
