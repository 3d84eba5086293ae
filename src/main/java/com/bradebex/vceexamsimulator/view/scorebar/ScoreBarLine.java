/*
 * Draws one horizontal bar whose width is a percentage of the view's width, using a drawable
 * chosen by ScoreBarMode. The package-private setters, used by ScoreBar, store the mode and the
 * percentage and then request a redraw.
 */
package com.bradebex.vceexamsimulator.view.scorebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.bradebex.vceexamsimulator.R;

public class ScoreBarLine extends View {
	private ScoreBarMode mode;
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
		// Nothing is drawn until a mode is set. A width of 300 at 40% gives round(300 × 0.40) =
		// 120 px, and the height fills the view.
		if (mode != null) {
			Drawable drawable = getDrawableForCurrentMode();
			drawable.setBounds(0, 0, Math.round(getWidth() * (scorePercents / 100f)), getHeight());
			drawable.draw(canvas);
		}
	}

	void setMode(ScoreBarMode mode) {
		if (mode == null) {
			throw new IllegalArgumentException("Mode cannot be null.");
		}
		this.mode = mode;
		invalidate();
	}

	void setScorePercents(int scorePercents) {
		// Values are clamped to 1..100, so 0 is drawn as 1% and 150 fills the whole bar.
		this.scorePercents = Math.min(Math.max(1, scorePercents), 100);
		invalidate();
	}

	private Drawable getDrawableForCurrentMode() {
		int drawableId = -1;
		// Each of the three modes maps to its own bar drawable, which is looked up again on every
		// draw.
		switch (mode) {
			case PASSING_SCORE:
				drawableId = R.drawable.passing_score_bar;
				break;
			case PASSED:
				drawableId = R.drawable.user_score_passed_score_bar;
				break;
			case FAILED:
				drawableId = R.drawable.user_score_failed_score_bar;
				break;
		}
		return getResources().getDrawable(drawableId);
	}
}
