/*
 * Implements a question in which the user taps one point on a task image, and the answer is
 * correct when that point lies inside correctAnswerRect. The tapped point is a single PointF that
 * is changed in place, and (0, 0) serves as the "no answer yet" value. Saving stores the point as
 * JSON, and restoring copies it back through setUserAnswerPoint. Parcel data after the base fields
 * is a flag followed by the rectangle, a flag followed by the image, then x and y.
 * doPostProcessing outlines the correct rectangle on a copy of the task image and puts it at the
 * top of the explanation.
 */
package com.bradebex.vcemobileandroid.reader.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Parcel;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.stream.Stream;
import com.bradebex.vcemobileandroid.util.FileSystemUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class PointAndShootQuestion extends Question {
    private static final String EXPLANATION_CORRECT_TASK_IMAGE_TEMPLATE = "<div><img src=\"%s\" /></div>";

    private Rect correctAnswerRect;
    private Image taskImage;
    /**
     * The field is final and only changed through set, so a reference returned by
     * getUserAnswerPoint always reflects the current answer.
     */
    private final PointF userAnswerPoint;

    public PointAndShootQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
        // Starting at the origin makes a new question count as incomplete in isIncompleted.
        userAnswerPoint = new PointF(0, 0);
    }

    protected PointAndShootQuestion(Parcel source) {
        super(source);

        // Each optional field is preceded by a 1 or 0 flag written in writeToParcel; a missing one
        // stays null.
        if (1 == source.readInt()) {
            correctAnswerRect = source.readParcelable(Rect.class.getClassLoader());
        }

        if (1 == source.readInt()) {
            taskImage = source.readParcelable(Image.class.getClassLoader());
        }

        // Java evaluates constructor arguments left to right, so x is read before y, matching the
        // write order.
        userAnswerPoint = new PointF(source.readFloat(), source.readFloat());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        if (correctAnswerRect != null) {
            dest.writeInt(1);
            dest.writeParcelable(correctAnswerRect, 0);
        } else {
            dest.writeInt(0);
        }

        if (taskImage != null) {
            dest.writeInt(1);
            dest.writeParcelable(taskImage, 0);
        } else {
            dest.writeInt(0);
        }

        dest.writeFloat(userAnswerPoint.x);
        dest.writeFloat(userAnswerPoint.y);
    }

    @Override
    public QuestionType getType() {
        return QuestionType.PointAndShoot;
    }

    @Override
    public boolean isCorrect() {
        // The coordinates are cut to integers before the test; for example, (10.9, 5.2) is checked
        // as (10, 5). Rect.contains includes the left and top edges but excludes the right and
        // bottom ones.
        return correctAnswerRect.contains((int) userAnswerPoint.x, (int) userAnswerPoint.y);
    }

    @Override
    public boolean isIncompleted() {
        // A point exactly at (0, 0) cannot be told apart from no answer, so a tap there still
        // counts as incomplete.
        return userAnswerPoint.equals(0, 0);
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord sessionQuestionRecord) {
        JsonObject answerJson = new JsonObject();

        JsonObject selectedPointJson = new JsonObject();
        selectedPointJson.addProperty("x", userAnswerPoint.x);
        selectedPointJson.addProperty("y", userAnswerPoint.y);

        // The stored form is {"selected_point":{"x":..,"y":..}}, which restoreFromDatabase reads
        // back by the same keys.
        answerJson.add("selected_point", selectedPointJson);

        sessionQuestionRecord.setAnswer(answerJson.toString());
        // The user-facing answer is a fixed localized label, not the coordinates.
        sessionQuestionRecord.setUserFriendlyAnswer(context.getString(R.string.question_pointAndShoot));
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord sessionQuestionRecord) {
        // The base check runs first and throws IllegalArgumentException for a null record or a
        // type other than PointAndShoot.
        super.restoreFromDatabase(sessionQuestionRecord);

        JsonObject selectedPointJson = new JsonParser().parse(sessionQuestionRecord.getAnswer()).
                getAsJsonObject().getAsJsonObject("selected_point");

        float x = selectedPointJson.get("x").getAsFloat();
        float y = selectedPointJson.get("y").getAsFloat();

        setUserAnswerPoint(x, y);
    }

    @Override
    public void doPostProcessing(Context context) {
        // Unlike the hot-area version, there is no empty-image check here, so the image and the
        // rectangle must both have been set by this point.
        Bitmap originalBitmap = taskImage.createBitmap();
        Bitmap newBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(originalBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));

        // Stroke style draws only the border, so the image inside the correct rectangle stays
        // visible.
        Paint pointAndShootCorrectAnswerBorderPaint = new Paint();
        pointAndShootCorrectAnswerBorderPaint.setColor(context.getResources().getColor(
                R.color.pointAndShootCorrectAnswerBorder));
        pointAndShootCorrectAnswerBorderPaint.setStyle(Paint.Style.STROKE);

        canvas.drawRect(correctAnswerRect, pointAndShootCorrectAnswerBorderPaint);

        // The original has already been drawn onto the copy, so its pixels are released before
        // encoding.
        originalBitmap.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        FileSystemUtils.saveBitmapToStream(newBitmap, baos);
        Image correctTaskImage = new AutoNamedImage(baos.toByteArray());

        try {
            baos.close();
        } catch (IOException e) {
            // Nothing to do
        }

        // The copy is released only after saveBitmapToStream has encoded it into baos.
        newBitmap.recycle();

        Content explanationContent = getExplanationContent();
        explanationContent.setHtml(String.format(EXPLANATION_CORRECT_TASK_IMAGE_TEMPLATE,
                correctTaskImage.getName()) + explanationContent.getHtml());
        explanationContent.getImages().add(correctTaskImage);
    }

    public Rect getCorrectAnswerRect() {
        return correctAnswerRect;
    }

    public Image getTaskImage() {
        return taskImage;
    }

    /**
     * This returns the live instance, not a copy, so changing it changes the recorded answer.
     */
    public PointF getUserAnswerPoint() {
        return userAnswerPoint;
    }

    /**
     * The coordinates are copied into the existing point; the caller's object is not kept.
     */
    public void setUserAnswerPoint(PointF userAnswerPoint) {
        this.userAnswerPoint.set(userAnswerPoint);
    }

    public void setUserAnswerPoint(float x, float y) {
        userAnswerPoint.set(x, y);
    }

    protected void setCorrectAnswerRect(Rect correctAnswerRect) {
        this.correctAnswerRect = correctAnswerRect;
    }

    protected void setTaskImage(Image taskImage) {
        this.taskImage = taskImage;
    }
}
