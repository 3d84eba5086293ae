/*
 * Asks whether to resume a suspended exam session. On "yes", it rebuilds the session's question
 * order and correctness flags from the database and opens QuestionActivity with them. The exam,
 * session and exam records arrive as fragment arguments. The database helper is acquired from the
 * application's holder and released before the activity starts.
 */
package com.bradebex.vcemobileandroid.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.QuestionActivity_;
import com.bradebex.vcemobileandroid.app.VceMobileApplication;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.database.table.SessionRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.reader.QuestionsOffsets;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;

@EFragment
public class ContinueSuspendedSessionConfirmationDialog extends DialogFragment {

    /**
     * These fields are filled from the fragment's arguments, so they must be supplied when the
     * dialog is built.
     */
    @FragmentArg
    Exam exam;
    @FragmentArg
    SessionRecord sessionRecord;
    @FragmentArg
    ExamRecord examRecord;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setCancelable(true);

        return new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setMessage(R.string.confirmationText_continueExamPassage)
                .setPositiveButton(R.string.msgBoxButton_yes, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every acquire on the shared holder is paired with the release below. The
                        // queries run synchronously on the UI thread inside the click.
                        DatabaseHelper databaseHelper = ((VceMobileApplication) getActivity().getApplication())
                                .getDatabaseHelperInstanceHolder()
                                .acquire(getActivity());
                        // Loads the stored question offsets for this session, together with their
                        // section ids, in the order the activity will present them.
                        QuestionsOffsets questionsOffsets = databaseHelper.getSessionQuestionOffsetDao()
                                .getQuestionsOffsetsWithSectionsIds(sessionRecord);
                        // Each stored correct offset sets its flag on the in-memory sessionRecord,
                        // so the resumed activity sees earlier answers as correct. Offsets not
                        // returned keep whatever flag they already had.
                        for (int correctQuestionOffset : databaseHelper.getSessionQuestionDao().getCorrectQuestionsOffsets(sessionRecord)) {
                            sessionRecord.setQuestionCorrectnessFlag(correctQuestionOffset, true);
                        }
                        ((VceMobileApplication) getActivity().getApplication())
                                .getDatabaseHelperInstanceHolder()
                                .release();

                        // Everything passed here was loaded before the release, so the activity
                        // needs no open helper to receive it. Learning mode is taken from the
                        // saved session, not chosen anew.
                        QuestionActivity_
                                .intent(getActivity())
                                .exam(exam)
                                .examRecord(examRecord)
                                .questionsOffsets(questionsOffsets)
                                .learningModeEnabled(sessionRecord.isLearningModeEnabled())
                                .sessionRecord(sessionRecord)
                                .start();
                    }
                })
                .setNegativeButton(R.string.msgBoxButton_cancel, null)
                .create();
    }

}
