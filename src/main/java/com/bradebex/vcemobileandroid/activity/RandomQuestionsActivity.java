/*
 * Lets the user choose how many questions to draw at random from an exam, then starts the exam
 * with them. afterViews binds the views, bounds the picker by the exam's question count and shows
 * that total. The start click shuffles all question offsets, takes the first N, and hands them
 * with the exam, the learning mode flag and the exam record to the description screen or straight
 * to the question screen.
 */
package com.bradebex.vcemobileandroid.activity;

import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.valrivio.library.widgets.NumberPicker;

@EActivity(R.layout.activity_random_questions)
public class RandomQuestionsActivity extends BaseActivity {

    @Extra
    Exam exam;
    @Extra
    boolean learningModeEnabled;
    @Extra
    ExamRecord examRecord;

    private final ViewHolder viewHolder = new ViewHolder();

    @AfterViews
    void afterViews() {
        // Has to run first, because the picker and the text view used below are null until
        // injected.
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examModes_randomQuestions_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());
        final int maxQuestionsCount = exam.getStructure().getQuestionCount();
        viewHolder.randomQuestionCount.setRange(1, maxQuestionsCount);
        final int defaultRandomQuestionsCount = getResources().getInteger(R.integer.defaultRandomQuestionCount);
        // The initial value is the smaller of the configured default and the exam size, so it
        // stays inside the picker range; a default of 20 with a 12-question exam shows 12.
        viewHolder.randomQuestionCount.setCurrent(maxQuestionsCount < defaultRandomQuestionsCount ? maxQuestionsCount : defaultRandomQuestionsCount);
        viewHolder.questionCount.setText(getString(R.string.randomQuestionsExamMode_questionCount, maxQuestionsCount));
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @Click(R.id.start)
    void startExamButtonClicked() {

        // getting selected questions count
        final int currentRandomQuestionCount = viewHolder.randomQuestionCount.getCurrent();

        // Shuffling first and then taking subset(0, n) draws n positions from the shuffled order
        // without repeating one; with 30 questions and n = 10, the first 10 of the shuffled order
        // are used. The picker range keeps n between 1 and the question count.
        QuestionsOffsets questionsOffsets = new QuestionsOffsets();
        // getting shuffled list of unique questions offsets
        questionsOffsets.add(exam.getStructure().getQuestionsOffsets().createShuffledCopy().subset(0, currentRandomQuestionCount));

        // showing first exam activity
        if (exam.hasDescription()) {
            ExamDescriptionActivity_.intent(this)
                    .exam(exam)
                    .questionsOffsets(questionsOffsets)
                    .learningModeEnabled(learningModeEnabled)
                    .examRecord(examRecord)
                    .start();
        } else {
            // When there is no description screen, the session record is created in the database
            // now and passed along.
            QuestionActivity_.intent(this)
                    .exam(exam)
                    .questionsOffsets(questionsOffsets)
                    .learningModeEnabled(learningModeEnabled)
                    .examRecord(examRecord)
                    .sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, learningModeEnabled))
                    .start();
        }
    }

    /**
     * Package-private fields let the injector in this package assign them.
     */
    static final class ViewHolder {
        @InjectView(R.id.randomQuestionCount)
        NumberPicker randomQuestionCount;
        @InjectView(R.id.questionCount)
        TextView questionCount;
    }
}
