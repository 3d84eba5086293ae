/*
 * Draws one horizontal score bar that fills a share of the view's width equal to the score
 * percentage. The drawable used depends on the mode that ScoreBar forwards, and nothing is drawn
 * until a mode has been set.
 */
package com.bradebex.vcemobileandroid.view.scorebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

public class ScoreBarLine extends View {
    private ScoreBar.Mode mode;
    private int scorePercents;

    public ScoreBarLine(Context context) {
        super(context);
    }

    public ScoreBarLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreBarLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode != null) {
            Drawable drawable = getDrawableForCurrentMode();
            // Width example: a 200-pixel view with a score of 37 gives round(200 × 0.37) = 74
            // pixels, at full height.
            drawable.setBounds(0, 0, Math.round(getWidth() * ((float) scorePercents / 100)), getHeight());
            drawable.draw(canvas);
        }
    }

    void setMode(ScoreBar.Mode mode) {
        if (mode != null) {
            this.mode = mode;
            invalidate();
        } else {
            // Null is rejected, so the null check in onDraw only covers a mode that has not been
            // set yet.
            throw new IllegalArgumentException("Mode cannot be null.");
        }
    }

    void setScorePercents(int scorePercents) {
        // Clamps the score to 1..100, so 0 or a negative score still draws 1% and 150 draws the
        // full width.
        this.scorePercents = Math.min(Math.max(1, scorePercents), 100);
        invalidate();
    }

    private Drawable getDrawableForCurrentMode() {
        int scoreBarDrawableResId = -1;
        switch (mode) {
            case PassingScore:
                scoreBarDrawableResId = R.drawable.passing_score_bar;
                break;
            case Passed:
                scoreBarDrawableResId = R.drawable.user_score_passed_score_bar;
                break;
            case Failed:
                scoreBarDrawableResId = R.drawable.user_score_failed_score_bar;
                break;
        }
        return getResources().getDrawable(scoreBarDrawableResId);
    }
}
