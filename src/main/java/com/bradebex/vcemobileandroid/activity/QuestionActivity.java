/*
 * Runs an exam session as a pager of questions, in one of four modes that decide which questions
 * the pager shows. initialize builds modeQuestionsOffsets, the pager's list, from
 * questionsOffsets, the whole session's list. currentQuestionIndex is a position in that derived
 * list, while marks are keyed by question offset. Buttons, volume keys, swipes and the review
 * screen all move the pager, and onPageSelected saves answers around the old and new positions.
 * Switching mode or leaving saves first, then starts a new instance or another screen and finishes
 * this one.
 */
package com.bradebex.vcemobileandroid.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.pager.QuestionsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.dialog.CancelExamConfirmationDialog_;
import com.bradebex.vcemobileandroid.dialog.EnableVolumeButtonsNavigationSuggestionDialog_;
import com.bradebex.vcemobileandroid.dialog.FinishExamConfirmationDialog_;
import com.bradebex.vcemobileandroid.fragment.QuestionFragment;
import com.bradebex.vcemobileandroid.intent.FinishActivitiesIntent;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.bradebex.vcemobileandroid.util.parcelable.ParcelableSparseBooleanArray;
import com.bradebex.vcemobileandroid.util.preference.PreferenceOption;
import com.bradebex.vcemobileandroid.util.preference.Preferences;
import com.valrivio.view.BlockableViewPager;
import com.bradebex.vcemobileandroid.view.question.QuestionView;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.SystemService;

import java.util.List;

@EActivity(R.layout.activity_question)
public class QuestionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent extra key under which the review screen returns the pager position to jump to.
     */
    public static final String EXTRA_PICKED_QUESTION_POSITION = "picked_question_position";

    /**
     * Request code that ties the review screen, started from Normal mode, to
     * onReviewAllActivityResult.
     */
    private static final int REVIEW_ALL_REQUEST_ID = 1;

    /**
     * Picks the menu, the counter text and which questions are shown; it stays Normal when the
     * starting intent carries none.
     */
    @Extra
    Mode mode = Mode.Normal;

    @Extra
    Exam exam;
    @Extra
    ExamRecord examRecord;
    @Extra
    SessionRecord sessionRecord;
    /**
     * Position within modeQuestionsOffsets, not within the whole session. -1 means no position was
     * passed, so initialize takes the stored one from sessionRecord.
     */
    @Extra
    @InstanceState
    int currentQuestionIndex = -1;
    /**
     * The whole session's entries in order; each entry's first value is the question offset used
     * as the key for marks and completion.
     */
    @Extra
    QuestionsOffsets questionsOffsets;
    @SystemService
    InputMethodManager inputMethodManager;
    @Extra
    boolean learningModeEnabled;

    /**
     * The list the pager shows: the same as questionsOffsets in Normal and Review, otherwise
     * filtered to marked or to not-completed entries. Its size is the question count used for the
     * first and last checks.
     */
    @InstanceState
    QuestionsOffsets modeQuestionsOffsets;

    /**
     * Explanation toggle keyed by pager position, not by question offset.
     */
    @InstanceState
    ParcelableSparseBooleanArray questionsExplanationVisibleStates = new ParcelableSparseBooleanArray();

    /**
     * Mark flag keyed by question offset and loaded from the database in initialize; unmarking
     * stores false rather than removing the key.
     */
    private final ParcelableSparseBooleanArray questionsMarkedStates = new ParcelableSparseBooleanArray();
    private final ViewHolder viewHolder = new ViewHolder();

    /**
     * Captured in onPrepareOptionsMenu so the learning-mode next button can fire the show-answer
     * action; it stays null until the menu has been prepared outside Review mode.
     */
    private MenuItem showAnswerMenuItem;
    /**
     * Set by cancelExam so later saves, including the one in onDestroy, don't write the deleted
     * session back.
     */
    private boolean examCancelled;

    @Override
    protected void onDestroy() {
        // Saves on every destruction, so an interrupted session keeps its answers and position.
        saveCurrentSession();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        confirmFinishExam();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With volume-key navigation off, the first volume press shows a dialog suggesting it.
        // Clearing the flag first limits this to one showing, and super still handles the key, so
        // the volume changes.
        if (!Preferences.getInstance().getBoolPreference(this, PreferenceOption.NavigationBetweenQuestionsByVolumeButtons)) {
            if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                    && Preferences.getInstance().getBoolPreference(this, PreferenceOption.VolumeButtonFirstTimePressed)) {

                Preferences.getInstance().setBoolPreference(this, PreferenceOption.VolumeButtonFirstTimePressed, false);
                EnableVolumeButtonsNavigationSuggestionDialog_.builder().build().show(getSupportFragmentManager(), null);
            }

            return super.onKeyDown(keyCode, event);

        } else {

            // With navigation on, volume up acts as the next button and volume down as the
            // previous one, including next's learning-mode and finish handling. Returning true
            // consumes the key; any other key falls through.
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    viewHolder.nextQuestion.performClick();
                    break;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    viewHolder.previousQuestion.performClick();
                    break;

                default:
                    return super.onKeyDown(keyCode, event);
            }

            // Using volume navigation also counts as the first press, so the suggestion never
            // appears afterwards.
            Preferences.getInstance().setBoolPreference(this, PreferenceOption.VolumeButtonFirstTimePressed, false);
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Review mode gets its own menu, and onPrepareOptionsMenu adjusts the exam items only
        // outside Review mode.
        int menuResId = mode == Mode.Review ? R.menu.question_review : R.menu.question;
        getSupportMenuInflater().inflate(menuResId, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (mode != Mode.Review) {
            // The mark icon is looked up by question offset and the explanation icon by pager
            // position, matching how each array is keyed.
            boolean currentQuestionMarked = questionsMarkedStates.get(getCurrentQuestionOffset(), false);
            int menuItemIconResourceId = currentQuestionMarked ? R.drawable.ic_menu_mark_checked : R.drawable.ic_menu_mark_default;
            MenuItem markQuestionMenuItem = menu.findItem(R.id.markQuestion);
            markQuestionMenuItem.setIcon(menuItemIconResourceId);

            boolean isExplanationVisible = questionsExplanationVisibleStates.get(currentQuestionIndex, false);
            menuItemIconResourceId = isExplanationVisible ? R.drawable.ic_menu_view_checked : R.drawable.ic_menu_view_default;
            showAnswerMenuItem = menu.findItem(R.id.showAnswer);
            showAnswerMenuItem.setIcon(menuItemIconResourceId);

            // Both review entries show their count in the title and are disabled at zero.
            // getIncompletedQuestionCount saves the session first, so its count includes the
            // answer on screen.
            int markedQuestionCount = getMarkedQuestionCount();
            MenuItem reviewMarkedMenuItem = menu.findItem(R.id.reviewMarked);
            reviewMarkedMenuItem.setTitle(getString(R.string.questionMenu_review_marked, markedQuestionCount));
            reviewMarkedMenuItem.setEnabled(markedQuestionCount > 0);

            int incompletedQuestionCount = getIncompletedQuestionCount();
            MenuItem reviewIncompletedMenuItem = menu.findItem(R.id.reviewIncompleted);
            reviewIncompletedMenuItem.setTitle(getString(R.string.questionMenu_review_incompleted, incompletedQuestionCount));
            reviewIncompletedMenuItem.setEnabled(incompletedQuestionCount > 0);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Hides any soft keyboard left open from the page being left.
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // save previous question session
        saveCurrentSession();

        // A swipe arrives with the old position still set, so the save above covers the page being
        // left. The buttons set the new position first, and since they move by one, the old page
        // is still saved as a neighbour.
        currentQuestionIndex = position;
        updateQuestionCounter();
        updateNavigationButtons();

        // Rebuilds the menu so the icons and review counts follow the new question.
        supportInvalidateOptionsMenu();
        saveCurrentSession();
    }

    public void cancelExam() {
        // Deletes the stored session, then sets the flag so saveCurrentSession, also run by
        // onDestroy after finish, cannot recreate it.
        getDatabaseHelper().getSessionDao().delete(getDatabaseHelper(), sessionRecord);
        examCancelled = true;
        finish();
    }

    public void finishExam() {
        // Clears the suspended flag before the final save, then opens the results screen with the
        // same exam and records.
        sessionRecord.setSuspended(false);
        saveCurrentSession();

        ExamResultsActivity_.intent(this).exam(exam).examRecord(examRecord).sessionRecord(sessionRecord).start();
        finish();
    }

    /**
     * Called with each loaded question fragment. In Review mode it makes the question read-only,
     * disables its view and shows its explanation if hidden, so answers can only be looked at.
     */
    public void questionLoaded(QuestionFragment questionFragment) {
        if (mode == Mode.Review) {
            questionFragment.setReadOnlyMode();
            questionFragment.getQuestionView().setEnabled(false);

            if (questionFragment.getQuestionView().isExplanationVisible() == false) {
                questionFragment.getQuestionView().showExplanation(false);
            }
        }
    }

    @AfterViews
    void afterViews() {
        // initialize must run first, because it reads the stored position and builds
        // modeQuestionsOffsets, which the adapter, setCurrentItem and the counter use.
        // Views.inject must come before any viewHolder access.
        initialize();

        Views.inject(viewHolder, this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(exam.getDisplayName());

        // The buttons hide only when the preference hides them and either learning mode is off or
        // volume keys navigate. Learning mode blocks swiping, so without volume keys the buttons
        // are the only way to move. Example: preference off, learning on, volume navigation off
        // gives visible buttons.
        if (!Preferences.getInstance().getBoolPreference(this, PreferenceOption.NavigationButtonsVisible) &&
                (!learningModeEnabled || Preferences.getInstance().getBoolPreference(this, PreferenceOption.NavigationBetweenQuestionsByVolumeButtons))) {
            viewHolder.buttons.setVisibility(View.GONE);
        }

        viewHolder.questions.setPageMargin((int) getResources().getDimension(R.dimen.mediumPaddingValue));
        viewHolder.questions.setPageMarginDrawable(R.drawable.view_pager_separator);
        // In learning mode, moving forward must go through nextQuestionButtonClicked and its
        // show-answer step.
        viewHolder.questions.setBlockSwipeEvents(learningModeEnabled);
        viewHolder.questions.setAdapter(new QuestionsAdapter(getSupportFragmentManager(), exam, sessionRecord, modeQuestionsOffsets));
        // The listener is attached only after this jump, so the initial positioning does not run
        // onPageSelected; the explicit save at the end covers the opening page instead.
        viewHolder.questions.setCurrentItem(currentQuestionIndex);
        updateQuestionCounter();
        updateNavigationButtons();

        viewHolder.questions.setOnPageChangeListener(this);

        saveCurrentSession();
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        confirmFinishExam();
    }

    @OptionsItem(R.id.markQuestion)
    void markQuestionItemClicked() {
        // Toggles the mark of the question on screen, keyed by offset, which is also how stored
        // marks and the Marked filter read it. It reaches the database on the next save.
        boolean markQuestion = !questionsMarkedStates.get(getCurrentQuestionOffset(), false);
        questionsMarkedStates.put(getCurrentQuestionOffset(), markQuestion);
        supportInvalidateOptionsMenu();

        if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.DisplayPopupNotificationsDuringExam)) {
            Toast.makeText(this, markQuestion ? R.string.notification_questionMarked : R.string.notification_questionUnmarked, Toast.LENGTH_SHORT).show();
        }
    }

    @OptionsItem(R.id.showAnswer)
    void showAnswerItemClicked() {
        // The toggle is kept per pager position and applied straight to the view; nothing happens
        // when the fragment has no view.
        QuestionView questionView = getCurrentQuestionFragment().getQuestionView();
        if (questionView != null) {
            boolean show = !questionsExplanationVisibleStates.get(currentQuestionIndex, false);
            questionsExplanationVisibleStates.put(currentQuestionIndex, show);
            questionView.setExplanationVisibility(show);
            supportInvalidateOptionsMenu();

            if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.DisplayPopupNotificationsDuringExam)) {
                Toast.makeText(this, show ? R.string.notification_correctAnswerVisible : R.string.notification_correctAnswerHidden, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OptionsItem(R.id.reviewDone)
    void reviewItemClicked() {
        if (mode == Mode.Review) {
            finish();
        }
    }

    @OptionsItem(R.id.reviewAll)
    void reviewAllItemClicked() {
        // Saves first so the next screen sees the current answers and position. From Normal mode
        // the review screen returns its pick through onReviewAllActivityResult. Other modes
        // restart in Normal mode without a position extra, so initialize falls back to
        // sessionRecord's index, which the save has just set to the current question's place in
        // the whole session.
        saveCurrentSession();

        if (mode == Mode.Normal) {
            ExamModeReviewActivity_.intent(this).exam(exam).sessionRecord(sessionRecord).startForResult(REVIEW_ALL_REQUEST_ID);
        } else {
            QuestionActivity_.intent(this).mode(Mode.Normal).exam(exam).examRecord(examRecord).sessionRecord(sessionRecord).learningModeEnabled(learningModeEnabled).questionsOffsets(questionsOffsets).start();
            finish();
        }
    }

    @OptionsItem(R.id.reviewMarked)
    void reviewMarkedItemClicked() {
        saveCurrentSession();
        // Restarts at the first marked question. The new instance filters by the marks it loads
        // from the database, which is why the session is saved first.
        QuestionActivity_.intent(this).mode(Mode.Marked).exam(exam).questionsOffsets(questionsOffsets).learningModeEnabled(learningModeEnabled).examRecord(examRecord).sessionRecord(sessionRecord).currentQuestionIndex(0).start();
        finish();
    }

    @OptionsItem(R.id.reviewIncompleted)
    void reviewIncompletedItemClicked() {
        saveCurrentSession();
        // Restarts at the first incomplete question; the new instance filters against completed
        // offsets queried after this save.
        QuestionActivity_.intent(this).mode(Mode.Incompleted).exam(exam).questionsOffsets(questionsOffsets).learningModeEnabled(learningModeEnabled).examRecord(examRecord).sessionRecord(sessionRecord).currentQuestionIndex(0).start();
        finish();
    }

    @OptionsItem(R.id.suspendSession)
    void suspendSessionItemClicked() {
        // Suspending only saves and leaves; the record's suspended flag is not changed here.
        saveCurrentSession();
        finish();
    }

    @OptionsItem(R.id.cancelExam)
    void cancelExamItemClicked() {
        CancelExamConfirmationDialog_.builder().build().show(getSupportFragmentManager(), null);
    }

    @OptionsItem(R.id.finishExam)
    void finishExamItemClicked() {
        confirmFinishExam();
    }

    @OnActivityResult(REVIEW_ALL_REQUEST_ID)
    void onReviewAllActivityResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Without a returned pick, the position stays as it is. A different pick animates the
            // pager there, and onPageSelected then saves and refreshes.
            int newQuestionPosition = data.getIntExtra(EXTRA_PICKED_QUESTION_POSITION, currentQuestionIndex);
            if (newQuestionPosition != currentQuestionIndex) {
                currentQuestionIndex = newQuestionPosition;
                viewHolder.questions.setCurrentItem(currentQuestionIndex, true);
            }
        }
    }

    @Click(R.id.previousQuestion)
    void previousQuestionButtonClicked() {
        // The pre-decrement sets the new position before the pager moves; at position 0 nothing
        // happens.
        if (!isFirstQuestion()) {
            viewHolder.questions.setCurrentItem(--currentQuestionIndex);
        }
    }

    @Click(R.id.nextQuestion)
    void nextQuestionButtonClicked() {
        // Taken before the learning-mode check, which may return without moving.
        boolean finishExam = isLastQuestion();

        // In learning mode, a wrong answer with a hidden explanation first reveals the explanation
        // through the show-answer action, and the next press then moves on. Correct or already
        // revealed answers move at once.
        if (learningModeEnabled) {
            QuestionFragment questionFragment = getCurrentQuestionFragment();
            if (!questionFragment.getQuestion().isCorrect() && !questionFragment.getQuestionView().isExplanationVisible()) {
                onOptionsItemSelected(showAnswerMenuItem);
                return;
            }
        }

        // On the last position the button reads finish-exam and asks for confirmation instead of
        // moving.
        if (finishExam) {
            confirmFinishExam();
        } else {
            viewHolder.questions.setCurrentItem(++currentQuestionIndex);
        }
    }

    void saveCurrentSession() {
        // Saves the current page and each existing neighbour, since a pager keeps adjacent pages
        // alive and their answers may have changed. Example: with 5 questions at position 4,
        // positions 4 and 3 are saved.
        saveCurrentSession(currentQuestionIndex);
        if (!isFirstQuestion()) {
            saveCurrentSession(currentQuestionIndex - 1);
        }
        if (!isLastQuestion()) {
            saveCurrentSession(currentQuestionIndex + 1);
        }
    }

    private void initialize() {
        if (mode != Mode.Review) {
            // Outside Review mode, this broadcasts a FinishActivitiesIntent that excludes the exam
            // files screen and this activity's class.
            Intent intent = new FinishActivitiesIntent.Builder()
                    .excludeActivityClass(ExamFilesActivity_.class)
                    .excludeActivityClass(getClass())
                    .build();
            sendBroadcast(intent);
        }

        // Marks are loaded before the Marked filter below, which depends on them.
        List<Integer> markedQuestionsOffsets = getDatabaseHelper().getSessionQuestionDao().getMarkedQuestionsOffsets(sessionRecord);
        for (int questionOffset : markedQuestionsOffsets) {
            questionsMarkedStates.put(questionOffset, true);
        }

        // The stored index is a place in the whole session, so it matches a pager position
        // directly only where both lists are the same, as in Normal and Review.
        if (currentQuestionIndex == -1) {
            currentQuestionIndex = sessionRecord.getCurrentQuestionIndex();
        }

        switch (mode) {
            case Normal:
                modeQuestionsOffsets = questionsOffsets;
                break;
            case Review:
                modeQuestionsOffsets = questionsOffsets;
                break;
            case Marked:
                modeQuestionsOffsets = new QuestionsOffsets();
                // Keeps marked entries in session order. Example: entries with offsets 3, 7 and 9,
                // where only 7 is marked, give a one-entry list, and pager position 0 shows offset
                // 7.
                for (Pair<Integer, Integer> entry : questionsOffsets) {
                    int offset = entry.first;

                    if (questionsMarkedStates.get(offset, false)) {
                        modeQuestionsOffsets.add(entry);
                    }
                }
                break;
            case Incompleted:
                modeQuestionsOffsets = new QuestionsOffsets();
                // Keeps entries whose offset is not among the completed offsets stored for this
                // session.
                List<Integer> completedQuestions = getDatabaseHelper().getSessionQuestionDao().getCompletedQuestionsOffsets(sessionRecord);

                for (Pair<Integer, Integer> entry : questionsOffsets) {
                    int offset = entry.first;

                    if (!completedQuestions.contains(offset)) {
                        modeQuestionsOffsets.add(entry);
                    }
                }
                break;
        }

        // NavigationBetweenQuestionsByVolumeButtons
        if (Preferences.getInstance().getBoolPreference(this, PreferenceOption.NavigationBetweenQuestionsByVolumeButtons)) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    private void updateQuestionCounter() {
        // The counter is one-based over the mode's list: position 2 of 8 questions passes 3 and 8
        // to the mode's counter string.
        getSupportActionBar().setSubtitle(getString(mode.counterTextResId, currentQuestionIndex + 1, getQuestionCount()));
    }

    private void updateNavigationButtons() {
        viewHolder.previousQuestion.setEnabled(!isFirstQuestion());
        // On the last position the next button becomes the finish-exam button.
        viewHolder.nextQuestion.setText(isLastQuestion() ? R.string.question_finishExam : R.string.question_nextQuestion);
    }

    private boolean isFirstQuestion() {
        return currentQuestionIndex == 0;
    }

    private boolean isLastQuestion() {
        // Example: with 8 questions in the mode's list, position 7 is the last.
        return currentQuestionIndex == getQuestionCount() - 1;
    }

    private void confirmFinishExam() {
        // Review mode leaves without asking; other modes show the confirmation dialog.
        if (mode == Mode.Review) {
            finish();
        } else {
            FinishExamConfirmationDialog_.builder().build().show(getSupportFragmentManager(), null);
        }
    }

    private int getQuestionCount() {
        return modeQuestionsOffsets.size();
    }

    private QuestionFragment getCurrentQuestionFragment() {
        return getQuestionFragment(currentQuestionIndex);
    }

    private QuestionFragment getQuestionFragment(int viewPagerPosition) {
        // The adapter looks up the fragment for a pager position; saveCurrentSession checks the
        // result for null before using it.
        return ((QuestionsAdapter) viewHolder.questions.getAdapter()).getFragment(viewPagerPosition);
    }

    private void saveCurrentSession(int sessionQuestionIndex) {
        // The stored position always comes from currentQuestionIndex, whatever index is passed, by
        // finding the current entry in questionsOffsets; Iterables.indexOf gives -1 when no entry
        // matches. The passed index only chooses which page's answer and mark are saved.
        if (!examCancelled) {
            // the index in the whole session, which a resume or the normal mode opens
            sessionRecord.setCurrentQuestionIndex(Iterables.indexOf(questionsOffsets, Predicates.equalTo(modeQuestionsOffsets.getEntry(currentQuestionIndex))));
            int questionOffset = getQuestionOffset(sessionQuestionIndex);
            boolean questionMarked = questionsMarkedStates.get(questionOffset, false);

            QuestionFragment questionFragment = getQuestionFragment(sessionQuestionIndex);
            // A page with no fragment has nothing to save, but the session record is still
            // written.
            if (questionFragment != null) {
                questionFragment.saveSessionQuestion(sessionRecord, questionMarked);
            }

            getDatabaseHelper().getSessionDao().createOrUpdate(sessionRecord);
        }
    }

    private int getMarkedQuestionCount() {
        int count = 0;
        // Counts true values rather than the size, since unmarking leaves a false entry. Marking
        // offsets 4, 6 and 9 and then unmarking 6 gives size 3 but count 2.
        for (int i = 0; i < questionsMarkedStates.size(); i++) {
            if (questionsMarkedStates.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    private int getIncompletedQuestionCount() {
        // Saves first so the completed query includes the answers on screen. The count is over the
        // whole session, not the mode's list: 40 questions with 15 completed gives 25.
        saveCurrentSession();
        List<Integer> completedQuestionOffsets = getDatabaseHelper().getSessionQuestionDao().getCompletedQuestionsOffsets(sessionRecord);
        return questionsOffsets.size() - completedQuestionOffsets.size();
    }

    private int getCurrentQuestionOffset() {
        return getQuestionOffset(currentQuestionIndex);
    }

    private int getQuestionOffset(int sessionQuestionIndex) {
        // Maps a pager position to a question offset through the mode's list.
        return modeQuestionsOffsets.getQuestionOffset(sessionQuestionIndex);
    }

    /**
     * Each mode carries the string resource for the subtitle counter; Review uses the same one as
     * Normal.
     */
    public enum Mode {
        Normal(R.string.question_questionsCounter),
        Marked(R.string.question_markedQuestionsCounter),
        Incompleted(R.string.question_incompletedQuestionsCounter),
        Review(R.string.question_questionsCounter);

        private final int counterTextResId;

        private Mode(int counterTextResId) {
            this.counterTextResId = counterTextResId;
        }
    }

    /**
     * afterViews fills these fields with Views.inject, and all four are required.
     */
    static class ViewHolder {
        @InjectView(R.id.questions)
        BlockableViewPager questions;

        @InjectView(R.id.buttons)
        LinearLayout buttons;

        @InjectView(R.id.previousQuestion)
        Button previousQuestion;

        @InjectView(R.id.nextQuestion)
        Button nextQuestion;
    }
}
