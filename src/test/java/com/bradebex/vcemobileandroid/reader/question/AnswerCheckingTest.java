/*
 * Before each test, the seven questions of a version-11 allKinds file are read into a list, and
 * each test changes their answer state step by step, checking isCompleted and isCorrect after each
 * change. The index fixes the kind: 0 is single choice, 1 is multiple choice, 2 and 6 are
 * fill-in-the-blank, 3 is hot area, 4 is point and shoot and 5 is select and place. This is the
 * same order ReaderTest expects.
 */
package com.bradebex.vcemobileandroid.reader.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.reader.question.component.AnswersAreas;
import com.bradebex.vcemobileandroid.reader.question.component.PlacesInfo;
import com.bradebex.vcemobileandroid.testutil.VceWriter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Questions of VceWriter.allKinds, answered as the question views do. */
@RunWith(RobolectricTestRunner.class)
public class AnswerCheckingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit creates a new instance for each test, so every test starts with a freshly read,
     * unanswered list.
     */
    private final List<Question> questions = new ArrayList<>();

    @Before
    public void readQuestions() throws Exception {
        Reader reader = ReaderFactory.getInstance().instantiate(VceWriter.allKinds(11, folder.newFile()), false);
        Exam exam = reader.readExam();
        for (int offset : exam.getStructure().getQuestionsOffsets().questionsOffsetsIterator()) {
            questions.add(reader.readQuestion(RuntimeEnvironment.getApplication(), exam, offset));
        }
        // The reader is closed before any test runs, and the questions are still used afterwards.
        reader.close();
    }

    @Test
    public void choiceIsCorrectWhenExactlyTheRightAnswersAreChecked() {
        ChoiceQuestion single = (ChoiceQuestion) questions.get(0), multiple = (ChoiceQuestion) questions.get(1);
        assertFalse(single.isCompleted());
        // Checking the wrong answer A makes the question completed but not correct.
        single.getAnswers().findByOriginalLetter("A").setChecked(true);
        assertTrue(single.isCompleted() && !single.isCorrect());
        // A is unchecked first, because correctness needs exactly the right answers to be checked;
        // A and B checked together would not count.
        single.getAnswers().findByOriginalLetter("A").setChecked(false);
        single.getAnswers().findByOriginalLetter("B").setChecked(true);
        assertTrue(single.isCorrect());
        // The position letter equals the original letter here, since B is reported at position B.
        assertEquals("B", single.getCheckedAnswersPositionLetters());

        // The multiple-choice question needs both A and C checked: A alone is wrong, and A
        // together with C is right.
        multiple.getAnswers().findByOriginalLetter("A").setChecked(true);
        assertFalse(multiple.isCorrect());
        multiple.getAnswers().findByOriginalLetter("C").setChecked(true);
        assertTrue(multiple.isCorrect());
    }

    @Test
    public void fillInTheBlankFollowsTheFileFlags() {
        FillInTheBlankQuestion lenient = (FillInTheBlankQuestion) questions.get(2);
        FillInTheBlankQuestion strict = (FillInTheBlankQuestion) questions.get(6);
        assertFalse(lenient.isCompleted());
        // The lenient question trims "  ACCESS   list " to "ACCESS   list", ignores case and
        // treats runs of spaces alike, so it matches "access  list".
        lenient.setUserAnswer("  ACCESS   list ");
        assertTrue(lenient.isCorrect());
        // The strict question compares case and does not trim, so "vlan" and "VLAN " fail and only
        // "VLAN" passes.
        strict.setUserAnswer("vlan");
        assertTrue(strict.isCompleted() && !strict.isCorrect());
        strict.setUserAnswer("VLAN ");
        assertFalse(strict.isCorrect());
        strict.setUserAnswer("VLAN");
        assertTrue(strict.isCorrect());
    }

    @Test
    public void hotAreaIsCorrectWhenExactlyTheRightAreasAreSelected() {
        HotAreaQuestion question = (HotAreaQuestion) questions.get(3);
        AnswersAreas areas = question.getAnswersAreas();
        assertFalse(question.isCompleted());
        // Area 0 is right and area 1 is wrong, and each call toggles the selection. Selecting 1
        // alone completes the question but wrongly; selecting 0 as well still fails; deselecting 1
        // leaves exactly area 0 selected.
        areas.get(1).invertSelection();
        assertTrue(question.isCompleted() && !question.isCorrect());
        areas.get(0).invertSelection();
        assertFalse(question.isCorrect());
        areas.get(1).invertSelection();
        assertTrue(question.isCorrect());
    }

    @Test
    public void pointAndShootIsCorrectInsideTheRightRect() {
        PointAndShootQuestion question = (PointAndShootQuestion) questions.get(4);
        assertFalse(question.isCompleted());
        // The right rect runs from 5,5 to 15,15. The point 30,20 lies outside it, while 10,10 lies
        // inside.
        question.setUserAnswerPoint(30, 20);
        assertTrue(question.isCompleted() && !question.isCorrect());
        question.setUserAnswerPoint(10, 10);
        assertTrue(question.isCorrect());
    }

    @Test
    public void selectAndPlaceIsCorrectWhenEachTargetOwnsItsObject() {
        SelectAndPlaceQuestion question = (SelectAndPlaceQuestion) questions.get(5);
        PlacesInfo places = question.getPlacesInfo();
        assertFalse(question.isCompleted());
        // The target at index 2 expects object 0. Handing it object 1 completes the question but
        // wrongly. Each object's owned index is reset before the target takes that object.
        places.get(1).resetOwnedPlaceIndex();
        places.get(2).setOwnedPlaceIndex(1);
        assertTrue(question.isCompleted() && !question.isCorrect());
        // Place 1 is reset before object 0 is handed to the target, so only the target holds an
        // object when correctness is checked.
        places.get(1).reset();
        places.get(0).resetOwnedPlaceIndex();
        places.get(2).setOwnedPlaceIndex(0);
        assertTrue(question.isCorrect());
    }
}
