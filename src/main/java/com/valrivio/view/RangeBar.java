/*
 * Draws a track, a highlighted selection segment and two thumbs, and lets the user drag the thumbs
 * to pick start and end values between rangeMin and rangeMax. Setters and touch input both go
 * through clampRange/clampSelection and then updateRangeBounds. That method turns the values into
 * pixel bounds for the selection drawable and centres the thumbs on its edges. Pixel positions
 * only mean something after layout: onSizeChanged first sets the vertical bounds that
 * updateRangeBounds reuses. The listener hears each accepted selection change, flagged by whether
 * a drag caused it. The range and the selection are saved and restored through a Bundle.
 */
package com.valrivio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bradebex.vceexamsimulator.R;

/**
 * View allowing to select two values in a given range.
 */
public class RangeBar extends View {

	/**
	 * The super state is nested under its own key so the View base class gets back exactly what it
	 * saved.
	 */
	private final static String KEY_SUPER_INSTANCE_STATE = "super_instance_state";
	private final static String KEY_RANGE_MIN = "range_min";
	private final static String KEY_RANGE_MAX = "range_max";
	private final static String KEY_RANGE_START = "range_start";
	private final static String KEY_RANGE_END = "range_end";

	private boolean initialized;

	/**
	 * After clampSelection, rangeMin <= rangeStart <= rangeEnd <= rangeMax holds.
	 */
	private int rangeStart, rangeEnd;
	private int rangeMin, rangeMax;
	/**
	 * Cached rangeMax - rangeMin, recomputed only in setRange. positionToValue and
	 * updateRangeBounds scale by it.
	 */
	private int rangeLength;

	private Drawable track;
	private int trackHeight;

	private Drawable rangeDrawable;
	private int rangeHeight;

	private Drawable leftThumb;
	private Drawable rightThumb;

	private int thumbWidth;
	private int thumbHeight;
	/**
	 * Equal to thumbWidth / 2 with integer division. The track and the selection are inset by this
	 * much on each side, so a thumb centred on either end stays inside the padding.
	 */
	private int thumbHalfWidth;

	/**
	 * The thumb drawable under the finger, or null when nothing is pressed. It receives the view's
	 * drawable state and is drawn on top.
	 */
	private Drawable pressedThumb;
	/**
	 * True while the finger drives rangeStart and false while it drives rangeEnd. moveThumb flips
	 * it when the drag crosses the other end.
	 */
	private boolean leftPressed;

	private OnRangeBarSelectedRangeChangedListener listener;

	public RangeBar(Context context) {
		super(context);
		init(null);
	}

	public RangeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public RangeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle result = new Bundle();

		result.putParcelable(KEY_SUPER_INSTANCE_STATE, super.onSaveInstanceState());
		result.putInt(KEY_RANGE_MIN, rangeMin);
		result.putInt(KEY_RANGE_MAX, rangeMax);
		result.putInt(KEY_RANGE_START, rangeStart);
		result.putInt(KEY_RANGE_END, rangeEnd);

		return result;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundleState = (Bundle)state;
			super.onRestoreInstanceState(bundleState.getParcelable(KEY_SUPER_INSTANCE_STATE));
			// The range is restored before the selection, because setSelectedRange clamps against
			// the current range. The listener is then called with fromUser false.
			setRange(bundleState.getInt(KEY_RANGE_MIN), bundleState.getInt(KEY_RANGE_MAX));
			setSelectedRange(bundleState.getInt(KEY_RANGE_START), bundleState.getInt(KEY_RANGE_END));
		} else {
			super.onRestoreInstanceState(state);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the horizontal padding is requested as width, so the parent's spec decides the real
		// width through resolveSize. Height is the tallest of thumb, track and selection plus
		// vertical padding: a thumb of 30, a track of 8 and padding 10+10 give 50.
		int width = getPaddingLeft() + getPaddingRight();
		int height = Math.max(thumbHeight, Math.max(trackHeight, rangeHeight)) + getPaddingTop() + getPaddingBottom();
		width = resolveSize(width, widthMeasureSpec);
		height = resolveSize(height, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// layoutDrawables must run first, because updateRangeBounds and the thumb positioning keep
		// the top and bottom that it sets.
		layoutDrawables(w, h);
		updateRangeBounds();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// Only the pressed thumb follows the view's state, so setPressed in onTouchEvent changes
		// just that one thumb.
		if (pressedThumb != null && pressedThumb.isStateful()) {
			pressedThumb.setState(getDrawableState());
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is converted to a value first. Positions left or right of the track become
		// rangeMin or rangeMax.
		final int touchValue = positionToValue(event.getX());

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Stops scrolling parents from taking over a gesture that started here.
				disallowParentIntercept();

				leftPressed = isNearerLeftThumb(touchValue);
				// pressedThumb is assigned before setPressed(true) so that drawableStateChanged
				// finds it and gives it the pressed state.
				pressedThumb = leftPressed ? leftThumb : rightThumb;
				setPressed(true);

				moveThumb(touchValue);
				break;
			case MotionEvent.ACTION_MOVE:
				moveThumb(touchValue);
				break;
			case MotionEvent.ACTION_UP:
				// setPressed(false) runs while pressedThumb is still set, so the thumb gets its
				// unpressed state before the reference is cleared.
				setPressed(false);
				pressedThumb = null;
				moveThumb(touchValue);
				break;
			// A cancel does not move any thumb, so the selection stays where the last move left
			// it.
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				pressedThumb = null;
				invalidate();
				break;
		}

		// The event is always consumed, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (track != null) {
			track.draw(canvas);
		}

		if (rangeDrawable != null) {
			rangeDrawable.draw(canvas);
		}

		if (leftThumb != null) {
			// The pressed thumb is drawn last so it overlaps the other when they meet. With
			// nothing pressed, the left thumb ends up on top.
			if (rightThumb.equals(pressedThumb)) {
				leftThumb.draw(canvas);
				rightThumb.draw(canvas);
			} else {
				rightThumb.draw(canvas);
				leftThumb.draw(canvas);
			}
		}
	}

	/**
	 * Does nothing when neither bound changes. Otherwise the bounds are made non-negative and put
	 * in order, so setRange(50, -10) becomes 0..50, and the selection is clamped into them without
	 * notifying the listener.
	 */
	public void setRange(int min, int max) {
		if (rangeMin != min || rangeMax != max) {
			rangeMin = min;
			rangeMax = max;
			clampRange();
			rangeLength = rangeMax - rangeMin;
			clampSelection();
			updateRangeBounds();
		}
	}

	public int getRangeMin() {
		return rangeMin;
	}

	public void setRangeMin(int rangeMin) {
		setRange(rangeMin, rangeMax);
	}

	public int getRangeMax() {
		return rangeMax;
	}

	public void setRangeMax(int rangeMax) {
		setRange(rangeMin, rangeMax);
	}

	/**
	 * The listener sees fromUser false. Reversed input is swapped, so setSelectedRange(70, 20)
	 * selects 20..70.
	 */
	public void setSelectedRange(int start, int end) {
		updateSelection(start, end, false);
	}

	public int getRangeStart() {
		return rangeStart;
	}

	public void setRangeStart(int rangeStart) {
		setSelectedRange(rangeStart, rangeEnd);
	}

	public int getRangeEnd() {
		return rangeEnd;
	}

	public void setRangeEnd(int rangeEnd) {
		setSelectedRange(rangeStart, rangeEnd);
	}

	public void setOnRangeBarSelectedRangeChangedListener(OnRangeBarSelectedRangeChangedListener listener) {
		this.listener = listener;
	}

	private void disallowParentIntercept() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * The raw arguments, not the clamped results, are compared with the current values. With max
	 * 100 and a selection of 20..100, a call with (20, 150) still notifies the listener, which
	 * receives 20..100.
	 */
	private void updateSelection(int start, int end, boolean fromUser) {
		if (rangeStart != start || rangeEnd != end) {
			rangeStart = start;
			rangeEnd = end;
			clampSelection();
			updateRangeBounds();

			if (listener != null) {
				listener.onRangeChanged(this, rangeStart, rangeEnd, fromUser);
			}
		}
	}

	/**
	 * If the finger drags the start past rangeEnd, or the end below rangeStart, it now drives the
	 * other end. leftPressed flips and the drawables swap so the pressed drawable keeps following
	 * the finger, and only then is the value applied to the end it now drives.
	 */
	private void moveThumb(int value) {
		if (leftPressed && value > rangeEnd) {
			leftPressed = false;
			swapThumbs();
		} else if (!leftPressed && value < rangeStart) {
			leftPressed = true;
			swapThumbs();
		}

		if (leftPressed) {
			updateSelection(value, rangeEnd, true);
		} else {
			updateSelection(rangeStart, value, true);
		}
	}

	private void swapThumbs() {
		Drawable temp = leftThumb;
		leftThumb = rightThumb;
		rightThumb = temp;
	}

	/**
	 * Picks whichever end is closer to the touched value. On a tie with both ends at 50, a touch
	 * at 40 takes the start and a touch at 60 the end. For 20..60 touched at 40, the tie goes to
	 * the end.
	 */
	private boolean isNearerLeftThumb(int touchValue) {
		final int startDistance = Math.abs(rangeStart - touchValue);
		final int endDistance = Math.abs(rangeEnd - touchValue);

		boolean isNearerStart;

		if (startDistance == endDistance) {
			isNearerStart = touchValue < rangeStart;
		} else {
			isNearerStart = startDistance < endDistance;
		}

		return isNearerStart;
	}

	/**
	 * Width 220, padding 10+10 and thumbWidth 20 give a track of 180 starting at x=20. A touch at
	 * x=110 is (110-20)/180 = 0.5, which maps to 50 on a 0..100 range.
	 */
	private int positionToValue(float position) {
		final int rangeBarWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbHalfWidth;
		final int rangeBarXStart = getPaddingLeft() + thumbHalfWidth;

		final float positionPercentage;
		if (position < rangeBarXStart) {
			positionPercentage = 0f;
		} else if (position > rangeBarXStart + rangeBarWidth) {
			positionPercentage = 1f;
		} else {
			positionPercentage = (position - rangeBarXStart) / rangeBarWidth;
		}

		return rangeMin + Math.round(rangeLength * positionPercentage);
	}

	private void clampRange() {
		// Negative bounds become 0 before the two bounds are put in order.
		if (rangeMin < 0) {
			rangeMin = 0;
		}
		if (rangeMax < 0) {
			rangeMax = 0;
		}
		if (rangeMin > rangeMax) {
			int temp = rangeMin;
			rangeMin = rangeMax;
			rangeMax = temp;
		}
	}

	/**
	 * Orders start and end first, then pulls each into [rangeMin, rangeMax]. It relies on
	 * clampRange having left rangeMin <= rangeMax.
	 */
	private void clampSelection() {
		if (rangeStart > rangeEnd) {
			int temp = rangeStart;
			rangeStart = rangeEnd;
			rangeEnd = temp;
		}
		if (rangeStart < rangeMin) {
			rangeStart = rangeMin;
		} else if (rangeStart > rangeMax) {
			rangeStart = rangeMax;
		}
		if (rangeEnd > rangeMax) {
			rangeEnd = rangeMax;
		} else if (rangeEnd < rangeMin) {
			rangeEnd = rangeMin;
		}
	}

	private void layoutDrawables(int w, int h) {
		setDrawableBounds(w, h, track, trackHeight);
		setDrawableBounds(w, h, rangeDrawable, rangeHeight);
		layoutThumbs(h);
	}

	/**
	 * Insets horizontally by padding plus half a thumb and centres vertically in the content area.
	 * With h 60, padding 10+10 and height 8, top = 10 + (60-28)/2 = 26.
	 */
	private void setDrawableBounds(int w, int h, Drawable drawable, int drawableHeight) {
		if (drawable != null) {
			int paddingLeft = getPaddingLeft();
			int paddingRight = getPaddingRight();

			int left = paddingLeft + thumbHalfWidth;
			int right = w - (thumbHalfWidth + paddingRight);
			int top = getPaddingTop() + (h - (getPaddingTop() + drawableHeight + getPaddingBottom())) / 2;
			int bottom = top + drawableHeight;

			drawable.setBounds(left, top, right, bottom);
		}
	}

	/**
	 * Sets only the vertical position and parks both thumbs at the left padding. positionLeftThumb
	 * and positionRightThumb later move them horizontally and keep this top and bottom.
	 */
	private void layoutThumbs(int h) {
		if (leftThumb != null) {
			int top = getPaddingTop() + (h - (thumbHeight + getPaddingTop() + getPaddingBottom())) / 2;
			int bottom = top + thumbHeight;
			int left = getPaddingLeft();
			int right = left + thumbWidth;
			leftThumb.setBounds(left, top, right, bottom);
			rightThumb.setBounds(left, top, right, bottom);
		}
	}

	/**
	 * Without a selection drawable nothing happens here, and the thumbs are never moved
	 * horizontally, because their positions come from this drawable's edges. With the geometry
	 * above and a 0..100 range, 20..70 gives 1.8 px per value, left = 20 + 36 = 56 and right = 56
	 * + 90 = 146.
	 */
	private void updateRangeBounds() {
		if (rangeDrawable != null) {
			Rect rangeDrawableBounds = rangeDrawable.getBounds();
			final int top = rangeDrawableBounds.top;
			final int bottom = rangeDrawableBounds.bottom;
			final int rangeBarWidth = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbHalfWidth;
			final int startX = getPaddingLeft() + thumbHalfWidth;

			final float widthPerValue = (float)rangeBarWidth / (float)rangeLength;
			int left = startX + Math.round((rangeStart - rangeMin) * widthPerValue);
			int right = left + Math.round((rangeEnd - rangeStart) * widthPerValue);

			rangeDrawable.setBounds(left, top, right, bottom);

			updateThumbPositions();

			invalidate();
		}
	}

	private void updateThumbPositions() {
		if (leftThumb != null) {
			Rect rangeBounds = rangeDrawable.getBounds();
			positionLeftThumb(rangeBounds.left);
			positionRightThumb(rangeBounds.right);
		}
	}

	/**
	 * Centres the thumb on the selection's left edge: an edge at 56 with thumbWidth 20 gives
	 * 46..66.
	 */
	private void positionLeftThumb(int xPosition) {
		Rect leftThumbBounds = leftThumb.getBounds();
		final int left = xPosition - thumbHalfWidth;
		final int right = left + thumbWidth;
		final int top = leftThumbBounds.top;
		final int bottom = leftThumbBounds.bottom;
		leftThumb.setBounds(left, top, right, bottom);
	}

	/**
	 * The right edge of the thumb is placed half a thumb past the selection's right edge: an edge
	 * at 146 gives 136..156.
	 */
	private void positionRightThumb(int xPosition) {
		Rect rightThumbBounds = rightThumb.getBounds();
		final int right = xPosition + thumbHalfWidth;
		final int left = right - thumbWidth;
		final int top = rightThumbBounds.top;
		final int bottom = rightThumbBounds.bottom;
		rightThumb.setBounds(left, top, right, bottom);
	}

	/**
	 * Explicit size attributes win, and a zero or missing size falls back to the drawable's
	 * intrinsic size. Without attrs nothing is set, and range and selection stay at 0.
	 */
	private void init(AttributeSet attrs) {
		if (!initialized) {
			initialized = true;

			if (attrs != null) {
				TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RangeBar);

				track = typedArray.getDrawable(R.styleable.RangeBar_bar);
				if (track != null) {
					trackHeight = typedArray.getDimensionPixelSize(R.styleable.RangeBar_barHeight, 0);
					if (trackHeight <= 0) {
						trackHeight = track.getIntrinsicHeight();
					}
				}

				rangeDrawable = typedArray.getDrawable(R.styleable.RangeBar_selectedBar);
				if (rangeDrawable != null) {
					rangeHeight = typedArray.getDimensionPixelSize(R.styleable.RangeBar_selectedBarHeight, 0);
					if (rangeHeight <= 0) {
						rangeHeight = rangeDrawable.getIntrinsicHeight();
					}
				}

				leftThumb = typedArray.getDrawable(R.styleable.RangeBar_thumb);
				if (leftThumb != null) {
					thumbWidth = typedArray.getDimensionPixelSize(R.styleable.RangeBar_thumbWidth, 0);
					if (thumbWidth <= 0) {
						thumbWidth = leftThumb.getIntrinsicWidth();
					}

					thumbHalfWidth = thumbWidth / 2;

					thumbHeight = typedArray.getDimensionPixelSize(R.styleable.RangeBar_thumbHeight, 0);
					if (thumbHeight <= 0) {
						thumbHeight = leftThumb.getIntrinsicHeight();
					}

					// A second drawable built from the same constant state, so each thumb has its
					// own bounds and state.
					rightThumb = leftThumb.getConstantState().newDrawable();
				}

				// The range defaults to 0..100 and the selection to the whole range. The range is
				// set first so the selection is clamped against it.
				setRange(typedArray.getInteger(R.styleable.RangeBar_rangeMin, 0), typedArray.getInteger(R.styleable.RangeBar_rangeMax, 100));
				setSelectedRange(typedArray.getInteger(R.styleable.RangeBar_rangeStart, rangeMin),
						typedArray.getInteger(R.styleable.RangeBar_rangeEnd, rangeMax));

				typedArray.recycle();
			}
		}
	}

	/**
	 * Called after each accepted change with the clamped ends. fromUser is true only for changes
	 * made by dragging.
	 */
	public interface OnRangeBarSelectedRangeChangedListener {
		void onRangeChanged(RangeBar rangeBar, int rangeStart, int rangeEnd, boolean fromUser);
	}
}
