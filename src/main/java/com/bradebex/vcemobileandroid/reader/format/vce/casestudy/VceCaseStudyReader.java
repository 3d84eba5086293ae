/*
 * Recognises case-study exam files by header and trailer checks but reads no content: the exam,
 * description and question read methods all return null. validate simply repeats quickValidate,
 * whose checks match the standard reader's except for the expected file type byte.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.casestudy;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.Type;
import com.bradebex.vcemobileandroid.reader.question.Question;

import java.io.File;

public class VceCaseStudyReader extends Reader {

  private static final int SIGNATURE_BYTE_1 = 0x85;

  private static final int SIGNATURE_BYTE_2 = 0xA8;

  private static final int FORMAT_VERSION = 11;

  private static final int FILE_TYPE_CASE_STUDY_EXAM = 1;

  public VceCaseStudyReader(File examFile) {
    super(examFile);
  }

  public VceCaseStudyReader(Exam exam) {
    super(exam);
  }

  @Override
  public Type getType() {
    return Type.VceCaseStudy;
  }

  @Override
  public boolean quickValidate() throws ReadingCancelledException {
    // Cancellation is checked before the stream is touched, so a cancelled read throws instead of
    // returning false.
    checkIfCancelled();

    boolean result = false;

    try {
      // The last four bytes must hold an int equal to the file size minus four, which is the
      // offset where that int itself starts.
      getStream().moveFromEnd(4);
      int finalSignature = getStream().readInt();

      getStream().moveToBegin();
      int signatureByte1 = getStream().readByte();
      int signatureByte2 = getStream().readByte();

      // Version is the first byte times ten plus the second, so bytes 1 and 1 give 11, the only
      // accepted value.
      int version = getStream().readByte() * 10;
      version += getStream().readByte();

      int fileType = getStream().readByte();

      // All five checks must hold, and any exception from a short or unreadable stream leaves the
      // result false.
      result = signatureByte1 == SIGNATURE_BYTE_1;
      result &= signatureByte2 == SIGNATURE_BYTE_2;
      result &= version == FORMAT_VERSION;
      result &= fileType == FILE_TYPE_CASE_STUDY_EXAM;
      result &= finalSignature == getStream().getSize() - 4;
    } catch (Exception ignore) {
    }

    return result;
  }

  @Override
  public boolean validate() throws ReadingCancelledException {
    // Full validation falls back to the quick check.
    return quickValidate();
  }

  // Case study content is not read; the read methods return null.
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
