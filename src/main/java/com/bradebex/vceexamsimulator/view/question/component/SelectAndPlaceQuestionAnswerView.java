/*
 * Shows a select-and-place question image in which each place area is drawn either empty or with
 * the image of the place whose index it currently holds. Moving an item takes two taps. The first
 * tap, on a draggable place, selects and highlights it; the second, on another place, moves or
 * swaps indices when the group and kind rules allow, then clears the selection. A tap outside the
 * image only clears the selection. initImageScale creates the paints and must run before drawing,
 * and updateBounds sends every place back home.
 */
package com.bradebex.vceexamsimulator.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.exam.question.component.PlaceInfo;
import com.bradebex.vceexamsimulator.exam.question.component.PlaceKind;
import com.bradebex.vceexamsimulator.exam.question.component.PlacesInfo;

import unnamed.DragAndDropQuestion;
import unnamed.PlacementMode;
import unnamed.SelectAndPlaceQuestion;

/**
 * Layout for select and place answer
 */
public class SelectAndPlaceQuestionAnswerView extends DragAndDropQuestionAnswerView {

    private Bitmap bitmap;
    private PlacesInfo places;
    /**
     * The place chosen by the first tap; null while no selection is pending.
     */
    private PlaceInfo selectedPlace;
    private Paint bitmapPaint;
    private Paint emptyPaint;
    private Paint selectedPaint;

    public static SelectAndPlaceQuestionAnswerView build(Context context) {
        return new SelectAndPlaceQuestionAnswerView(context);
    }

    public SelectAndPlaceQuestionAnswerView(Context context) {
        super(context);
    }

    public SelectAndPlaceQuestionAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectAndPlaceQuestionAnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void initImageScale() {
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        emptyPaint = new Paint();
        emptyPaint.setColor(Color.WHITE);

        selectedPaint = new Paint();
        final int color = getResources().getColor(R.color.selectAndPlaceQuestion_selectedPlaceholderBackground);
        selectedPaint.setColor(color);
    }

    @Override
    public void notifyScaleChanged() {
        // do nothing
    }

    @Override
    public void updateBounds() {
        if (places != null) {
            for (PlaceInfo place : places) {
                place.returnToHome();
            }
            invalidate();
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if (places != null) {
            for (PlaceInfo place : places) {
                // Drawn empty when nothing is placed or the index is outside the place list, so
                // getPlace is never called with an index at or past getPlaceCount.
                if (!place.isPlaced() || place.getCurrentIndex() >= places.getPlaceCount()) {
                    canvas.drawRect(getPlaceBounds(place), emptyPaint);
                } else {
                    // The image of the place at the current index is scaled from its full size
                    // into this place's screen rectangle.
                    Bitmap bitmap = places.getPlace(place.getCurrentIndex()).getImage().getBitmap();
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), getPlaceBounds(place), bitmapPaint);
                    bitmap.recycle();
                }
            }

            if (selectedPlace != null) {
                // The highlight is drawn last, over the place's contents.
                canvas.drawRect(getPlaceBounds(selectedPlace), selectedPaint);
            }
        }
    }

    @Override
    public void setQuestion(DragAndDropQuestion question) {
        super.setQuestion(question);

        places = getQuestion().getAnswer().getPlaces();

        bitmap = getQuestion().getImage().getBitmap();
        setImageBitmap(bitmap);
    }

    @Override
    protected SelectAndPlaceQuestion getQuestion() {
        return (SelectAndPlaceQuestion) super.getQuestion();
    }

    @Override
    protected boolean applyDrag(float newX, float newY) {
        if (!isInsideDrawable(newX, newY)) {
            // Returns true even though no place changed, so the view redraws and the highlight
            // disappears.
            selectedPlace = null;
            return true;
        }

        if (selectedPlace == null) {
            PlaceInfo pressedPlace = findPlaceAt(newX, newY);
            if (pressedPlace != null) {
                if (canStartDrag(pressedPlace)) {
                    selectedPlace = pressedPlace;
                }
            }
            
            // First tap: returns true only when a place became selected, so a tap on a
            // non-draggable place or empty space causes no redraw.
            return selectedPlace != null;
        }

        PlaceInfo draggedTo = findPlaceAt(newX, newY);
        if (draggedTo != null) {
            if (canSwap(selectedPlace, draggedTo)) {
                // The index is read before any change, because in SINGLE mode the selected place's
                // index is overwritten next. Example: selected holds 3 and draggedTo holds 5; in
                // SINGLE mode selected takes 5 and draggedTo takes 3, a swap. In other modes only
                // draggedTo takes 3.
                int fromIndex = selectedPlace.getCurrentIndex();

                if (getQuestion().getAnswer().getMode() == PlacementMode.SINGLE) {
                    // If the destination is at home or holds nothing, the selected place is reset
                    // instead of taking the destination's index.
                    if (draggedTo.isAtHome() || !draggedTo.isPlaced()) {
                        selectedPlace.resetPosition();
                    } else {
                        selectedPlace.setCurrentIndex(draggedTo.getCurrentIndex());
                    }
                }
                draggedTo.setCurrentIndex(fromIndex);
            }
        }

        // The selection is cleared after every second tap, even when the move was refused, and
        // true is returned so the highlight is removed.
        selectedPlace = null;
        return true;
    }

    private boolean canSwap(PlaceInfo selectedPlace, PlaceInfo placeChoice) {
        // A move onto a TARGET in the same group is always allowed; any other move needs the
        // selected place to be away from home and the destination to hold nothing.
        if (placeChoice.getGroup() == selectedPlace.getGroup() && placeChoice.getType() == PlaceKind.TARGET) {
            return true;
        }

        return !selectedPlace.isAtHome() && !placeChoice.isPlaced();
    }

    private boolean canStartDrag(PlaceInfo place) {
        // Sources can be picked up only while they hold something, and targets only when they are
        // not at home.
        return (place.getType() == PlaceKind.SOURCE && place.isPlaced())
                || (place.getType() == PlaceKind.TARGET && !place.isAtHome());
    }

    private PlaceInfo findPlaceAt(float newX, float newY) {
        if (places != null) {
            for (PlaceInfo place : places) {
                RectF placeBounds = getPlaceBounds(place);
                if (placeBounds.contains(newX, newY)) {
                    // The first place in iteration order that contains the point wins where
                    // rectangles overlap.
                    return place;
                }
            }
        }

        return null;
    }

    private RectF getPlaceBounds(PlaceInfo place) {
        // Uses the same image-to-screen mapping as drawing, so hit tests follow zoom and pan.
        PointF placeOrigin = imageToScreen(place.getArea().left, place.getArea().top);
        float left = placeOrigin.x;
        float top = placeOrigin.y;
        float right = left + place.getArea().width() * getScale();
        float bottom = top + place.getArea().height() * getScale();

        return new RectF(left, top, right, bottom);
    }

}
