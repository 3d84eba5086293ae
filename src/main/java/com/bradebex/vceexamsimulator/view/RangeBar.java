/*
 * A horizontal two-thumb slider that selects an integer sub-range [rangeStart, rangeEnd] within
 * [rangeMin, rangeMax]. Its drawables and sizes come from XML attributes. When the size changes
 * the bars are laid out, the selected bar is placed from the selection, and the thumbs are centred
 * on its edges. Touches are mapped to values and drag the nearest thumb. Every selection change
 * goes through updateSelection, which normalizes it, repositions the drawables and notifies the
 * listener with a fromUser flag.
 */
package com.bradebex.vceexamsimulator.view;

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

public class RangeBar extends View {
    private int rangeMin;
    private int rangeMax;
    /**
     * rangeMax minus rangeMin, cached for value and pixel conversions and recomputed whenever the
     * bounds change.
     */
    private int rangeSpan;
    /**
     * normalizeSelection keeps rangeStart no greater than rangeEnd, with both inside the bounds.
     */
    private int rangeStart;
    private int rangeEnd;

    private Drawable barDrawable;
    private Drawable selectedBarDrawable;
    /**
     * leftThumb always draws the selection start and rightThumb the end. The two drawables are
     * swapped when a drag crosses the other end.
     */
    private Drawable leftThumb;
    private Drawable rightThumb;
    /**
     * The thumb being dragged, or null. Only this thumb gets the pressed drawable state, and it is
     * drawn on top.
     */
    private Drawable pressedThumb;

    private boolean initialized;
    private int barHeight;
    private int selectedBarHeight;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * The track is inset by half a thumb on each side, so a thumb centred on either end of the
     * track still fits inside the padding.
     */
    private int thumbHalfWidth;
    /**
     * True while the selection start is the end being dragged.
     */
    private boolean leftThumbPressed;

    private OnRangeBarSelectedRangeChangedListener listener;

    public RangeBar(Context context) {
        super(context);
        // Without attributes nothing is set up: the range stays 0 to 0 and there are no drawables.
        initAttributes(null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super_instance_state", super.onSaveInstanceState());
        state.putInt("range_min", rangeMin);
        state.putInt("range_max", rangeMax);
        state.putInt("range_start", rangeStart);
        state.putInt("range_end", rangeEnd);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable("super_instance_state"));
            // The range is restored before the selection because setSelectedRange clamps against
            // the current bounds. Restoring the selection also notifies the listener with fromUser
            // false.
            setRange(bundle.getInt("range_min"), bundle.getInt("range_max"));
            setSelectedRange(bundle.getInt("range_start"), bundle.getInt("range_end"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired width is only the horizontal padding. resolveSize returns the spec size only
        // for EXACTLY specs, so the track width comes from those.
        int width =
                getPaddingLeft()
                        + getPaddingRight();

        int height = getPaddingTop() + getPaddingBottom();
        // Padding 4 and 4 with a 24 px thumb and a 6 px bar gives a height of 32.
        height += Math.max(thumbHeight, Math.max(barHeight, selectedBarHeight));

        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bars are laid out from the final size. The selected bar is then recomputed from the
        // new width, replacing bounds computed while the width was still 0.
        layoutDrawables(w, h);
        updateSelectedBar();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only the dragged thumb follows the pressed state, so the other thumb keeps its normal
        // look.
        if (pressedThumb != null && pressedThumb.isStateful()) {
            pressedThumb.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = xToValue(event.getX());

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                requestParentNoIntercept();
                // The thumb nearest the touch is chosen, and it jumps straight to the touched
                // value.
                leftThumbPressed = isLeftThumbNearest(value);
                pressedThumb = leftThumbPressed ? leftThumb : rightThumb;
                setPressed(true);
                moveSelectedThumb(value);
                break;

            case MotionEvent.ACTION_MOVE:
                moveSelectedThumb(value);
                break;

            case MotionEvent.ACTION_UP:
                setPressed(false);
                pressedThumb = null;
                moveSelectedThumb(value);
                break;

            // A cancelled gesture keeps the selection from the last move and only clears the
            // pressed look.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pressedThumb = null;
                invalidate();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (barDrawable != null) {
            barDrawable.draw(canvas);
        }

        if (selectedBarDrawable != null) {
            selectedBarDrawable.draw(canvas);
        }

        // The pressed thumb is drawn last so it lies on top where the thumbs overlap. rightThumb
        // is set whenever leftThumb is, because both are created together.
        if (leftThumb != null) {
            if (rightThumb.equals(pressedThumb)) {
                leftThumb.draw(canvas);
                rightThumb.draw(canvas);
            } else {
                rightThumb.draw(canvas);
                leftThumb.draw(canvas);
            }
        }
    }

    public void setRange(int rangeMin, int rangeMax) {
        // Unchanged bounds return early. Because the fields start at 0, setRange(0, 0) on a fresh
        // bar does nothing.
        if (this.rangeMin != rangeMin || this.rangeMax != rangeMax) {
            this.rangeMin = rangeMin;
            this.rangeMax = rangeMax;
            // Negative bounds become 0 and reversed bounds are swapped before the span is taken,
            // so (50, -10) gives 0 to 50.
            normalizeRange();
            rangeSpan = this.rangeMax - this.rangeMin;
            // The current selection is clamped into the new bounds and redrawn without calling the
            // listener.
            normalizeSelection();
            updateSelectedBar();
        }
    }

    public int getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(int rangeMin) {
        // Goes through setRange, so a minimum above the current maximum swaps the two bounds.
        setRange(rangeMin, rangeMax);
    }

    public int getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(int rangeMax) {
        setRange(rangeMin, rangeMax);
    }

    public void setSelectedRange(int rangeStart, int rangeEnd) {
        updateSelection(rangeStart, rangeEnd, false);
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

    public void resetSelectedRange() {
        setSelectedRange(rangeMin, rangeMax);
    }

    public void setOnRangeBarSelectedRangeChangedListener(OnRangeBarSelectedRangeChangedListener listener) {
        this.listener = listener;
    }

    private void requestParentNoIntercept() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void updateSelection(int rangeStart, int rangeEnd, boolean fromUser) {
        // The comparison uses the raw arguments, before normalization, while the listener receives
        // the normalized values.
        if (this.rangeStart != rangeStart || this.rangeEnd != rangeEnd) {
            this.rangeStart = rangeStart;
            this.rangeEnd = rangeEnd;
            normalizeSelection();
            updateSelectedBar();
            if (listener != null) {
                listener.onRangeChanged(this, this.rangeStart, this.rangeEnd, fromUser);
            }
        }
    }

    private void moveSelectedThumb(int value) {
        // Dragging one end past the other hands the drag to the other end and swaps the drawables,
        // so the pressed drawable stays under the finger. With both ends at 40 and the left end
        // dragged to 43, the selection becomes 40 to 43.
        if (leftThumbPressed && value > rangeEnd) {
            leftThumbPressed = false;
            swapThumbs();
        } else if (!leftThumbPressed && value < rangeStart) {
            leftThumbPressed = true;
            swapThumbs();
        }

        if (leftThumbPressed) {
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

    private boolean isLeftThumbNearest(int value) {
        boolean leftThumbNearest;
        int dRangeStart = Math.abs(rangeStart - value);
        int dRangeEnd = Math.abs(rangeEnd - value);
        // A tie goes to the left thumb only when the touch lies left of rangeStart. With a
        // selection of 20 to 40, touching 30 picks the right thumb. With both ends at 40, touching
        // 35 picks the left thumb and touching 45 picks the right.
        if (dRangeStart == dRangeEnd) {
            leftThumbNearest = value < rangeStart;
        } else {
            leftThumbNearest = dRangeStart <= dRangeEnd;
        }
        return leftThumbNearest;
    }

    private int xToValue(float x) {
        float dX;
        // The track excludes the padding and one full thumb width, and touches outside it clamp to
        // the bounds. With width 220, padding 10 on each side and a 20 px thumb, the track is 180
        // px wide starting at x 20. On a range of 0 to 100, x 110 then gives round(0.5 × 100) =
        // 50.
        int width = (getWidth() - getPaddingLeft() - getPaddingRight()) - thumbHalfWidth * 2;
        int offset = getPaddingLeft() + thumbHalfWidth;

        if (x < offset) {
            dX = 0;
        } else if (x > offset + width) {
            dX = 1;
        } else {
            dX = ((x - offset) / width);
        }

        return rangeMin + Math.round(dX * rangeSpan);
    }

    private void normalizeRange() {
        if (rangeMin < 0) {
            rangeMin = 0;
        }
        if (rangeMax < 0) {
            rangeMax = 0;
        }
        if (rangeMin > rangeMax) {
            int tmp = rangeMin;
            rangeMin = rangeMax;
            rangeMax = tmp;
        }
    }

    /**
     * With bounds 10 to 50, the selection (60, 5) is swapped to 5 to 60 and then clamped to 10 to
     * 50.
     */
    private void normalizeSelection() {
        if (rangeStart > rangeEnd) {
            int tmp = rangeStart;
            rangeStart = rangeEnd;
            rangeEnd = tmp;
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

    private void layoutDrawables(int parentWidth, int parentHeight) {
        setDrawableBounds(parentWidth, parentHeight, barDrawable, barHeight);
        setDrawableBounds(parentWidth, parentHeight, selectedBarDrawable, selectedBarHeight);
        layoutThumbs(parentHeight);
    }

    /**
     * Bars span the track and are centred vertically in the padded area. With height 32, padding 4
     * and 4 and a 6 px bar, the top is 4 + (32 − 14) / 2 = 13 and the bottom is 19.
     */
    private void setDrawableBounds(int parentWidth, int parentHeight, Drawable drawable, int intrinsicHeight) {
        if (drawable != null) {
            int halfWidth = thumbHalfWidth;

            int left = getPaddingLeft() + halfWidth;
            int right = parentWidth - (halfWidth + getPaddingRight());
            int top = getPaddingTop() + (parentHeight - (getPaddingTop() + intrinsicHeight + getPaddingBottom())) / 2;
            int bottom = top + intrinsicHeight;

            drawable.setBounds(
                    left,
                    top,
                    right,
                    bottom);
        }
    }

    private void layoutThumbs(int parentHeight) {
        if (leftThumb != null) {
            // Only the vertical placement set here lasts. When a selected bar drawable exists,
            // updateThumbs later overwrites the horizontal edges.
            int thumbTop = getPaddingTop() + (parentHeight - (thumbHeight + getPaddingTop() + getPaddingBottom())) / 2;
            int thumbBottom = thumbTop + thumbHeight;
            int thumbLeft = getPaddingLeft();
            int thumbRight = thumbLeft + thumbWidth;

            leftThumb.setBounds(
                    thumbLeft,
                    thumbTop,
                    thumbRight,
                    thumbBottom);

            rightThumb.setBounds(
                    thumbLeft,
                    thumbTop,
                    thumbRight,
                    thumbBottom
            );
        }
    }

    private void updateSelectedBar() {
        if (selectedBarDrawable != null) {
            Rect selectedBarBounds = selectedBarDrawable.getBounds();
            // Top and bottom keep the values set by layoutDrawables; only the horizontal edges
            // follow the selection.
            int barTop = selectedBarBounds.top;
            int barBottom = selectedBarBounds.bottom;
            int barWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) - thumbHalfWidth * 2;
            int barLeft = getPaddingLeft() + thumbHalfWidth;

            // A 180 px track at x 20 over a range of 0 to 100 gives 1.8 px per value. A selection
            // of 25 to 75 then has its left edge at 20 + 45 = 65 and its right edge at 65 + 90 =
            // 155.
            float singlePXRatio = barWidth / (float) rangeSpan;
            barLeft += Math.round((rangeStart - rangeMin) * singlePXRatio);
            int barRight = barLeft + Math.round((rangeEnd - rangeStart) * singlePXRatio);

            selectedBarDrawable.setBounds(
                    barLeft,
                    barTop,
                    barRight,
                    barBottom);

            // Thumbs are positioned only from the selected bar, so without a selected bar drawable
            // they stay where layoutThumbs put them.
            updateThumbs();
            invalidate();
        }
    }

    private void updateThumbs() {
        if (leftThumb != null) {
            Rect selectedBarBounds = selectedBarDrawable.getBounds();
            placeLeftThumb(selectedBarBounds.left);
            placeRightThumb(selectedBarBounds.right);
        }
    }

    private void placeLeftThumb(int selectedBarLeftEdge) {
        Rect thumbRect = leftThumb.getBounds();
        // Centres the thumb on the bar's left edge and keeps its vertical bounds.
        int left = selectedBarLeftEdge - thumbHalfWidth;
        int right = left + thumbWidth;
        int top = thumbRect.top;
        int bottom = thumbRect.bottom;
        leftThumb.setBounds(
                left,
                top,
                right,
                bottom);
    }

    private void placeRightThumb(int selectedBarRightEdge) {
        Rect thumbRect = rightThumb.getBounds();
        // Centres the thumb on the bar's right edge and keeps its vertical bounds.
        int right = selectedBarRightEdge + thumbHalfWidth;
        int left = right - thumbWidth;
        int top = thumbRect.top;
        int bottom = thumbRect.bottom;
        rightThumb.setBounds(
                left,
                top,
                right,
                bottom);
    }

    private void initAttributes(AttributeSet attrs) {
        if (!initialized) {
            initialized = true;

            if (attrs != null) {
                TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RangeBar);

                barDrawable = typedArray.getDrawable(R.styleable.RangeBar_bar);
                if (barDrawable != null) {
                    // A missing or non-positive size falls back to the drawable's intrinsic size;
                    // the same rule applies to the selected bar and the thumb.
                    barHeight = typedArray.getDimensionPixelSize(R.styleable.RangeBar_barHeight, 0);
                    if (barHeight <= 0) {
                        barHeight = barDrawable.getIntrinsicHeight();
                    }
                }

                selectedBarDrawable = typedArray.getDrawable(R.styleable.RangeBar_selectedBar);
                if (selectedBarDrawable != null) {
                    selectedBarHeight = typedArray.getDimensionPixelSize(R.styleable.RangeBar_selectedBarHeight, 0);
                    if (selectedBarHeight <= 0) {
                        selectedBarHeight = selectedBarDrawable.getIntrinsicHeight();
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
                    // newDrawable gives the right thumb its own instance, so the two thumbs can
                    // hold separate bounds and states.
                    rightThumb = leftThumb.getConstantState().newDrawable();
                }

                // The bounds default to 1 to 100, and the selection defaults to the whole range.
                // setRange runs first so those selection defaults read the normalized bounds.
                setRange(
                        typedArray.getInteger(R.styleable.RangeBar_rangeMin, 1),
                        typedArray.getInteger(R.styleable.RangeBar_rangeMax, 100));

                setSelectedRange(
                        typedArray.getInteger(R.styleable.RangeBar_rangeStart, rangeMin),
                        typedArray.getInteger(R.styleable.RangeBar_rangeEnd, rangeMax));

                typedArray.recycle();
            }
        }
    }

    public interface OnRangeBarSelectedRangeChangedListener {
        /**
         * fromUser is true for touch-driven changes and false for setters and state restore.
         */
        void onRangeChanged(RangeBar rangeBar, int rangeStart, int rangeEnd, boolean fromUser);
    }
}
