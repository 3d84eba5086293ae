/*
 * Reads standard-format exam files. quickValidate checks the header and trailer, while
 * readExamImpl walks the file header in a fixed order, records where the description starts, then
 * reads sections and variants into a Structure, skipping question bodies and keeping only their
 * offsets. The description and individual questions are read later on demand by moving the shared
 * stream back to a stored offset. Sections must be read before variants, because each variant
 * question is also registered in the section whose id it carries.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard;

import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.Structure;
import com.bradebex.vcemobileandroid.reader.Type;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.question.VceStandardQuestionFactory;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.style.Styles;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.section.Section;
import com.bradebex.vcemobileandroid.reader.section.Sections;
import com.bradebex.vcemobileandroid.reader.variant.Variant;
import com.bradebex.vcemobileandroid.reader.variant.Variants;

import java.io.File;

public class VceStandardReader extends Reader {

  private static final int SIGNATURE_BYTE_1 = 0x85;

  private static final int SIGNATURE_BYTE_2 = 0xA8;

  private static final int FORMAT_VERSION = 11;

  private static final int FILE_TYPE_STANDARD_EXAM = 0;

  public VceStandardReader(File examFile) {
    super(examFile);
  }

  public VceStandardReader(Exam exam) {
    super(exam);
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
      // The trailing int must equal the file size minus four, the offset where that int starts.
      getStream().moveFromEnd(4);
      int finalSignature = getStream().readInt();

      getStream().moveToBegin();
      int signatureByte1 = getStream().readByte();
      int signatureByte2 = getStream().readByte();

      // First byte times ten plus second, so bytes 1 and 1 give the required 11.
      int version = getStream().readByte() * 10;
      version += getStream().readByte();

      int fileType = getStream().readByte();

      result = signatureByte1 == SIGNATURE_BYTE_1;
      result &= signatureByte2 == SIGNATURE_BYTE_2;
      result &= version == FORMAT_VERSION;
      // Standard files carry type byte 0, where case-study files carry 1; any exception leaves the
      // result false.
      result &= fileType == FILE_TYPE_STANDARD_EXAM;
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

  @Override
  protected Exam readExamImpl() throws ReadingCancelledException {
    checkIfCancelled();
    getStream().moveToBegin();
    // These five bytes are the two signature bytes, two version bytes and the file type byte that
    // quickValidate reads.
    getStream().skipBytes(5);
    getStream().skipSizedBlocks(2);
    final int passingScore = getStream().readInt();
    getStream().skipBytes(4);

    // header data not used here, just skipping
    getStream().skipSizedBlock();
    getStream().skipBytes(16);
    getStream().skipBytes(16);

    // Reading description flag
    final boolean hasDescription = getStream().readBoolean();
    // A second flag says whether an optional sized block follows; it is skipped when present.
    if (getStream().readBoolean()) {
      getStream().skipSizedBlock();
    }

    getStream().skipSizedBlock();

    // Reading styles
    Styles styles = new Styles(getStream());

    checkIfCancelled();

    // Reading description
    final int descriptionOffset = getStream().getPosition();
    // The description is only skipped now; its start position goes into the Exam so
    // readDescriptionImpl can return to it and read it as a scrambled block.
    getStream().skipSizedBlock();

    // Reading sections
    Sections sections = readSections();

    // Reading variants
    Variants variants = readVariants(sections);

    Structure structure = new Structure(sections, variants);
    // Styles become the Exam's extra data, which VceStandardContent requires when rendering the
    // description.
    return new Exam(this, getFile().getAbsolutePath(), structure, passingScore, hasDescription, descriptionOffset, styles);
  }

  @Override
  protected Content readDescriptionImpl(Exam exam, int descriptionOffset) throws ReadingCancelledException {
    checkIfCancelled();
    // Moving to the stored offset makes each read independent of where earlier reads left the
    // shared stream.
    getStream().move(descriptionOffset);
    return new VceStandardContent(getStream(), exam.getExtraData(), true);
  }

  @Override
  protected Question readQuestionImpl(Exam exam, int questionOffset) throws ReadingCancelledException {
    checkIfCancelled();
    getStream().move(questionOffset);
    // The stored offset points at the question's type byte, as readVariantQuestion records it,
    // followed by the section id.
    int type = getStream().readByte();
    int sectionId = getStream().readInt();
    Question question = VceStandardQuestionFactory.getInstance().instantiate(VceStandardStream.class, type, questionOffset, sectionId);
    question.read(getStream(), exam);
    return question;
  }

  protected Variants readVariants(Sections sections) throws ReadingCancelledException {
    Variants variants = new Variants();
    int variantsCount = getStream().readInt();

    for (int i = 0; i < variantsCount; i++) {
      checkIfCancelled();
      // Names follow the index, so 0 gives "Exam A" and 2 gives "Exam C"; beyond index 25 the
      // character runs past 'Z'.
      String name = String.format("Exam %s", (char)('A' + i));
      Variant variant = new Variant(name);
      // One byte before each variant's question list is skipped.
      getStream().skipBytes(1);
      readVariantQuestions(sections, variant);

      variants.add(variant);
    }

    return variants;
  }

  protected void readVariantQuestions(Sections sections, Variant variant) throws ReadingCancelledException {
    int questionsCount = getStream().readInt();
    for (int i = 0; i < questionsCount; i++) {
      // Checkpoint.
      checkIfCancelled();
      Question question = readVariantQuestion();
      // Unsupported questions are still consumed by readVariantQuestion but go into neither list;
      // a section id that matches no section leaves the question in the variant only.
      if (question.getType() != QuestionType.Unsupported) {
        variant.getQuestionsOffsets().add(question.getOffset(), question.getSectionID());
        if (question.hasSection()) {
          Section section = sections.findSectionByID(question.getSectionID());
          if (section != null) {
            section.getQuestionsOffsets().add(question.getOffset(), question.getSectionID());
          }
        }
      }
    }
  }

  protected Question readVariantQuestion() throws ReadingCancelledException {
    // The position is taken before the header is read so the offset points at the type byte that
    // readQuestionImpl later expects.
    checkIfCancelled();
    // Reading question header
    int offset = getStream().getPosition();
    int type = getStream().readByte();
    int sectionId = getStream().readInt();

    Question question = VceStandardQuestionFactory.getInstance().instantiate(VceStandardStream.class, type, offset, sectionId);
    // skip moves the stream past this question so the caller's loop reads the next header.
    question.skip(getStream());

    return question;
  }

  private Sections readSections() throws ReadingCancelledException {
    Sections sections = new Sections();
    int sectionsCount = getStream().readInt();
    for (int i = 0; i < sectionsCount; i++) {
      // Checkpoint.
      checkIfCancelled();

      // Each section record is an int id followed by a scrambled name, repeated sectionsCount
      // times.
      int id = getStream().readInt();

      String name = getStream().readScrambledString();
      Section section = new Section(name, id);
      sections.add(section);
    }

    return sections;
  }
}
