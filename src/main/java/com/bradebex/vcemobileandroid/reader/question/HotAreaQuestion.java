/*
 * Implements a question in which the user picks rectangular areas over a task image. All answer
 * state lives in the AnswersAreas collection. Grading asks every area whether it was answered
 * correctly, and completeness only checks whether any area is selected. Saving writes the indices
 * of the selected areas as JSON, and restoring marks those indices selected again. The parcel
 * constructor reads this class's fields after the base Question fields, in the same order
 * writeToParcel writes them. doPostProcessing paints the correct areas onto a copy of the task
 * image and puts that picture at the top of the explanation.
 */
package com.bradebex.vcemobileandroid.reader.question;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.database.table.SessionQuestionRecord;
import com.bradebex.vcemobileandroid.reader.Content;
import com.bradebex.vcemobileandroid.reader.QuestionType;
import com.bradebex.vcemobileandroid.reader.image.AutoNamedImage;
import com.bradebex.vcemobileandroid.reader.image.Image;
import com.bradebex.vcemobileandroid.reader.question.component.AnswerArea;
import com.bradebex.vcemobileandroid.reader.question.component.AnswersAreas;
import com.bradebex.vcemobileandroid.reader.stream.Stream;
import com.bradebex.vcemobileandroid.util.FileSystemUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class HotAreaQuestion extends Question {
    /**
     * The single placeholder takes the image name, so the generated HTML refers to an image added
     * to the explanation's image list.
     */
    private static final String EXPLANATION_CORRECT_TASK_IMAGE_TEMPLATE = "<div><img src=\"%s\" /></div>";

    private final AnswersAreas answersAreas;
    /**
     * Subclasses set this through setTaskImage; the parcel code allows it to be null by writing a
     * presence flag.
     */
    private Image taskImage;

    public HotAreaQuestion(Class<? extends Stream> streamClass, int rawType, int offset, int sectionID) {
        super(streamClass, rawType, offset, sectionID);
        answersAreas = new AnswersAreas();
    }

    protected HotAreaQuestion(Parcel source) {
        super(source);
        answersAreas = source.readParcelable(AnswersAreas.class.getClassLoader());
        // A flag of 1 means an image follows, matching the flag written in writeToParcel; with any
        // other value the field stays null.
        if (1 == source.readInt()) {
            taskImage = source.readParcelable(Image.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Areas are always written, with no presence flag, because the field is final and created
        // in both constructors.
        dest.writeParcelable(answersAreas, 0);

        if (taskImage != null) {
            dest.writeInt(1);
            dest.writeParcelable(taskImage, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public QuestionType getType() {
        return QuestionType.HotArea;
    }

    @Override
    public boolean isCorrect() {
        // Every area must report a correct answer, and the first failure ends the loop; an empty
        // collection yields true.
        for (AnswerArea answerArea : answersAreas) {
            if (!answerArea.isCorrectlyAnswered()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isIncompleted() {
        // A single selected area is enough to count as complete, even if it is not a correct one.
        for (AnswerArea answerArea : answersAreas) {
            if (answerArea.isSelected()) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void saveToDatabase(Context context, SessionQuestionRecord sessionQuestionRecord) {
        JsonObject answerJson = new JsonObject();

        JsonArray selectedAnswerAreasJson = new JsonArray();
        // Positions are stored instead of the areas themselves, so selecting areas 0 and 2 gives
        // {"selected":[0,2]}.
        for (int i = 0; i < answersAreas.size(); i++) {
            if (answersAreas.get(i).isSelected()) {
                selectedAnswerAreasJson.add(new JsonPrimitive(i));
            }
        }

        answerJson.add("selected", selectedAnswerAreasJson);

        sessionQuestionRecord.setAnswer(answerJson.toString());
        // The user-facing answer is a fixed localized label, not a description of which areas were
        // chosen.
        sessionQuestionRecord.setUserFriendlyAnswer(context.getString(R.string.question_hotArea));
    }

    @Override
    public void restoreFromDatabase(SessionQuestionRecord sessionQuestionRecord) {
        // The base check throws IllegalArgumentException for a null record or one whose type is
        // not HotArea, before any JSON is parsed.
        super.restoreFromDatabase(sessionQuestionRecord);

        JsonArray selectedAnswerAreasJson = new JsonParser().parse(sessionQuestionRecord.getAnswer()).
                getAsJsonObject().get("selected").getAsJsonArray();

        // This only turns selection on, so areas not listed keep their current state, and each
        // stored index must fall inside the already loaded area list.
        for (JsonElement jsonElement : selectedAnswerAreasJson) {
            answersAreas.get(jsonElement.getAsInt()).setSelected(true);
        }
    }

    @Override
    public void doPostProcessing(Context context) {
        // When the task image is empty, no picture is built and the explanation is left unchanged.
        if (!taskImage.isEmpty()) {
            Bitmap originalBitmap = taskImage.createBitmap();
            // Drawing goes onto a new ARGB_8888 bitmap of the same size, so the decoded original
            // is only read and can be recycled afterwards.
            Bitmap newBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(originalBitmap, 0, 0, new Paint(Paint.DITHER_FLAG));

            Paint correctAnswerAreaPaint = new Paint(Paint.DITHER_FLAG);
            correctAnswerAreaPaint.setColor(context.getResources().getColor(R.color.hotAreaQuestion_correctAnswerAreaBackground));

            // Only areas flagged as right answers are filled, using the color resource as a solid
            // background.
            for (AnswerArea answerArea : answersAreas) {
                if (answerArea.isRightAnswer()) {
                    canvas.drawRect(answerArea.getArea(), correctAnswerAreaPaint);
                }
            }

            // The original has already been copied onto the canvas, so its pixel memory can be
            // released here.
            originalBitmap.recycle();

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileSystemUtils.saveBitmapToStream(newBitmap, baos);
            // The bitmap is encoded to bytes, and AutoNamedImage supplies the name that the img
            // tag refers to.
            Image correctTaskImage = new AutoNamedImage(baos.toByteArray());

            try {
                baos.close();
            } catch (IOException e) {
                // Nothing to do.
            }

            // Recycling happens only after encoding, because saveBitmapToStream still reads the
            // bitmap's pixels.
            newBitmap.recycle();

            Content explanationContent = getExplanationContent();
            // The image markup is put before the existing HTML so the marked picture appears
            // first, and the image is then added to the content so its name can be resolved.
            explanationContent.setHtml(String.format(EXPLANATION_CORRECT_TASK_IMAGE_TEMPLATE,
                    correctTaskImage.getName()) + explanationContent.getHtml());
            explanationContent.getImages().add(correctTaskImage);
        }
    }

    public AnswersAreas getAnswersAreas() {
        return answersAreas;
    }

    public Image getTaskImage() {
        return taskImage;
    }

    protected void setTaskImage(Image taskImage) {
        this.taskImage = taskImage;
    }
}
