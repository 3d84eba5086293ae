package com.bradebex.vcemobileandroid.testutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReaderFactory;
import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The exam of the results and saved-sessions tests (passing score 70 %): questions 1 and 3 in section 1 "Networking",
 * 2 in section 2 "Security", 4 in none; the right answer of each is A (of A, B). Its sessions are saved as
 * QuestionFragment and QuestionActivity save them.
 */
public final class Sessions {

    public final VceMobileApplication app = (VceMobileApplication) RuntimeEnvironment.getApplication();
    public final DatabaseHelper helper = app.getDatabaseHelperInstanceHolder().acquire(app);
    public final Exam exam;
    public final ExamRecord examRecord;
    public final QuestionsOffsets offsets;
    private final Reader reader;

    public Sessions(File file) throws Exception {
        VceWriter writer = new VceWriter(31).section(1, "Networking").section(2, "Security");
        writer.variant("Exam A", question(writer, 1), question(writer, 2), question(writer, 1), question(writer, -1));
        reader = ReaderFactory.getInstance().instantiate(writer.save(file, null), false);
        exam = reader.readExam();
        examRecord = helper.getExamDao().getOrCreate(new ExamFile(file).getIdentifier());
        offsets = exam.getStructure().getQuestionsOffsets();
    }

    /**
     * A session of the exam's questions answered in order, one letter each: A or B, lower case to mark it too, '-' seen
     * but not answered. A finished one is no longer suspended; a suspended one stopped at the question after them.
     */
    public SessionRecord session(String answers, boolean finished) throws Exception {
        SessionRecord session = SessionDao.createSessionRecord(helper, examRecord, offsets, false);
        for (int i = 0; i < answers.length(); i++) {
            char answer = answers.charAt(i);
            ChoiceQuestion question = (ChoiceQuestion) reader.readQuestion(app, exam, offsets.getQuestionOffset(i));
            if (answer != '-') {
                question.getAnswers().findByOriginalLetter(String.valueOf(answer).toUpperCase()).setChecked(true);
            }
            session.setQuestionsCorrectnessFlag(question);
            SessionQuestionRecord record = new SessionQuestionRecord();
            record.setSessionId(session.getId());
            record.setQuestionOffset(question.getOffset());
            record.setSectionId(question.getSectionID());
            record.setType(question.getType());
            record.setCompleted(question.isCompleted());
            record.setCorrected(question.isCorrect());
            record.setMarked(Character.isLowerCase(answer));
            question.saveToDatabase(app, record);
            helper.getSessionQuestionDao().createOrUpdate(record);
        }
        session.setCurrentQuestionIndex(answers.length());
        session.setSuspended(!finished);
        helper.getSessionDao().createOrUpdate(session);
        return session;
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Answers the dialog on the screen with its positive button and returns it. */
    public static AlertDialog yes() {
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private static byte[] question(VceWriter writer, int sectionId) {
        return writer.choice("Question", "Explanation", sectionId, false, "A", null, "Yes", "No");
    }
}
