/*
 * Shows one exam question in a fragment and keeps the session's stored answer state in step with
 * it. After the views are bound, a question kept in instance state is shown again directly;
 * otherwise the exam's reader loads it on a background thread, restores earlier answers from the
 * session database, and shows it on the UI thread. Showing inflates the stub with the layout for
 * the question type, binds the question and registers this fragment for state changes and button
 * clicks. Clicks open image, exhibits, case-study or drag-and-drop activities. Drag-and-drop
 * questions go out and come back through the static VceMobileApplication.dragAndDropQuestion
 * field, and saveSessionQuestion writes the current state to a session question record under a
 * lock.
 */
package com.bradebex.vcemobileandroid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.CaseStudyActivity;
import com.bradebex.vcemobileandroid.activity.DragAndDropQuestionActivity;
import com.bradebex.vcemobileandroid.activity.DragAndDropQuestionActivity_;
import com.bradebex.vcemobileandroid.activity.ExhibitsActivity_;
import com.bradebex.vcemobileandroid.activity.ImageActivity_;
import com.bradebex.vcemobileandroid.activity.QuestionActivity;
import com.bradebex.vcemobileandroid.app.BaseFragment;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.Reader;
import com.bradebex.vcemobileandroid.reader.ReadingCancelledException;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.question.ChoiceQuestion;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.util.ContentImagesUtils;
import com.bradebex.vcemobileandroid.view.question.QuestionView;
import com.bradebex.vcemobileandroid.view.question.listener.CaseStudyButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.ContentImageClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.ExhibitsButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.HotAreaButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.PointAndShootButtonClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.SelectAndPlaceButtonClickListener;
import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.OnActivityResult;
import com.googlecode.androidannotations.annotations.UiThread;

@EFragment(R.layout.fragment_question)
public class QuestionFragment extends BaseFragment implements QuestionView.QuestionStateChangeObserver, ContentImageClickListener,
        ExhibitsButtonClickListener, CaseStudyButtonClickListener, SelectAndPlaceButtonClickListener, PointAndShootButtonClickListener,
        HotAreaButtonClickListener {

    //region Constants
    private static final int DRAG_AND_DROP_QUESTION_REQUEST_ID = 1;
    //endregion

    private final Object lock = new Object();
    /**
     * Holds the views bound in afterViews and, once showQuestion has inflated the stub, the
     * QuestionView.
     */
    private final ViewHolder viewHolder = new ViewHolder();

    /**
     * afterInject calls exam.createReader, so exam must be set when the fragment is built.
     */
    @FragmentArg
    Exam exam;
    @FragmentArg
    int currentQuestionIndex;
    @FragmentArg
    int questionCount;
    /**
     * questionOffset selects the question to read and is the key for its database record;
     * currentQuestionIndex and questionCount are only passed on to the activities this fragment
     * starts.
     */
    @FragmentArg
    int questionOffset;
    @FragmentArg
    SessionRecord sessionRecord;

    /**
     * Kept across recreation so afterViews can show the question again without rereading it;
     * questionStateChanged replaces it whenever the view reports a change.
     */
    @InstanceState
    Question question;

    private Reader reader;
    /**
     * Set only by setReadOnlyMode and never cleared; passed to every drag-and-drop activity.
     */
    private boolean readOnlyMode;

    //region BaseFragment

    @Override
    public void onDestroy() {
        // Cancels the reader created in afterInject; loadQuestion ignores a
        // ReadingCancelledException from its read.
        reader.cancel();
        super.onDestroy();
    }

    //endregion

    //region QuestionStateChangeObserver

    @Override
    public void questionStateChanged(Question question) {
        // Keeps the latest answer state so saveSessionQuestion and instance-state saving see it,
        // then has the activity rebuild its options menu.
        this.question = question;
        getActivity().supportInvalidateOptionsMenu();
    }

    //endregion

    //region ContentImageClickListener

    @Override
    public void contentImageClicked(String imageSrc) {

        // The clicked source is looked up in both the question content and the explanation
        // content; if it is found in neither, the result is null and the click does nothing.
        Image image = ContentImagesUtils.getImage(imageSrc, question.getContent(), question.getExplanationContent());
        if (image != null) {
            ImageActivity_
                    .intent(this.getActivity())
                    .examDisplayName(exam.getDisplayName())
                    .currentQuestionIndex(currentQuestionIndex)
                    .questionCount(questionCount)
                    .image(image)
                    .start();
        }
    }

    //endregion

    //region ExhibitsButtonClickListener

    @Override
    public void exhibitsButtonClicked() {
        ExhibitsActivity_
                .intent(this.getActivity())
                .examDisplayName(exam.getDisplayName())
                .currentQuestionIndex(currentQuestionIndex)
                .questionCount(questionCount)
                .exhibits(question.getExhibits())
                .start();
    }

    //endregion

    //region CaseStudyButtonClickListener

    @Override
    public void caseStudyButtonClicked() {
        // Only the choice types take this branch, which is what makes the ChoiceQuestion cast
        // below valid; any other type throws.
        if (question.getType() == QuestionType.SingleChoice
                || question.getType() == QuestionType.MultipleChoice) {
            CaseStudyActivity.launch(
                    this.getActivity(), exam.getDisplayName(), currentQuestionIndex, questionCount,
                    ((ChoiceQuestion) question).getCaseStudy());
        } else {
            throw new IllegalStateException("Case study listener cannot be executed for this question type.");
        }
    }

    //endregion

    //region SelectAndPlaceButtonClickListener

    @Override
    public void selectAndPlaceButtonClicked() {
        // The question is handed over through a static field rather than the intent;
        // dragAndDropActivityResult reads it back and clears it.
        VceMobileApplication.dragAndDropQuestion = question;
        Intent intent = DragAndDropQuestionActivity_
                .intent(this.getActivity())
                .mode(DragAndDropQuestionActivity.Mode.SelectAndPlace)
                .readOnlyMode(readOnlyMode)
                .get();

        // Started from the fragment so the result reaches dragAndDropActivityResult under this
        // request id.
        startActivityForResult(intent, DRAG_AND_DROP_QUESTION_REQUEST_ID);
    }

    //endregion

    //region PointAndShootButtonClickListener

    @Override
    public void pointAndShootButtonClicked() {
        // Same hand-off as selectAndPlaceButtonClicked, only in PointAndShoot mode.
        VceMobileApplication.dragAndDropQuestion = question;
        Intent intent = DragAndDropQuestionActivity_
                .intent(this.getActivity())
                .mode(DragAndDropQuestionActivity.Mode.PointAndShoot)
                .readOnlyMode(readOnlyMode)
                .get();

        startActivityForResult(intent, DRAG_AND_DROP_QUESTION_REQUEST_ID);
    }

    //endregion

    //region HotAreaButtonClickListener

    @Override
    public void hotAreaButtonClicked() {
        // Same hand-off again, in HotArea mode.
        VceMobileApplication.dragAndDropQuestion = question;
        Intent intent = DragAndDropQuestionActivity_
                .intent(this.getActivity())
                .mode(DragAndDropQuestionActivity.Mode.HotArea)
                .readOnlyMode(readOnlyMode)
                .get();

        startActivityForResult(intent, DRAG_AND_DROP_QUESTION_REQUEST_ID);
    }

    //endregion

    //region Properties

    public void setReadOnlyMode() {
        readOnlyMode = true;
    }

    /**
     * Returns null until showQuestion has inflated the stub.
     */
    public QuestionView getQuestionView() {
        return viewHolder.question;
    }

    public Question getQuestion() {
        return question;
    }

    //endregion

    //region Methods

    public void saveSessionQuestion(SessionRecord sessionRecord, boolean marked) {

        // Saves from different threads are serialised, so the find-then-createOrUpdate sequence
        // for a question does not interleave.
        synchronized (lock) {
            // Returns without saving while the question has not loaded yet.
            if (this.question == null) {
                return;
            }

            // saveToDatabase below takes the activity as an argument, so a detached fragment saves
            // nothing.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            sessionRecord.setQuestionsCorrectnessFlag(this.question);

            // Existing records are found by session and question offset, so repeated saves update
            // one record instead of adding another.
            SessionQuestionRecord sessionQuestionRecord = getDatabaseHelper().getSessionQuestionDao().find(sessionRecord, question.getOffset());
            if (sessionQuestionRecord == null) {

                // First save for this question: set the identifying fields, which later saves
                // leave unchanged while refreshing completion, correctness and mark.
                sessionQuestionRecord = new SessionQuestionRecord();
                sessionQuestionRecord.setSessionId(sessionRecord.getId());
                sessionQuestionRecord.setQuestionOffset(question.getOffset());
                sessionQuestionRecord.setSectionId(question.getSectionID());
                sessionQuestionRecord.setType(question.getType());
            }

            sessionQuestionRecord.setCompleted(question.isCompleted());
            sessionQuestionRecord.setCorrected(question.isCorrect());
            sessionQuestionRecord.setMarked(marked);

            // Lets the question write its own answer data into the record before it is persisted.
            question.saveToDatabase(activity, sessionQuestionRecord);

            getDatabaseHelper().getSessionQuestionDao().createOrUpdate(sessionQuestionRecord);
        }
    }

    //endregion

    //region Lifecycle

    @AfterInject
    void afterInject() {
        // One reader per fragment instance, cancelled in onDestroy.
        reader = exam.createReader();
    }

    @AfterViews
    void afterViews() {
        // Must run before showQuestion, which reads the bound views.
        Views.inject(viewHolder, getView());

        // A question here came from instance state, so it is shown without reading the exam again.
        if (question != null) {
            showQuestion();
            setupListeners();
        } else {
            // Runs in the background; the loading views stay visible until questionLoaded calls
            // showQuestion.
            loadQuestion();
        }
    }

    @OnActivityResult(DRAG_AND_DROP_QUESTION_REQUEST_ID)
    void dragAndDropActivityResult(int resultCode, Intent data) {

        // Only an OK result brings back the edited question; it is rebound to the view and
        // recorded as the current state.
        if (resultCode == Activity.RESULT_OK) {
            // Takes the question stored by the button handlers and clears the shared field.
            Question question = VceMobileApplication.dragAndDropQuestion;
            VceMobileApplication.dragAndDropQuestion = null;

            viewHolder.question.bind(question);
            questionStateChanged(question);
        }
    }

    //endregion

    //region Async Methods

    @Background
    void loadQuestion() {

        try {
            // Reads the question at questionOffset through this fragment's reader.
            Question question = reader.readQuestion(this.getActivity(), exam, questionOffset);

            if (question == null) {
                throw new RuntimeException("Loaded question cannot be null.");
            }

            // restore question state from database
            SessionQuestionRecord sessionQuestionRecord = getDatabaseHelper().getSessionQuestionDao().find(sessionRecord, questionOffset);
            // With no stored record, the question keeps the state it had when it was read.
            if (sessionQuestionRecord != null) {
                question.restoreFromDatabase(sessionQuestionRecord);
            }
            // saved answers are only taken from a question restored from the database
            this.question = question;

            // this.question is assigned before this call, so showQuestion on the UI thread sees
            // the loaded question.
            questionLoaded();

        } catch (ReadingCancelledException ignored) {
        }
    }

    /**
     * Moves showQuestion onto the UI thread, where the views may be changed.
     */
    @UiThread
    void questionLoaded() {
        showQuestion();
    }

    //endregion

    private void setupListeners() {
        // Sends every image and button click from the question view to this fragment.
        viewHolder.question.getListenersHolder().setContentImageClickListener(this);
        viewHolder.question.getListenersHolder().setExhibitsButtonClickListener(this);
        viewHolder.question.getListenersHolder().setCaseStudyButtonClickListener(this);
        viewHolder.question.getListenersHolder().setSelectAndPlaceButtonClickListener(this);
        viewHolder.question.getListenersHolder().setPointAndShootButtonClickListener(this);
        viewHolder.question.getListenersHolder().setHotAreaButtonClickListener(this);
    }

    private void showQuestion() {
        // Hides the loading indicator and mask now that a question is ready.
        viewHolder.loadingProgressBar.setVisibility(View.GONE);
        viewHolder.loadingMask.setVisibility(View.GONE);

        // The stub is replaced by the layout for the question type, and the inflated view takes
        // the questionContainer id.
        viewHolder.questionStub.setInflatedId(R.id.questionContainer);
        // find throws for a type that has no layout entry.
        viewHolder.questionStub.setLayoutResource(QuestionTypeToLayoutMapping.find(question.getType()));

        // A ViewStub can be inflated only once, so showQuestion must not run twice on the same
        // view hierarchy.
        viewHolder.question = (QuestionView) viewHolder.questionStub.inflate();
        viewHolder.question.bind(question);
        // Answer changes in the view come back through questionStateChanged.
        viewHolder.question.setQuestionStateChangeObserver(this);

        setupListeners();

        // The cast assumes the host is a QuestionActivity; a detached fragment skips the
        // notification.
        QuestionActivity activity = (QuestionActivity) getActivity();
        if (activity != null) {
            activity.questionLoaded(this);
        }
    }

    // region Nested Types

    static final class ViewHolder {

        @InjectView(R.id.loadingProgressBar)
        ProgressBar loadingProgressBar;
        @InjectView(R.id.loadingMask)
        View loadingMask;
        @InjectView(R.id.questionStub)
        ViewStub questionStub;

        /**
         * Not bound with the annotated fields; showQuestion assigns it from the inflated stub.
         */
        QuestionView question;
    }

    //endregion
}
