/*
 * Recognises case-study exam files of format version 21 by checking a fixed header and a size
 * field stored near the end of the file. validate performs only this header check, with no
 * checksum, and getType marks the file as a case-study exam.
 */
package com.bradebex.vcemobileandroid.reader.format.vce2.casestudy;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.Type;
import com.bradebex.vcemobileandroid.reader.question.Question;

import java.io.File;

public class Vce2CaseStudyReader extends Reader {
	private static final int SIGNATURE_BYTE_1 = 0x85;
	private static final int SIGNATURE_BYTE_2 = 0xA8;
	private static final int FORMAT_VERSION = 21;
	private static final int FILE_TYPE_CASE_STUDY_EXAM = 1;

	public Vce2CaseStudyReader(Exam exam) {
		super(exam);
	}

	public Vce2CaseStudyReader(File examFile) {
		super(examFile);
	}

	@Override
	public Type getType() {
		return Type.VceCaseStudy;
	}

	@Override
	public boolean quickValidate() throws ReadingCancelledException {
		checkIfCancelled();

		boolean result = false;
		try {
			// The int twelve bytes before the end must equal the total file size; a file shorter
			// than twelve bytes throws here, before any comparison, so the result stays false.
			getStream().moveFromEnd(12);
			int finalSignature = getStream().readInt();

			getStream().moveToBegin();
			result = getStream().readByte() == SIGNATURE_BYTE_1;
			result &= getStream().readByte() == SIGNATURE_BYTE_2;
			// Java evaluates the left readByte first, so the first byte is the tens digit: bytes 2
			// then 1 give 2 * 10 + 1 = 21.
			result &= getStream().readByte() * 10 + getStream().readByte() == FORMAT_VERSION;
			result &= getStream().readByte() == FILE_TYPE_CASE_STUDY_EXAM;
			result &= (getStream().getSize() == finalSignature);
		} catch (Exception ignored) {
		}

		return result;
	}

	@Override
	public boolean validate() throws ReadingCancelledException {
		return quickValidate();
	}

	@Override
	protected Exam readExamImpl() throws ReadingCancelledException {
		return null;
	}

	@Override
	protected Content readDescriptionImpl(Exam exam, int descriptionOffset) throws ReadingCancelledException {
		return null;
	}

	@Override
	protected Question readQuestionImpl(Exam exam, int questionOffset) throws ReadingCancelledException {
		return null;
	}
}
