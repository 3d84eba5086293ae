/*
 * Writes VCE files with VceWriter and checks that ReaderFactory chooses the matching reader class
 * for each format version, and that the reader returns the description, the structure and every
 * question kind with its details. Other tests cover a file with one altered byte (listed but not
 * opened), a plain text file, the file descriptors the factory leaves open, UTF-16 captions in
 * version 21, case-study files and the demo limit. readsEveryKind holds the assertions shared by
 * the six version tests. html and entries turn content and structure entries into strings that can
 * be compared.
 */
package com.bradebex.vcemobileandroid.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.reader.format.vce.standard.VceStandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce2.standard.Vce2StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce31.standard.Vce31StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce32.standard.Vce32StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce33.standard.Vce33StandardReader;
import com.bradebex.vcemobileandroid.reader.format.vce34.standard.Vce34StandardReader;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;
import com.bradebex.vcemobileandroid.reader.question.FillInTheBlankQuestion;
import com.bradebex.vcemobileandroid.reader.question.HotAreaQuestion;
import com.bradebex.vcemobileandroid.reader.question.PointAndShootQuestion;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.reader.question.SelectAndPlaceQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.PlaceInfo;
import com.bradebex.vcemobileandroid.testutil.VceWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * Gives each test its own files, which are deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each version test writes the same allKinds exam in that format version and names the reader
     * class the factory must return for it, from 11 with VceStandardReader up to 34 with
     * Vce34StandardReader.
     */
    @Test
    public void readsVersion11() throws Exception {
        readsEveryKind(11, VceStandardReader.class);
    }

    @Test
    public void readsVersion21() throws Exception {
        readsEveryKind(21, Vce2StandardReader.class);
    }

    @Test
    public void readsVersion31() throws Exception {
        readsEveryKind(31, Vce31StandardReader.class);
    }

    @Test
    public void readsVersion32() throws Exception {
        readsEveryKind(32, Vce32StandardReader.class);
    }

    @Test
    public void readsVersion33() throws Exception {
        readsEveryKind(33, Vce33StandardReader.class);
    }

    @Test
    public void readsVersion34() throws Exception {
        readsEveryKind(34, Vce34StandardReader.class);
    }

    @Test
    public void fileWithBadCrcIsListedButNotOpened() throws Exception {
        // Written into a new, empty folder so getChildren below lists only this file.
        File file = VceWriter.allKinds(32, folder.newFolder().toPath().resolve("bad.vce").toFile());
        byte[] bytes = Files.readAllBytes(file.toPath());
        // Changes one byte inside the file so its stored checksum no longer matches. A value of
        // 127 would wrap to -128, which still changes the byte.
        bytes[100]++;
        Files.write(file.toPath(), bytes);

        // The display name is the file name without .vce: "bad.vce" becomes "bad", so listing does
        // not depend on the checksum.
        assertEquals("bad", new ExamFile(file.getParentFile()).getChildren().get(0).getDisplayName());
        // The factory returns null for the damaged file instead of throwing.
        assertNull(ReaderFactory.getInstance().instantiate(file, false));
    }

    @Test
    public void fileThatIsNoExamGivesNoReader() throws Exception {
        File file = folder.newFile("not_an_exam.vce");
        Files.write(file.toPath(), "Just some notes, not an exam.".getBytes());

        assertNull(ReaderFactory.getInstance().instantiate(file));
    }

    @Test
    public void findingTheReaderLeavesOnlyItsFileOpen() throws Exception {
        File exam = VceWriter.allKinds(34, folder.newFile());
        File notAnExam = folder.newFile();
        Files.write(notAnExam.toPath(), "Just some notes, not an exam.".getBytes());
        // Counts descriptors before any reader exists, so the check below is relative to whatever
        // the test run already holds open.
        int open = openFiles();

        Reader reader = ReaderFactory.getInstance().instantiate(exam, false);
        ReaderFactory.getInstance().instantiate(notAnExam);

        // Exactly one more is open: the file held by the exam's reader. Probing the text file left
        // none open.
        assertEquals(open + 1, openFiles());
        reader.close();
        assertEquals(open, openFiles());
    }

    @Test
    public void readsUnicodeStringsOfVersion2() throws Exception {
        ByteArrayOutputStream caption = new ByteArrayOutputStream();
        // The caption is two bytes of -1 followed by the UTF-16LE text, and the reader must return
        // the original string from it.
        caption.write(new byte[]{-1, -1});
        caption.write("Схема сети".getBytes(StandardCharsets.UTF_16LE));
        VceWriter writer = new VceWriter(21).section(1, "All");
        // A single choice question whose one exhibit has that caption as its title.
        writer.variant("Exam", writer.exhibit(caption.toByteArray()).choice("Pick", "", 1, false, "A", null, "Yes"));
        Reader reader = ReaderFactory.getInstance().instantiate(writer.save(folder.newFile(), null), false);
        Exam exam = reader.readExam();

        ChoiceQuestion question = (ChoiceQuestion) reader.readQuestion(RuntimeEnvironment.getApplication(), exam,
                exam.getStructure().getQuestionsOffsets().getQuestionOffset(0));

        assertEquals("Схема сети", question.getExhibits().get(0).getTitle());
        reader.close();
    }

    @Test
    public void caseStudyFilesAreRecognisedAsSuch() throws Exception {
        for (int version : new int[]{11, 21, 31, 32, 33, 34}) {
            File file = folder.newFile();
            Files.write(file.toPath(), VceWriter.caseStudy(version));

            // The same case-study layout in each of the six versions must give the reader type
            // VceCaseStudy.
            assertEquals(Type.VceCaseStudy, ReaderFactory.getInstance().instantiate(file, false).getType());
        }
    }

    @Test
    public void demoVersionKeepsFiveQuestionsOfThreeVariants() throws Exception {
        // Four variants of six choice questions each give 4 × 6 = 24 questions in the file.
        VceWriter writer = new VceWriter(11).section(1, "All");
        for (int variant = 0; variant < 4; variant++) {
            byte[][] questions = new byte[6][];
            for (int question = 0; question < 6; question++) {
                questions[question] = writer.choice("Question " + question, "", 1, false, "A", null, "Yes", "No");
            }
            writer.variant("Exam", questions);
        }
        Exam exam = ReaderFactory.getInstance().instantiate(writer.save(folder.newFile(), null), false).readExam();

        // Set after reading. From then on the structure counts follow the demo limit, while the
        // real count below stays at 24.
        exam.setIsDemoVersion(true);

        // Only three variants of five questions remain: 3 × 5 = 15. The name "Exam" given to every
        // variant is shown with the letters A, B and C.
        assertEquals("[Exam A 5, Exam B 5, Exam C 5]", entries(exam.getStructure().getVariants()));
        assertEquals("[All 15]", entries(exam.getStructure().getSections()));
        assertEquals(15, exam.getStructure().getQuestionCount());
        assertEquals(24, exam.getStructure().getRealQuestionCount());
    }

    /**
     * Reads every question at the structure's offsets and writes one line per question, "type
     * section html|explanation html", with image names replaced by IMG. The lines are then
     * compared as one text, in file order.
     */
    private void readsEveryKind(int version, Class<? extends Reader> readerClass) throws Exception {
        Reader reader = ReaderFactory.getInstance().instantiate(VceWriter.allKinds(version, folder.newFile()), false);
        assertEquals(readerClass, reader.getClass());
        Exam exam = reader.readExam();
        Content description = reader.readDescription(exam);
        List<Question> questions = new ArrayList<>();
        StringBuilder read = new StringBuilder();
        for (int offset : exam.getStructure().getQuestionsOffsets().questionsOffsetsIterator()) {
            Question question = reader.readQuestion(RuntimeEnvironment.getApplication(), exam, offset);
            questions.add(question);
            read.append(String.format("%s %s %s|%s\n", question.getType(), question.getSectionID(),
                    question.getContent().getHtml(), html(question.getExplanationContent())));
        }
        reader.close();

        assertEquals(Type.VceStandard, exam.getType());
        assertEquals(700, exam.getPassingScore());
        assertEquals("Welcome<i><tt>Code</tt></i><br /><br /><img src=\"IMG\" />", html(description));
        // The sections count 3 + 3 = 6 questions, but the variants count 6 + 1 = 7, because the
        // point-and-shoot question has section -1 and belongs to no section.
        assertEquals("[Networking 3, Security 3]", entries(exam.getStructure().getSections()));
        assertEquals("[Exam A 6, Exam B 1]", entries(exam.getStructure().getVariants()));
        assertEquals("SingleChoice 1 Pick one|Pick one explained\n"
                + "MultipleChoice 1 Pick two|Pick two explained\n"
                + "FillInTheBlank 2 Name it|Name it explained\n"
                + "HotArea 2 Click|<div><img src=\"IMG\" /></div>Click explained\n"
                + "PointAndShoot -1 Point|<div><img src=\"IMG\" /></div>Point explained\n"
                + "SelectAndPlace 1 Drag|<div><img src=\"IMG\" /></div>Drag explained\n"
                + "FillInTheBlank 2 Spell it|Spell it explained\n", read.toString());

        // Index 1 is the multiple-choice question. Its answers A and C are correct, and the answer
        // at position 2 reads "ACL".
        ChoiceQuestion choice = (ChoiceQuestion) questions.get(1);
        assertEquals("ACL", choice.getAnswers().get(2).getContent().getHtml());
        assertEquals("AC", choice.getCorrectAnswersPositionLetters());
        assertEquals("Contoso story", choice.getCaseStudy().getContent().getHtml());
        assertEquals("Contoso", choice.getCaseStudy().getTitle());
        assertEquals("Topology", choice.getExhibits().get(0).getTitle());
        assertNotNull(choice.getExhibits().get(0).getImage().createBitmap());
        FillInTheBlankQuestion fillIn = (FillInTheBlankQuestion) questions.get(2);
        // The stored answer keeps its two spaces; the flags checked next decide how a user's
        // answer is compared with it.
        assertEquals("[access  list]", fillIn.getAnswers().toString());
        assertTrue(!fillIn.isCaseSensitive() && fillIn.isShouldIgnoreMultipleSpaces()
                && fillIn.isShouldTrimUserResponse());
        HotAreaQuestion hotArea = (HotAreaQuestion) questions.get(3);
        // android.graphics.Rect takes left, top, right and bottom, so this area runs from x 20 to
        // 30 and from y 0 to 10.
        assertEquals(new Rect(20, 0, 30, 10), hotArea.getAnswersAreas().get(1).getArea());
        assertTrue(hotArea.getAnswersAreas().get(0).isRightAnswer()
                && !hotArea.getAnswersAreas().get(1).isRightAnswer());
        assertEquals(new Rect(5, 5, 15, 15), ((PointAndShootQuestion) questions.get(4)).getCorrectAnswerRect());
        // The place at index 2 is a target whose correct object has index 0; that object's image
        // is 10 pixels wide.
        PlaceInfo target = ((SelectAndPlaceQuestion) questions.get(5)).getPlacesInfo().get(2);
        assertEquals(PlaceInfo.PlaceType.Target, target.getPlaceType());
        assertEquals(new Rect(20, 15, 30, 25), target.getArea());
        assertEquals(0, target.getCorrectObjectIndex());
        assertEquals(10, target.getImage().createBitmap().getWidth());
        // The second fill-in question at index 6 turns trimming off, unlike the one at index 2.
        assertFalse(((FillInTheBlankQuestion) questions.get(6)).isShouldTrimUserResponse());
    }

    /**
     * Counts this process's open file descriptors through /proc/self/fd, which exists only on
     * systems such as Linux.
     */
    private static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }

    /** The content's html with the names of its images replaced by IMG. */
    private static String html(Content content) {
        String html = content.getHtml();
        for (Image image : content.getImages()) {
            html = html.replace(image.getName(), "IMG");
        }
        return html;
    }

    /**
     * Renders each entry as "name count" in iteration order, for example "[Networking 3, Security
     * 3]".
     */
    private static String entries(EntryCollection<? extends StructureEntry> entries) {
        List<String> result = new ArrayList<>();
        for (StructureEntry entry : entries) {
            result.add(entry.getName() + " " + entry.getQuestionCount());
        }
        return result.toString();
    }
}
