/*
 * Composite view that inflates view_scorebar into itself and passes mode and percentage on to the
 * ScoreBarLine with id score inside it. When present, the XML attribute at index 0 of
 * AppStyleable.ScoreBar is turned into a ScoreBarMode and applied once, during construction.
 */
package com.bradebex.vceexamsimulator.view.scorebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bradebex.vceexamsimulator.R;

import unnamed.AppStyleable;

public class ScoreBar extends RelativeLayout {
	private ScoreBarLine scoreBarLine;
	private boolean inflated;
	private ScoreBarMode mode;

	public ScoreBar(Context context) {
		super(context);
		init(null);
	}

	public ScoreBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ScoreBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	public void setMode(ScoreBarMode mode) {
		scoreBarLine.setMode(mode);
	}

	public void setScorePercents(int scorePercents) {
		scoreBarLine.setScorePercents(scorePercents);
	}

	private void init(AttributeSet attrs) {
		if (!inflated) {
			inflated = true;
			inflate(getContext(), R.layout.view_scorebar, this);
			scoreBarLine = (ScoreBarLine)findViewById(R.id.score);
			if  (attrs != null) {
				TypedArray a = getContext().getResources().obtainAttributes(attrs, AppStyleable.ScoreBar);
				int indexCount = a.getIndexCount();
				for (int i = 0; i < indexCount; i++) {
					// Only the attribute at index 0 is read, and ScoreBarMode.fromValue converts
					// its integer to a mode.
					if (a.getIndex(i) == 0) {
						mode = ScoreBarMode.fromValue(a.getInt(0, -1));
					}
				}
				a.recycle();
				// mode stays null when the attribute isn't set. ScoreBarLine.setMode throws on
				// null, so only a resolved mode is passed on.
				if (mode != null) {
					setMode(mode);
				}
			}

		}
	}

}
