/*
 * On a fresh app, the exam files root lists exactly one entry, displayed as "Sample Exam". The
 * test opens it with ReaderFactory, checks the start of its description and that it has two
 * sections and two variants, then reads the question at each offset and collects its type. The
 * last assertion requires the sample to hold every QuestionType except Unsupported, so a value
 * added to that enum makes this test fail until the sample includes a question of that type.
 */
package com.bradebex.vcemobileandroid.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;

import java.util.EnumSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamFilesManagerTest {

    @Test
    public void firstStartListsASampleExamThatOpens() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExamFileCollection files = ExamFilesManager.getExamFilesRoot(context).getChildren();
        assertEquals(1, files.size());
        assertEquals("Sample Exam", files.get(0).getDisplayName());

        Reader reader = ReaderFactory.getInstance().instantiate(files.get(0), false);
        Exam exam = reader.readExam();
        assertTrue(reader.readDescription(exam).getHtml().startsWith("This sample exam"));
        assertEquals(2, exam.getStructure().getSections().size());
        assertEquals(2, exam.getStructure().getVariants().size());
        Set<QuestionType> kinds = EnumSet.noneOf(QuestionType.class);
        for (int offset : exam.getStructure().getQuestionsOffsets().questionsOffsetsIterator()) {
            kinds.add(reader.readQuestion(context, exam, offset).getType());
        }
        reader.close();
        assertEquals(EnumSet.complementOf(EnumSet.of(QuestionType.Unsupported)), kinds);
    }
}
