/*
 * Lists the questions of a finished session, and each row opens that question in review mode. A
 * button starts a new session made only of the questions not answered correctly. The exam, exam
 * record, session record and a flag arrive as extras when the screen opens. afterViews binds the
 * view holder first, because every later handler reads its fields. The score report menu item is
 * shown only when the flag is set, and it replaces this screen with the results screen.
 */
package com.bradebex.vcemobileandroid.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.Menu;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.ExamResultsModeReviewAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.dao.SessionDao;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;

import java.util.List;

@EActivity(R.layout.activity_review)
@OptionsMenu(R.menu.exam_results_mode_review)
public class ExamResultsModeReviewActivity extends BaseActivity {

    /**
     * Filled by Views.inject in afterViews; every field stays null until then.
     */
    static final class ViewHolder {
        @InjectView(R.id.review)
        ListView review;
        @InjectView(R.id.buttons)
        LinearLayout buttonsContainer;
        @InjectView(R.id.takeIncorrectQuestions)
        Button takeIncorrectQuestions;
    }

    @Extra
    Exam exam;
    @Extra
    ExamRecord examRecord;
    @Extra
    SessionRecord sessionRecord;
    @Extra
    boolean showAsCompletedSessionResults;

    private final ViewHolder viewHolder = new ViewHolder();

    @Override
    public boolean onPrepareOptionsMenu(Menu menuActionBar) {
        // The item is hidden unless the screen was opened as the results of a completed session;
        // returning true lets the menu be shown.
        menuActionBar.findItem(R.id.showScoreReport).setVisible(showAsCompletedSessionResults);
        return true;
    }

    @AfterViews
    void afterViews() {
        // Must run before any viewHolder field is touched, here and in the click handlers, or
        // those fields are still null.
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.resultsModeReview_title);
        getSupportActionBar().setSubtitle(exam.getDisplayName());
        viewHolder.buttonsContainer.setVisibility(View.VISIBLE);
        viewHolder.takeIncorrectQuestions.setText(
                getString(R.string.review_takeIncorrectQuestions, sessionRecord.getIncorrectQuestionCount())
        );
        // With zero incorrect questions the button stays visible but cannot be pressed; for
        // example, 3 incorrect gives a label formatted with 3 and an enabled button.
        viewHolder.takeIncorrectQuestions.setEnabled(sessionRecord.getIncorrectQuestionCount() > 0);
        // The adapter gets the database helper and this session record to build its rows.
        viewHolder.review.setAdapter(new ExamResultsModeReviewAdapter(this, getDatabaseHelper(), sessionRecord));
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @OptionsItem(R.id.showScoreReport)
    void showScoreItemClicked() {
        ExamResultsActivity_.intent(this).exam(exam).examRecord(examRecord).sessionRecord(sessionRecord).start();
        // Closing this screen means going back from the report does not return here.
        finish();
    }

    @ItemClick(R.id.review)
    void reviewListItemClicked(int position) {
        // Offsets are reloaded from the database on every click, and the clicked row's position is
        // passed as the starting question index into them.
        QuestionsOffsets questionsOffsets = getDatabaseHelper().getSessionQuestionOffsetDao().getQuestionsOffsetsWithSectionsIds(sessionRecord);

        QuestionActivity_.intent(this)
                .mode(QuestionActivity.Mode.Review)
                .exam(exam)
                .sessionRecord(sessionRecord)
                .questionsOffsets(questionsOffsets)
                .currentQuestionIndex(position)
                .start();
    }

    @Click(R.id.takeIncorrectQuestions)
    void takeIncorrectQuestionsButtonClicked() {
        QuestionsOffsets questionsOffsets = getDatabaseHelper().getSessionQuestionOffsetDao().getQuestionsOffsetsWithSectionsIds(sessionRecord);
        // Removing each correct offset from the full set leaves only the other questions; for
        // example, offsets 10, 20 and 30 with 20 correct leave 10 and 30.
        List<Integer> correctQuestionsOffsets = getDatabaseHelper().getSessionQuestionDao().getCorrectQuestionsOffsets(sessionRecord);
        for (int correctQuestionsOffset : correctQuestionsOffsets) {
            questionsOffsets.removeByQuestionOffset(correctQuestionsOffset);
        }
        // Shuffling runs after the filtering, so only the remaining questions are reordered, and
        // it works on a copy.
        if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.ShuffleQuestions)) {
            questionsOffsets = questionsOffsets.createShuffledCopy();
        }

        QuestionActivity_.intent(this)
                .exam(exam)
                .examRecord(examRecord)
                .sessionRecord(SessionDao.createSessionRecord(getDatabaseHelper(), examRecord, questionsOffsets, false))
                .questionsOffsets(questionsOffsets)
                .learningModeEnabled(false)
                .start();
    }
}
