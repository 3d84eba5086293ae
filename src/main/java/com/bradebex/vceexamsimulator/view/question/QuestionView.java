/*
 * Base for every question screen. It inflates a layout chosen by the subclass, binds a question's
 * content, explanation and image taps, and passes user actions on to listeners kept in a
 * ListenersHolder. Callers run inflateLayout before bind, because bind works through the holder
 * views filled during inflation. bind checks that the question matches the subclass's supported
 * type, stores it, wires content and click handlers, then calls the onQuestionBound hook. Answer
 * edits reach the QuestionAnswerListener through onQuestionChanged, and setExplanationVisible
 * coordinates explanation visibility, the subclass's OnExplanationStateChangedListener and the
 * enabled state.
 */
package com.bradebex.vceexamsimulator.view.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.exam.StoredContent;
import com.bradebex.vceexamsimulator.view.DeepScrollView;
import com.bradebex.vceexamsimulator.view.StoredContentView;
import com.bradebex.vceexamsimulator.view.htmlview.ImageClickListener;

import unnamed.CollectionStream;
import unnamed.ExamQuestion;
import unnamed.NullableValue;
import unnamed.Question;
import unnamed.QuestionType;
import unnamed.ViewBinder;

public abstract class QuestionView extends RelativeLayout implements QuestionChangeListener {

    protected QuestionView(Context context) {
        super(context);
    }

    protected QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onQuestionChanged() {
        if (listener != null) {
            listener.onAnswerChanged(question);
        }
    }

    public void inflateLayout() {
        // Runs at most once per instance; later calls do nothing.
        if (!inflated) {
            inflated = true;

            int layoutResId = getViewLayoutResourceId();
            if (layoutResId == 0) {
                throw new RuntimeException("Question View layout resource ID isn't specified.");
            }

            inflate(getContext(), layoutResId, this);

            // Each layout must contain a DeepScrollView with this id, because scrollToExplanation
            // scrolls it.
            scrollView = (DeepScrollView) findViewById(R.id.questionContainerScrollView);

            ViewBinder.bind(this, getViewHolder());
        }
    }

    public void bind(long questionId, ExamQuestion question, QuestionAnswerListener listener) {
        // A null question throws IllegalArgumentException, and a type other than
        // getSupportedQuestionType throws IllegalStateException, both before any field changes.
        validateQuestion(question);

        // The fields are set before the binding steps, because those steps and onQuestionBound
        // read the question through this field and getQuestion.
        this.questionId = questionId;
        this.question = question;
        this.listener = listener;

        bindQuestionContent();
        bindClickListeners();

        onQuestionBound();
    }

    public ListenersHolder getListenersHolder() {
        return listenersHolder;
    }

    public Question getQuestion() {
        return question;
    }

    public void setExplanationVisible(boolean visible, boolean animated) {
        // When showing, the listener is notified before the container becomes visible, so any
        // content it binds is in place when the explanation appears. When hiding, it is notified
        // after the container is gone.
        if (visible && explanationListener != null) {
            explanationListener.onExplanationShown();
        }

        getViewHolder().getExplanationContainer().setVisibility(visible ? VISIBLE : GONE);

        if (visible && animated) {
            // The scroll is posted to run 50 ms later rather than immediately, so it happens after
            // this call returns and the newly visible container has had a chance to be laid out.
            postDelayed(this::scrollToExplanation, 50);
        }

        if (!visible && explanationListener != null) {
            explanationListener.onExplanationHidden();
        }

        // Input is disabled while the explanation is visible and re-enabled when it is hidden,
        // through each subclass's setEnabled override.
        setEnabled(!visible);
    }

    final void scrollToExplanation() {
        scrollView.scrollToView(getViewHolder().getExplanationContainer());
    }

    /**
     * Returns the id passed to bind, which is zero before any bind.
     */
    protected long getExamLibraryItemId() {
        return questionId;
    }

    protected void bindStoredContent(StoredContentView textView, String path) {
        textView.setStoredContent(path);
    }

    protected void bindStoredContent(StoredContentView textView, StoredContent storedContent) {
        bindStoredContent(textView, storedContent.getPath());
    }

    protected void setOnExplanationStateChangedListener(OnExplanationStateChangedListener explanationListener) {
        this.explanationListener = explanationListener;
    }

    protected abstract void onQuestionBound();

    protected abstract QuestionType getSupportedQuestionType();

    protected abstract int getViewLayoutResourceId();

    protected abstract QuestionViewHolder getViewHolder();

    private void validateQuestion(Question question) {
        if (question == null) {
            throw new IllegalArgumentException("Question cannot be null.");
        }
        if (question.getType() != getSupportedQuestionType()) {
            throw new IllegalStateException(String.format(
                    "Question with type %s not supported.", question.getType().name()));
        }
    }

    private void bindQuestionContent() {
        bindStoredContent(getViewHolder().getQuestionContentView(), question.getContent());
        getViewHolder().getExplanationButton().setVisibility(question.hasExplanation() ? View.VISIBLE : View.GONE);

        bindStoredContent(getViewHolder().getExplanationContentView(), question.getExplanation());
    }

    private void bindClickListeners() {
        // All content views share one image listener, so a tap on an image in the question, the
        // explanation or any additional view reaches the same imageClickListeners with its URL.
        ImageClickListener commonListener = this::notifyImageClicked;

        getViewHolder().getQuestionContentView().setImageClickListener(commonListener);
        getViewHolder().getExplanationContentView().setImageClickListener(commonListener);

        // The additional content views may be absent
        NullableValue.ofNullable(getViewHolder().getAdditionalContentViews()).ifPresent(
                views -> CollectionStream.of(views).forEach(view -> view.setImageClickListener(commonListener)));
        getViewHolder().getExplanationButton().setOnClickListener(this::onExplanationClicked);
    }

    private void notifyImageClicked(String url) {
        listenersHolder.imageClickListeners().forEach(listener -> listener.call(url));
    }

    private void onExplanationClicked(View v) {
        listenersHolder.explanationListeners().forEach(listener -> listener.call());
    }

    private boolean inflated;
    private long questionId;
    private ExamQuestion question;
    private QuestionAnswerListener listener;
    private OnExplanationStateChangedListener explanationListener;
    private DeepScrollView scrollView;
    private final ListenersHolder listenersHolder = new ListenersHolder();
}
