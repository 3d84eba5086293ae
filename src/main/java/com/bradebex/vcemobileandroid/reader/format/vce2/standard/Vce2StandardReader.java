/*
 * Reads standard exam files of format versions 21 and 22 on top of the shared standard-exam
 * reader, sending every read through a Vce2StandardStream wrapper created on first use.
 * quickValidate checks the header and a trailer size field, and validate also compares the last
 * four bytes with FileSystemUtils.getCrc32 of the file. While variants are read, only each
 * question block's type and section are taken before jumping past it. Subclasses change the
 * block-size encoding and stream class through readQuestionBlockSize and getStreamClass.
 */
package com.bradebex.vcemobileandroid.reader.format.vce2.standard;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.Type;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.question.VceStandardQuestionFactory;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.section.Sections;
import com.bradebex.vcemobileandroid.reader.stream.Stream;
import com.bradebex.vcemobileandroid.reader.variant.Variant;
import com.bradebex.vcemobileandroid.reader.variant.Variants;
import com.bradebex.vcemobileandroid.util.FileSystemUtils;

import java.io.File;

public class Vce2StandardReader extends VceStandardReader {

    private static final int SIGNATURE_BYTE_1 = 0x85;
    private static final int SIGNATURE_BYTE_2 = 0xA8;

    private static final int FORMAT_VERSION_21 = 21;
    private static final int FORMAT_VERSION_22 = 22;
    private static final int FILE_TYPE_STANDARD_EXAM = 0;

    /**
     * Used for clearing top 4 bytes of long value extracted from 32-bit int,
     * which are set to '1's by sign extension in case if
     * most significant bit of original integer is 1.
     */
    private static final long CLEAR_TOP_FOUR_BYTES_MASK = 0xffffffffL;

    private com.bradebex.vcemobileandroid.reader.stream.Stream stream;

    public Vce2StandardReader(Exam exam) {
        super(exam);
    }

    public Vce2StandardReader(File examFile) {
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
            // &= does not short-circuit, so each header byte is read in turn whatever the earlier
            // comparisons gave.
            result = getStream().readByte() == SIGNATURE_BYTE_1;
            result &= getStream().readByte() == SIGNATURE_BYTE_2;
            // Two digit bytes, tens first: 2 then 2 give 22.
            int formatVersion = getStream().readByte() * 10 + getStream().readByte();
            result &= ((formatVersion == FORMAT_VERSION_21) || (formatVersion == FORMAT_VERSION_22));
            result &= getStream().readByte() == FILE_TYPE_STANDARD_EXAM;
            result &= (getStream().getSize() == finalSignature);
        } catch (Exception ignored) {
        }

        return result;
    }

    @Override
    public boolean validate() throws ReadingCancelledException {
        checkIfCancelled();

        boolean result = false;
        try {
            getStream().moveFromEnd(4);
            // readInt gives a signed int; masking after widening turns a stored -1 into 4294967295
            // instead of leaving it negative before the comparison with the long from getCrc32.
            long checksum = getStream().readInt() & CLEAR_TOP_FOUR_BYTES_MASK;
            long calculatedChecksum = FileSystemUtils.getCrc32(getFile());
            result = quickValidate() && (checksum == calculatedChecksum);
        } catch (ReadingCancelledException e) {
            throw e;
        } catch (Exception ignored) {
        }

        return result;
    }

    @Override
    protected Stream getStream() {
        if (stream == null) {
            // Wraps the base reader's stream once, so later calls share one position.
            stream = new Vce2StandardStream(super.getStream());
        }
        return stream;
    }

    @Override
    protected Question readQuestionImpl(Exam exam, int questionOffset) throws ReadingCancelledException {
        checkIfCancelled();

        // Positions on the block's type byte; the factory gets the type and section id, and
        // question.read continues from just after these five bytes.
        getStream().move(questionOffset);

        // reading question block start
        int type = getStream().readByte();
        int sectionId = getStream().readInt();

        Question question = VceStandardQuestionFactory.getInstance()
                .instantiate(getStreamClass(), type, questionOffset, sectionId);
        question.read(getStream(), exam);
        return question;
    }

    @Override
    protected Variants readVariants(Sections sections) throws ReadingCancelledException {
        Variants variants = new Variants();
        // A count of zero or less yields an empty Variants.
        int count = getStream().readInt();

        for (int i = 0; i < count; i++) {
            checkIfCancelled();

            // One byte before each variant name is passed over unread.
            getStream().skipBytes(1);
            String variantName = getStream().readScrambledString();
            Variant variant = new Variant(variantName);
            readVariantQuestions(sections, variant);
            variants.add(variant);
        }

        return variants;
    }

    @Override
    protected com.bradebex.vcemobileandroid.reader.question.Question readVariantQuestion() throws ReadingCancelledException {
        checkIfCancelled();

        int questionBlockSize = readQuestionBlockSize();
        int questionOffset = getStream().getPosition();
        int questionType = getStream().readByte();
        int sectionId = getStream().readInt();

        // Only the header bytes are read; jumping to offset plus size skips the question body,
        // e.g. a 120-byte block at 1000 leaves the stream at 1120 for the next question.
        getStream().move(questionOffset + questionBlockSize);

        return VceStandardQuestionFactory.getInstance()
                .instantiate(getStreamClass(), questionType, questionOffset, sectionId);
    }

    /**
     * Passed to the question factory with the type; subclasses return their own stream class.
     */
    protected Class<? extends com.bradebex.vcemobileandroid.reader.stream.Stream> getStreamClass() {
        return Vce2StandardStream.class;
    }

    /**
     * A plain int precedes each question block here; Vce31StandardReader overrides this with its
     * scrambled block header.
     */
    protected int readQuestionBlockSize() {
        return getStream().readInt();
    }
}
