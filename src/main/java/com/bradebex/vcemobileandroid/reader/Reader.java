/*
 * Base for format-specific exam readers. It owns the exam file and a stream set at the file's
 * start, and wraps each abstract read step with argument checks, cancellation checks and
 * post-processing. Subclasses supply the type, validation and the three Impl methods; callers use
 * readExam, readDescription and readQuestion, then close. Cancellation is a flag that another
 * thread can set, checked before and after each read.
 */
package com.bradebex.vcemobileandroid.reader;

import android.content.Context;

import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.stream.FileStream;
import com.bradebex.vcemobileandroid.reader.stream.Stream;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class Reader {

    private final File file;

    private final Stream stream;

    /**
     * An AtomicBoolean, so that a cancel from another thread is seen by the reading thread.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public Reader(File examFile) {
        if (examFile == null)
            throw new IllegalArgumentException("Exam file cannot be null.");
        if (!examFile.exists())
            throw new IllegalStateException("Exam file should exist.");
        this.file = examFile;
        this.stream = new FileStream(examFile);
        // The stream starts at the beginning of the file before any validate or read call.
        this.stream.moveToBegin();
    }

    public Reader(Exam exam) {
        // Subclass constructors that take an Exam, as Exam.createReader requires, can delegate
        // here to reopen the exam's file.
        this(new File(exam.getFilePath()));
    }

    public abstract Type getType();

    public abstract boolean quickValidate() throws ReadingCancelledException;

    public abstract boolean validate() throws ReadingCancelledException;

    public void close() {
        getStream().close();
    }

    public Exam readExam() throws ReadingCancelledException {
        checkIfCancelled();
        Exam exam = readExamImpl();
        if (exam == null)
            throw new IllegalStateException("Exam cannot be null.");
        // The structure's removeEmptyElements runs on every exam before it is returned.
        exam.getStructure().removeEmptyElements();
        checkIfCancelled();
        return exam;
    }

    public Content readDescription(Exam exam) throws ReadingCancelledException {
        if (exam == null)
            throw new IllegalArgumentException("Exam cannot be null.");
        if (!exam.hasDescription())
            throw new IllegalStateException("This exam doesn't have description.");
        checkIfCancelled();
        Content descriptionContent = readDescriptionImpl(exam, exam.getDescriptionOffset());
        if (descriptionContent == null)
            throw new IllegalStateException("Exam description content cannot be null.");
        checkIfCancelled();
        return descriptionContent;
    }

    public Question readQuestion(Context context, Exam exam, int questionOffset) throws ReadingCancelledException {
        if (exam == null)
            throw new IllegalArgumentException("Exam cannot be null.");
        // Only offsets listed in the exam's structure may be read; any other offset is rejected
        // before a read is attempted.
        if (!exam.getStructure().getQuestionsOffsets().containsQuestionOffset(questionOffset))
            throw new IllegalArgumentException(String.format("Invalid question offset %s", questionOffset));
        checkIfCancelled();
        Question question = readQuestionImpl(exam, questionOffset);
        if (question == null)
            throw new IllegalStateException("Question cannot be null.");
        checkIfCancelled();
        // Post-processing uses the caller's context and runs after the final cancellation check.
        question.doPostProcessing(context);
        return question;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public void cancel() {
        cancelled.set(true);
    }

    protected abstract Exam readExamImpl() throws ReadingCancelledException;

    protected abstract Content readDescriptionImpl(Exam exam, int descriptionOffset) throws ReadingCancelledException;

    protected abstract Question readQuestionImpl(Exam exam, int questionOffset) throws ReadingCancelledException;

    protected File getFile() {
        return file;
    }

    protected Stream getStream() {
        return stream;
    }

    /**
     * Each public read calls this before and after its Impl step; subclasses can also call it
     * inside long reads to stop sooner.
     */
    protected void checkIfCancelled() throws ReadingCancelledException {
        if (isCancelled())
            throw new ReadingCancelledException();
    }
}
