/*
 * Abstract base for a screen that shows one Question. Each constructor creates the view and
 * listener holders, then inflateView inflates the subclass's layout into this RelativeLayout and
 * calls onViewPrepared, which binds the widgets and wires clicks. bind accepts a question only if
 * its type is among getSupportedQuestionTypes, then bindView copies its content into the question
 * and explanation views. Image taps in either content view and taps on the exhibits button go to
 * whatever listeners ListenersHolder holds at that moment. Subclasses report answer changes
 * through callQuestionStateChangeObserver. Whether the explanation is shown, and the scroll
 * offset, are kept across save and restore by SavedState.
 */
package com.bradebex.vcemobileandroid.view.question;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.view.ContentView;
import com.bradebex.vceexamsimulator.view.DeepScrollView;
import com.bradebex.vcemobileandroid.view.htmlview.HtmlView;
import com.bradebex.vcemobileandroid.view.question.listener.ContentImageClickListener;
import com.bradebex.vcemobileandroid.view.question.listener.ExhibitsButtonClickListener;

public abstract class QuestionView extends RelativeLayout implements HtmlView.ImageClickListener {

    /**
     * Milliseconds to wait after showing the explanation before scrolling to it.
     */
    protected static final long SCROLL_TO_EXPLANATION_DELAY = 50L;

    private final ViewHolder viewHolder;
    private final ListenersHolder listenersHolder;

    private QuestionStateChangeObserver questionStateChangeObserver;
    private Question question;

    /**
     * The holders must exist before inflateView, because onViewPrepared uses both. inflateView
     * runs inside this constructor, before any subclass constructor body or field initializer, so
     * subclass overrides of getLayoutResId and onViewPrepared must not rely on those.
     */
    public QuestionView(Context context) {
        super(context);
        viewHolder = new ViewHolder();
        listenersHolder = new ListenersHolder();
        inflateView();
    }

    public QuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewHolder = new ViewHolder();
        listenersHolder = new ListenersHolder();
        inflateView();
    }

    public QuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewHolder = new ViewHolder();
        listenersHolder = new ListenersHolder();
        inflateView();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the explanation visibility and the scroll view's current x and y offsets alongside
        // the superclass state.
        return new SavedState(super.onSaveInstanceState(), isExplanationVisible(), viewHolder.scrollView.getScrollX(), viewHolder.scrollView.getScrollY());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;
        // The superclass must receive its own state back, not the SavedState wrapper.
        super.onRestoreInstanceState(savedState.getSuperState());

        // Restores visibility without animation, so no delayed scrollToView competes with the
        // scroll position restored next.
        setExplanationVisibility(savedState.isExplanationVisible(), false);
        // Posted rather than applied at once, so the scroll runs after the current pass, once
        // layout with the restored visibility has had a chance to happen.
        viewHolder.scrollView.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.scrollView.scrollTo(savedState.getContainerScrollX(), savedState.getContainerScrollY());
            }
        });
    }

    @Override
    public void imageClicked(String imageSrc) {
        ContentImageClickListener listener = listenersHolder.getContentImageClickListener();
        if (listener != null) {
            listener.contentImageClicked(imageSrc);
        }
    }

    public void setQuestionStateChangeObserver(QuestionStateChangeObserver questionStateChangeObserver) {
        this.questionStateChangeObserver = questionStateChangeObserver;
    }

    public ListenersHolder getListenersHolder() {
        return listenersHolder;
    }

    public void showExplanation() {
        showExplanation(true);
    }

    public void showExplanation(boolean animate) {
        setExplanationVisibility(true, animate);
    }

    public void setExplanationVisibility(boolean visible) {
        setExplanationVisibility(visible, true);
    }

    /**
     * GONE, not INVISIBLE, so a hidden explanation takes no space. Hiding never scrolls, and
     * showing scrolls only when animate is true.
     */
    public void setExplanationVisibility(boolean visible, boolean animate) {
        viewHolder.explanationContent.setVisibility(visible ? VISIBLE : GONE);
        if (visible && animate) {
            // Delayed by SCROLL_TO_EXPLANATION_DELAY so the newly visible explanation can be laid
            // out before scrollToView reads its position.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewHolder.scrollView.scrollToView(viewHolder.explanationContent);
                }
            }, SCROLL_TO_EXPLANATION_DELAY);
        }
    }

    public boolean isExplanationVisible() {
        return viewHolder.explanationContent.getVisibility() == VISIBLE;
    }

    /**
     * Both checks run before the field is assigned, so a failed bind leaves the previous question
     * and its content in place.
     */
    public final void bind(Question question) {
        if (question == null) {
            throw new IllegalArgumentException("Question cannot be null.");
        }
        if (!checkIfQuestionSupported(question)) {
            throw new IllegalStateException(String.format("Question type '%s' isn't supported by '%s' question view", question.getType().name(), getClass().getSimpleName()));
        }
        this.question = question;
        bindView();
    }

    protected abstract int getLayoutResId();

    protected abstract QuestionType[] getSupportedQuestionTypes();

    /**
     * Called once, from the constructor, right after inflation. Overrides must call super first,
     * because the widget fields are null until Views.inject fills them.
     */
    protected void onViewPrepared() {
        Views.inject(viewHolder, this);

        viewHolder.questionContent.setImageClickListener(this);
        viewHolder.explanationContent.setImageClickListener(this);
        viewHolder.exhibits.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExhibitsButtonClickListener listener = listenersHolder.getExhibitsButtonClickListener();
                if (listener != null) {
                    listener.exhibitsButtonClicked();
                }
            }
        });
    }

    /**
     * The exhibits button is only ever made visible here. For a question without exhibits it keeps
     * the visibility it already has.
     */
    protected void bindView() {
        viewHolder.questionContent.setContent(question.getContent());
        if (question.hasExhibits()) {
            viewHolder.exhibits.setVisibility(VISIBLE);
        }
        viewHolder.explanationContent.setContent(question.getExplanationContent());
    }

    /**
     * Passes the current question, which is null if bind has not succeeded yet.
     */
    protected void callQuestionStateChangeObserver() {
        if (questionStateChangeObserver != null) {
            questionStateChangeObserver.questionStateChanged(question);
        }
    }

    protected Question getQuestion() {
        return question;
    }

    protected ViewHolder getViewHolder() {
        return viewHolder;
    }

    private void inflateView() {
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        onViewPrepared();
    }

    /**
     * Compares enum constants by identity. A null array throws IllegalStateException, and an empty
     * array rejects every question.
     */
    private boolean checkIfQuestionSupported(Question question) {
        QuestionType[] supportedQuestionTypes = getSupportedQuestionTypes();
        if (supportedQuestionTypes == null) {
            throw new IllegalStateException("Supported question types cannot be null.");
        }
        QuestionType type = question.getType();
        for (QuestionType supportedQuestionType : supportedQuestionTypes) {
            if (type == supportedQuestionType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fields are package-private so the generated injector in this package can assign them.
     */
    static final class ViewHolder {
        @InjectView(R.id.scrollView)
        DeepScrollView scrollView;
        @InjectView(R.id.questionContent)
        ContentView questionContent;
        @InjectView(R.id.exhibits)
        Button exhibits;
        @InjectView(R.id.explanationContent)
        ContentView explanationContent;
    }

    public interface QuestionStateChangeObserver {
        void questionStateChanged(Question question);
    }

    /**
     * Parcels the explanation flag and both scroll offsets after the superclass state. The read
     * order must match writeToParcel.
     */
    private static final class SavedState extends BaseSavedState {

        private final boolean isExplanationVisible;
        private final int containerScrollX;
        private final int containerScrollY;

        private SavedState(Parcelable superState, boolean isExplanationVisible, int containerScrollX, int containerScrollY) {
            super(superState);
            this.isExplanationVisible = isExplanationVisible;
            this.containerScrollX = containerScrollX;
            this.containerScrollY = containerScrollY;
        }

        private SavedState(Parcel source) {
            super(source);
            // The boolean travels as an int: 1 means visible, and any other value reads as hidden.
            isExplanationVisible = source.readInt() == 1;
            containerScrollX = source.readInt();
            containerScrollY = source.readInt();
        }

        /**
         * Android rebuilds a SavedState from a parcel through this CREATOR.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isExplanationVisible ? 1 : 0);
            dest.writeInt(containerScrollX);
            dest.writeInt(containerScrollY);
        }

        private boolean isExplanationVisible() {
            return isExplanationVisible;
        }

        private int getContainerScrollX() {
            return containerScrollX;
        }

        private int getContainerScrollY() {
            return containerScrollY;
        }
    }
}
