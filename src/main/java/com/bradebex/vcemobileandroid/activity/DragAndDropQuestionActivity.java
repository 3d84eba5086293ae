/*
 * Full-screen editor for the drag-and-drop question held in the static
 * VceMobileApplication.dragAndDropQuestion, which the caller must set before launching. onCreate
 * builds the answer view for the mode extra, binds it to a copy of that question, and disables it
 * in read-only mode. Done replaces the static field with the view's result and returns RESULT_OK,
 * so the caller reads the field back only on that result.
 */
package com.bradebex.vcemobileandroid.activity;

import android.os.Bundle;
import android.os.Parcel;

import com.actionbarsherlock.view.Menu;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.reader.question.Question;
import com.bradebex.vcemobileandroid.view.question.component.dragndrop.DragAndDropQuestionAnswerView;
import com.bradebex.vcemobileandroid.view.question.component.dragndrop.HotAreaQuestionAnswerView;
import com.bradebex.vcemobileandroid.view.question.component.dragndrop.PointAndShootQuestionAnswerView;
import com.bradebex.vcemobileandroid.view.question.component.dragndrop.SelectAndPlaceQuestionAnswerView;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;

/**
 * Answers a copy of the question in {@link VceMobileApplication#dragAndDropQuestion} on its task image and hands the
 * copy back there on Done; Up and Back leave the question as it was.
 */
@EActivity
@OptionsMenu(R.menu.drag_and_drop_question)
public class DragAndDropQuestionActivity extends BaseActivity {

    /**
     * Each mode selects the answer view built in onCreate and carries the title shown in the
     * action bar.
     */
    public enum Mode {
        SelectAndPlace(R.string.question_selectAndPlace),
        PointAndShoot(R.string.question_pointAndShoot),
        HotArea(R.string.question_hotArea);

        private final int titleResId;

        private Mode(int titleResId) {
            this.titleResId = titleResId;
        }
    }

    @Extra
    Mode mode;
    @Extra
    boolean readOnlyMode;

    private DragAndDropQuestionAnswerView answerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every mode other than the first two, HotArea included, falls to default; a null mode
        // extra makes the switch throw NullPointerException.
        switch (mode) {
            case SelectAndPlace:
                answerView = new SelectAndPlaceQuestionAnswerView(this);
                break;
            case PointAndShoot:
                answerView = new PointAndShootQuestionAnswerView(this);
                break;
            default:
                answerView = new HotAreaQuestionAnswerView(this);
                break;
        }
        // Writing the question into a Parcel and reading it back creates a separate object, so
        // edits in the view do not reach the shared question before applyAnswer;
        // setDataPosition(0) rewinds the parcel before reading, and recycle returns it to the
        // pool.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(VceMobileApplication.dragAndDropQuestion, 0);
        parcel.setDataPosition(0);
        answerView.bind(parcel.<Question>readParcelable(Question.class.getClassLoader()));
        parcel.recycle();
        // In read-only mode the answer is shown but cannot be changed; onPrepareOptionsMenu also
        // hides the editing items.
        answerView.setEnabled(!readOnlyMode);
        setContentView(answerView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(mode.titleResId);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In read-only mode Reset and Done are hidden, which leaves only Up.
        menu.findItem(R.id.resetAnswer).setVisible(!readOnlyMode);
        menu.findItem(R.id.applyAnswer).setVisible(!readOnlyMode);
        return super.onPrepareOptionsMenu(menu);
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @OptionsItem(R.id.resetAnswer)
    void resetAnswerItemClicked() {
        answerView.resetAnswer();
    }

    @OptionsItem(R.id.applyAnswer)
    void applyAnswerItemClicked() {
        // The view's result replaces the shared question, and RESULT_OK tells the caller to pick
        // it up.
        VceMobileApplication.dragAndDropQuestion = answerView.applyAnswer();
        setResult(RESULT_OK);
        finish();
    }
}
