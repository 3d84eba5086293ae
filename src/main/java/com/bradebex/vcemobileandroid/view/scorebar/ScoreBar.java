package com.bradebex.vcemobileandroid.view.scorebar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.RelativeLayout;

import com.bradebex.vceexamsimulator.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Wrapper layout around a ScoreBarLine. The mode can also come from the scoreBarMode XML
 * attribute.
 */
@EViewGroup(R.layout.view_scorebar)
public class ScoreBar extends RelativeLayout {
    private Mode mode;

    @ViewById(R.id.score)
    ScoreBarLine scoreBarLine;

    /**
     * Initializes a new instance of the ScoreBar class.
     *
     * @param context the context.
     */
    public ScoreBar(Context context) {
        super(context);
    }

    /**
     * Initializes a new instance of the ScoreBar class with the specified attribute set.
     *
     * @param context the context.
     * @param attrs   the attribute set.
     */
    public ScoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the child views are bound, so the mode is only stored here
        // and applied in afterViews.
        applyAttributeSet(attrs);
    }

    /**
     * Initializes a new instance of the ScoreBar class with the specified attribute set and style.
     *
     * @param context  the context.
     * @param attrs    the attribute set.
     * @param defStyle the style.
     */
    public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributeSet(attrs);
    }

    /**
     * Sets the score bar mode.
     *
     * @param mode the mode.
     */
    public void setMode(Mode mode) {
        // This passes the mode straight to the line without updating the stored field. A null mode
        // throws there.
        scoreBarLine.setMode(mode);
    }

    /**
     * Sets the score in percents.
     *
     * @param scorePercents the score in percents.
     */
    public void setScorePercents(int scorePercents) {
        scoreBarLine.setScorePercents(scorePercents);
    }

    @AfterViews
    void afterViews() {
        // The mode stays null when the attribute is missing or unknown. The line then draws
        // nothing until setMode is called.
        if (mode != null) {
            setMode(mode);
        }
    }

    private void applyAttributeSet(AttributeSet attributeSet) {
        Resources resources = getContext().getResources();
        TypedArray typedArray = resources.obtainAttributes(attributeSet, R.styleable.ScoreBar);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.ScoreBar_scoreBarMode) {
                // The default of -1 matches no mode, so a missing value gives null.
                mode = Mode.get(typedArray.getInt(attr, -1));
            }
        }
        typedArray.recycle();
    }

    /**
     * The numbers are the attribute values looked up by get. An unknown number yields null.
     */
    public enum Mode {
        PassingScore(1),
        Passed(2),
        Failed(3);

        private static final SparseArray<Mode> lookup = new SparseArray<Mode>();
        private final int value;

        static {
            for (Mode mode : Mode.values()) {
                lookup.put(mode.value, mode);
            }
        }

        private static Mode get(int value) {
            return lookup.get(value, null);
        }

        Mode(int value) {
            this.value = value;
        }
    }
}
