/*
 * Shows a select-and-place question's task image with place rectangles drawn over it, and lets the
 * user move content between places with two taps. bindImpl loads the task image and the question's
 * place list, and drawData paints each place from that list. A place is painted with the image of
 * the place whose index it owns, or as an empty white rectangle, and the pending selection is
 * highlighted on top. processClickEvent works in two steps through selectedPlaceInfo, the field it
 * shares with drawData: the first tap selects a movable place, and the second tap moves content to
 * the tapped place if the rules allow it. Place areas are stored in drawable coordinates and
 * converted to window coordinates for both hit testing and drawing.
 */
package com.bradebex.vcemobileandroid.view.question.component.dragndrop;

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
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.question.SelectAndPlaceQuestion;
import com.bradebex.vcemobileandroid.reader.question.component.PlaceInfo;
import com.bradebex.vcemobileandroid.reader.question.component.PlacesInfo;

public class SelectAndPlaceQuestionAnswerView extends DragAndDropQuestionAnswerView {
    /**
     * Bitmap created in bindImpl and owned by this view; it is recycled when the view is detached.
     */
    private Bitmap taskImageBitmap;
    private Paint bitmapPaint;
    private Paint emptyPlacePaint;
    private Paint selectedPlacePaint;
    private PlacesInfo placesInfo;

    /**
     * Place chosen by the first tap; null means no selection is pending.
     */
    private PlaceInfo selectedPlaceInfo;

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

        // The isRecycled check keeps a second detach from recycling the same bitmap again.
        if (taskImageBitmap != null && !taskImageBitmap.isRecycled()) {
            taskImageBitmap.recycle();
        }
    }

    @Override
    public void resetAnswer() {
        if (placesInfo != null) {
            for (PlaceInfo placeInfo : this.placesInfo) {
                placeInfo.reset();
            }
            invalidate();
        }
    }

    @Override
    protected QuestionType getSupportedQuestionType() {
        return QuestionType.SelectAndPlace;
    }

    @Override
    protected void bindImpl() {
        taskImageBitmap = getSelectAndPlaceQuestion().getTaskImage().createBitmap();
        setImageBitmap(taskImageBitmap);

        placesInfo = getSelectAndPlaceQuestion().getPlacesInfo();
        invalidate();
    }

    @Override
    protected void applyChanges() {
    }

    @Override
    protected void initialize() {
        super.initialize();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        emptyPlacePaint = new Paint();
        emptyPlacePaint.setColor(Color.WHITE);

        selectedPlacePaint = new Paint();
        selectedPlacePaint.setColor(getResources().getColor(R.color.selectAndPlaceQuestion_selectedPlaceholderBackground));
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (placesInfo != null) {
            for (PlaceInfo placeInfo : placesInfo) {
                // An owned index at or past the list size counts as empty: with 4 places, an owned
                // index of 4 draws a white rectangle.
                if (placeInfo.hasOwnedPlaceIndex() && placeInfo.getOwnedPlaceIndex() < placesInfo.size()) {
                    PlaceInfo ownedPlaceInfo = placesInfo.get(placeInfo.getOwnedPlaceIndex());
                    Bitmap ownedPlaceBitmap = ownedPlaceInfo.getImage().createBitmap();
                    Rect ownedPlaceRect = new Rect(0, 0, ownedPlaceBitmap.getWidth(), ownedPlaceBitmap.getHeight());
                    canvas.drawBitmap(ownedPlaceBitmap, ownedPlaceRect, getScaledDrawablePlaceRect(placeInfo), bitmapPaint);
                    // A new bitmap is made for each filled place on every draw and freed right
                    // after it is drawn.
                    ownedPlaceBitmap.recycle();
                } else {
                    canvas.drawRect(getScaledDrawablePlaceRect(placeInfo), emptyPlacePaint);
                }
            }

            // Drawn after all places so the highlight lies on top of the selected place.
            if (selectedPlaceInfo != null) {
                canvas.drawRect(getScaledDrawablePlaceRect(selectedPlaceInfo), selectedPlacePaint);
            }
        }
    }

    @Override
    protected boolean processClickEvent(float windowedX, float windowedY) {
        boolean clickEventInterceptedByDragAndDropImageView = true;
        // A tap outside the image only clears the selection, and the method still returns true.
        if (!isPointInsideDrawable(windowedX, windowedY)) {
            selectedPlaceInfo = null;
        } else {
            if (selectedPlaceInfo == null) {
                PlaceInfo placeInfo = getPlaceInfoFromWindowedPosition(windowedX, windowedY);
                if (placeInfo != null && canMovePlace(placeInfo)) {
                    selectedPlaceInfo = placeInfo;
                }
                // Returns false when the first tap selected nothing.
                clickEventInterceptedByDragAndDropImageView = selectedPlaceInfo != null;
            } else {
                PlaceInfo targetPlaceInfo = getPlaceInfoFromWindowedPosition(windowedX, windowedY);
                if (targetPlaceInfo != null && canSwapPlaces(selectedPlaceInfo, targetPlaceInfo)) {
                    // Read before the Single branch, which may overwrite the selected place's
                    // index.
                    int selectedPlaceOwnedPlaceIndex = selectedPlaceInfo.getOwnedPlaceIndex();
                    // In Single mode the places swap: if selected owns 2 and target owns 5, they
                    // end with 5 and 2. If the target holds itself or nothing, the selected place
                    // is cleared. In other modes the selected place keeps its index, so both
                    // places then own the same content.
                    if (getSelectAndPlaceQuestion().getDragDropType() == SelectAndPlaceQuestion.DragDropType.Single) {
                        if (!targetPlaceInfo.containsSelf() && targetPlaceInfo.hasOwnedPlaceIndex()) {
                            selectedPlaceInfo.setOwnedPlaceIndex(targetPlaceInfo.getOwnedPlaceIndex());
                        } else {
                            selectedPlaceInfo.resetOwnedPlaceIndex();
                        }
                    }
                    targetPlaceInfo.setOwnedPlaceIndex(selectedPlaceOwnedPlaceIndex);
                }
                // Any second tap ends the selection, whether or not content moved.
                selectedPlaceInfo = null;
            }
        }
        return clickEventInterceptedByDragAndDropImageView;
    }

    private boolean canSwapPlaces(PlaceInfo selectedPlaceInfo, PlaceInfo targetPlaceInfo) {
        // Allowed when the target is a Target place in the selection's group, or when the selected
        // place does not hold itself and the target is empty.
        return (targetPlaceInfo.getGroupIndex()
                == selectedPlaceInfo.getGroupIndex() && targetPlaceInfo.getPlaceType()
                == PlaceInfo.PlaceType.Target) || (!selectedPlaceInfo.containsSelf() && !targetPlaceInfo.hasOwnedPlaceIndex());
    }

    private boolean canMovePlace(PlaceInfo placeInfo) {
        // Source places can be moved only while they own content, Target places only when they
        // hold something other than themselves, and any other type never.
        switch (placeInfo.getPlaceType()) {
            case Source:
                return placeInfo.hasOwnedPlaceIndex();
            case Target:
                return !placeInfo.containsSelf();
            default:
                return false;
        }
    }

    private PlaceInfo getPlaceInfoFromWindowedPosition(float windowedX, float windowedY) {
        if (placesInfo != null) {
            // When areas overlap, the first place in list order wins.
            for (PlaceInfo placeInfo : placesInfo) {
                if (getScaledDrawablePlaceRect(placeInfo).contains(windowedX, windowedY)) {
                    return placeInfo;
                }
            }
        }
        return null;
    }

    private RectF getScaledDrawablePlaceRect(PlaceInfo placeInfo) {
        // Only the top-left corner goes through the coordinate conversion; the size is just
        // multiplied by the scale, so an area 40 wide at scale 1.5 becomes 60 pixels wide.
        PointF pointInWindowCoordinates = convertDrawableCoordinatesToWindowed(placeInfo.getArea().left, placeInfo.getArea().top);
        float placeLeft = pointInWindowCoordinates.x;
        float placeTop = pointInWindowCoordinates.y;
        float placeWidth = placeInfo.getArea().width() * getScale();
        float placeHeight = placeInfo.getArea().height() * getScale();
        float placeRight = placeLeft + placeWidth;
        float placeBottom = placeTop + placeHeight;
        return new RectF(placeLeft, placeTop, placeRight, placeBottom);
    }

    private SelectAndPlaceQuestion getSelectAndPlaceQuestion() {
        return (SelectAndPlaceQuestion) getQuestion();
    }
}
