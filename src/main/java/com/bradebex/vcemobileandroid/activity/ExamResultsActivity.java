/*
 * Shows the outcome of one finished exam session. It counts the session's questions and correct
 * answers from the database, turns them into a percentage, compares that with the exam's passing
 * score, and sets the text, colours and score bars to match. The section list below uses
 * ExamResultsSectionsAdapter: tapping a section opens its review, one button opens the full review
 * and the other closes the screen. All data arrives through the exam, exam record and session
 * extras, and the views are bound in afterViews before anything reads the holder.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.ExamResultsSectionsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.view.scorebar.ScoreBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;

@EActivity(R.layout.activity_exam_results)
public class ExamResultsActivity extends BaseActivity {

    @Extra
    Exam exam;

    @Extra
    ExamRecord examRecord;

    @Extra
    SessionRecord sessionRecord;

    private final ViewHolder viewHolder = new ViewHolder();

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.examResults_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());

        // The total comes from the question offsets stored for the session, and the correct count
        // from its answered questions.
        int totalQuestionCount = getDatabaseHelper().getSessionQuestionOffsetDao().getQuestionCount(sessionRecord);
        int correctQuestionCount = getDatabaseHelper().getSessionQuestionDao().getCorrectQuestionCount(sessionRecord);

        // Integer division drops the last digit: a stored passing score of 705 becomes 70.
        int passingScore = exam.getPassingScore() / 10; //percents
        // The float cast avoids integer division: 37 correct of 50 gives 0.74, so 74, and 2 of 3
        // gives 66.67, which rounds to 67. With zero questions the division yields NaN, and
        // Math.round returns 0.
        int userScore = Math.round(((float) correctQuestionCount / totalQuestionCount) * 100);
        // A score equal to the passing score counts as a pass, e.g. 70 against 70.
        boolean examPassed = userScore >= passingScore;

        this.viewHolder.result.setText(examPassed ? R.string.examResult_examPassed : R.string.examResult_examFailed);
        this.viewHolder.result.setTextColor(getResources().getColor(examPassed ? R.color.examResults_passed : R.color.examResults_failed));

        this.viewHolder.passingScore.setText(getString(R.string.examResult_passingScore, passingScore));
        this.viewHolder.userScore.setText(getString(R.string.examResult_userScore, userScore));

        this.viewHolder.passingScoreBar.setScorePercents(passingScore);
        this.viewHolder.userScoreBar.setScorePercents(userScore);
        this.viewHolder.userScoreBar.setMode(examPassed ? ScoreBar.Mode.Passed : ScoreBar.Mode.Failed);

        // An empty header view sits above the section rows and shifts their list positions down by
        // one.
        this.viewHolder.sections.addHeaderView(new View(this));
        this.viewHolder.sections.setAdapter(new ExamResultsSectionsAdapter(this, exam, getDatabaseHelper(), sessionRecord));
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @Click(R.id.showReviewButton)
    void showReviewButtonClicked() {
        ExamResultsModeReviewActivity_.intent(this)
                .exam(exam)
                .examRecord(examRecord)
                .sessionRecord(sessionRecord)
                .start();
    }

    @Click(R.id.finishExamButton)
    void finishExamButtonClicked() {
        finish();
    }

    @ItemClick(R.id.sections)
    void sectionsItemClicked(Integer sectionId) {
        SectionReviewActivity_.intent(this)
                .exam(exam)
                .examRecord(examRecord)
                .sessionRecord(sessionRecord)
                .sectionId(sectionId)
                .start();
    }

    static final class ViewHolder {

        @InjectView(R.id.result)
        TextView result;

        @InjectView(R.id.passingScore)
        TextView passingScore;

        @InjectView(R.id.passingScoreBar)
        ScoreBar passingScoreBar;

        @InjectView(R.id.userScore)
        TextView userScore;

        @InjectView(R.id.userScoreBar)
        ScoreBar userScoreBar;

        @InjectView(R.id.sections)
        ListView sections;
    }
}
