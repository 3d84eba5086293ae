/*
 * Models a drag-and-drop question whose places are rectangles on one task image, and each place
 * holds an owned index that changes as the user moves objects. The places sit in a PlacesInfo
 * list, and the list index of each place is its position. Its owned index names the place whose
 * object now sits there. doPostProcessing must run after the task image and places are set: it
 * cuts each place's picture from the image, makes every place own itself, and builds an answer
 * image for the explanation. The owned indexes go to parcels and to the database answer as JSON,
 * and come back in the same order.
 */
package com.bradebex.vcemobileandroid.reader.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.util.SparseArray;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.question.component.PlaceInfo;
import com.bradebex.vcemobileandroid.reader.question.component.PlacesInfo;
import com.bradebex.vcemobileandroid.reader.stream.Stream;
import com.bradebex.vcemobileandroid.util.FileSystemUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumSet;

public abstract class SelectAndPlaceQuestion extends Question {

    /**
     * The format argument is an image name; the resulting tag is put in front of the explanation
     * HTML.
     */
    private static final String EXPLANATION_CORRECT_TASK_IMAGE_TEMPLATE = "<div><img src=\"%s\" /></div>";

    private final PlacesInfo placesInfo;
    /**
     * Set only through the protected setter; it may stay null, which the parcel code records with
     * a 0 flag.
     */
    private DragDropType dragDropType;
    private Image taskImage;

    public SelectAndPlaceQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
        placesInfo = new PlacesInfo();
    }

    protected SelectAndPlaceQuestion(Parcel source) {
        super(source);

        placesInfo = source.readParcelable(PlacesInfo.class.getClassLoader());
        // Each optional field comes after a 1/0 presence flag, so reads must follow the exact
        // order writeToParcel uses.
        if (source.readInt() == 1) {
            dragDropType = DragDropType.findByType(source.readInt());
        }
        if (source.readInt() == 1) {
            taskImage = source.readParcelable(Image.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(placesInfo, 0);
        if (dragDropType != null) {
            dest.writeInt(1);
            dest.writeInt(dragDropType.type);
        } else {
            dest.writeInt(0);
        }
        if (taskImage != null) {
            dest.writeInt(1);
            dest.writeParcelable(taskImage, 0);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public QuestionType getType() {
        return QuestionType.SelectAndPlace;
    }

    @Override
    public boolean isCorrect() {
        // Only target places are checked, so a source place never makes the answer wrong. For
        // example, a target owning 3 with correct object index 3 passes, and one owning 1 fails.
        for (PlaceInfo placeInfo : placesInfo) {
            if (placeInfo.getPlaceType() != PlaceInfo.PlaceType.Source
                    && placeInfo.getOwnedPlaceIndex() != placeInfo.getCorrectObjectIndex()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isIncompleted() {
        // Returns true only when every place, sources included, still owns its own position, as
        // after doPostProcessing; an empty list yields true.
        for (PlaceInfo placeInfo : placesInfo) {
            if (!placeInfo.containsSelf()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord sessionQuestionRecord) {
        JsonObject answerJson = new JsonObject();

        // One entry per place in list order, so array index i belongs to place i.
        JsonArray placesOwnedIndexesJson = new JsonArray();
        for (PlaceInfo placeInfo : placesInfo) {
            placesOwnedIndexesJson.add(new JsonPrimitive(placeInfo.getOwnedPlaceIndex()));
        }
        answerJson.add("places_owned_indexes", placesOwnedIndexesJson);

        sessionQuestionRecord.setAnswer(answerJson.toString());
        // The readable answer is a fixed string resource, not a description of the placements.
        sessionQuestionRecord.setUserFriendlyAnswer(context.getString(R.string.question_selectAndPlace));
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord sessionQuestionRecord) {
        super.restoreFromDatabase(sessionQuestionRecord);

        JsonParser parser = new JsonParser();
        // Gson throws if the stored answer is not an object holding a places_owned_indexes array.
        JsonArray placesOwnedIndexesJson = parser
                .parse(sessionQuestionRecord.getAnswer())
                .getAsJsonObject()
                .get("places_owned_indexes")
                .getAsJsonArray();
        // Loops over the current places, so they must be loaded first and the stored array needs
        // at least that many entries; extra entries are ignored.
        int count = placesInfo.size();
        for (int i = 0; i < count; i++) {
            placesInfo.get(i).setOwnedPlaceIndex(placesOwnedIndexesJson.get(i).getAsInt());
        }
    }

    @Override
    public void doPostProcessing(Context context) {
        // taskImage must be set. The original bitmap stays untouched for cropping, while newBitmap
        // takes the edits.
        Bitmap originalBitmap = getTaskImage().createBitmap();
        Bitmap newBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);

        // save bitmaps for empty places
        for (int i = 0; i < placesInfo.size(); i++) {
            PlaceInfo placeInfo = placesInfo.get(i);
            Rect area = placeInfo.getArea();
            // Crops from the original, so areas already blanked on the canvas don't affect later
            // crops; an area outside the image makes createBitmap throw.
            Bitmap placeBitmap = Bitmap.createBitmap(originalBitmap, area.left, area.top, area.width(), area.height());
            placeInfo.setBitmap(placeBitmap);
            // setBitmap has already encoded the crop into the place's image, so the bitmap can be
            // freed.
            placeBitmap.recycle();

            placeInfo.setPosition(i);
            // Every place starts owning itself, which is the starting layout the user then
            // changes.
            placeInfo.setOwnedPlaceIndex(i);

            // Fills the place with white on the copy, so the answer image shows nothing in the
            // object's original spot.
            canvas.drawRect(area, paint);
        }

        // draw correct answers in target places
        for (int i = 0; i < placesInfo.size(); i++) {
            PlaceInfo placeInfo = placesInfo.get(i);
            Rect area = placeInfo.getArea();

            // A negative index is excluded by hasCorrectObjectIndex and one past the list end by
            // the size check. With 5 places, a target whose correct index is 2 gets place 2's
            // picture scaled into its rectangle; an index of 7 draws nothing.
            if (placeInfo.getPlaceType() == PlaceInfo.PlaceType.Target && placeInfo.hasCorrectObjectIndex()
                    && placeInfo.getCorrectObjectIndex() < placesInfo.size()) {
                PlaceInfo correctPlaceInfo = placesInfo.get(placeInfo.getCorrectObjectIndex());
                // Decodes the image saved in the first loop, so that loop must finish first.
                Bitmap correctPlaceBitmap = correctPlaceInfo.getImage().createBitmap();
                canvas.drawBitmap(correctPlaceBitmap,
                        new Rect(0, 0, correctPlaceBitmap.getWidth(), correctPlaceBitmap.getHeight()),
                        area, new Paint(Paint.DITHER_FLAG));
                correctPlaceBitmap.recycle();
            }
        }

        // add new image
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileSystemUtils.saveBitmapToStream(newBitmap, baos);
        // The generated name of this image is what the img tag in the explanation refers to.
        Image correctTaskImage = new AutoNamedImage(baos.toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            // can't do anything in this situation
        }

        originalBitmap.recycle();
        newBitmap.recycle();

        // display correct task image in explanation section
        Content explanationContent = getExplanationContent();
        // Puts the answer image above the existing explanation HTML, and adds the image to the
        // content so the name can be resolved.
        explanationContent.setHtml(String.format(EXPLANATION_CORRECT_TASK_IMAGE_TEMPLATE, correctTaskImage.getName()) + explanationContent.getHtml());
        explanationContent.getImages().add(correctTaskImage);
    }

    public PlacesInfo getPlacesInfo() {
        return placesInfo;
    }

    public DragDropType getDragDropType() {
        return dragDropType;
    }

    public Image getTaskImage() {
        return taskImage;
    }

    protected void setDragDropType(DragDropType dragDropType) {
        this.dragDropType = dragDropType;
    }

    protected void setTaskImage(Image taskImage) {
        this.taskImage = taskImage;
    }

    /**
     * Maps the integer code stored in parcels to a drag-and-drop mode.
     */
    public enum DragDropType
    {
        Single(0),
        Multiple(1);

        /**
         * Filled once from all constants; findByType throws for any code other than 0 or 1.
         */
        private static final SparseArray<DragDropType> lookup = new SparseArray<DragDropType>();
        static {
            for(DragDropType dragDropType : EnumSet.allOf(DragDropType.class))
                lookup.put(dragDropType.type, dragDropType);
        }

        public static DragDropType findByType(int type) {
            DragDropType dragDropType = lookup.get(type);
            if (dragDropType == null) {
                throw new RuntimeException(String.format("Unknown drag'n'drop type %s.", type));
            }
            return dragDropType;
        }

        private final int type;

        DragDropType(int type) {
            this.type = type;
        }
    }

}
