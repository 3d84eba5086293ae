/*
 * Builds the menu of exam modes for one exam and runs the chosen mode's handler on the activity.
 * Each entry pairs a string resource for the title with a Runnable that calls the matching
 * ExamModesActivity method. The list is built once in the constructor, so the optional entries
 * reflect the exam structure and the saved sessions at that time only.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.activity.ExamModesActivity;
import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.bradebex.vcemobileandroid.view.item.ExamModeItemView;
import com.bradebex.vcemobileandroid.view.item.ExamModeItemView_;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExamModesAdapter extends BaseAdapter {
    private final ExamModesActivity examModesActivity;

    @Nonnull
    private final DatabaseHelper databaseHelper;
    @Nonnull
    private final ExamRecord examRecord;
    @Nonnull
    private final List<Pair<Integer, Runnable>> modes;

    public ExamModesAdapter(@Nonnull ExamModesActivity examModesActivity, @Nonnull Exam exam, @Nonnull DatabaseHelper databaseHelper, @Nonnull ExamRecord examRecord) {
        this.examModesActivity = examModesActivity;
        this.databaseHelper = databaseHelper;
        this.examRecord = examRecord;

        // Called after databaseHelper and examRecord are set, because getModes reads them.
        this.modes = getModes(exam);
    }

    @Override
    public int getCount() {
        return modes.size();
    }

    @Override
    @Nonnull
    public Runnable getItem(int position) {
        // Returns the handler rather than the title, so a click listener can run getItem(position)
        // without knowing which mode sits at that position.
        return modes.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nonnull
    public View getView(final int position, @Nullable View convertView, @Nonnull final ViewGroup parent) {
        ExamModeItemView view;
        if (convertView == null) {
            view = ExamModeItemView_.build(examModesActivity);
        } else {
            view = (ExamModeItemView) convertView;
        }

        // Only the title is bound. The handler is reached through getItem.
        view.setExamModeTitle(modes.get(position).first);

        return view;
    }

    @Nonnull
    private List<Pair<Integer, Runnable>> getModes(Exam exam) {
        List<Pair<Integer, Runnable>> modes = new ArrayList<Pair<Integer, Runnable>>();

        modes.add(
                new Pair<Integer, Runnable>(
                        R.string.examModes_variantsMode, // text
                        new Runnable() { // callback
                            @Override
                            public void run() {
                                examModesActivity.variantsModeSelected();
                            }
                        }
                )
        );

        // The sections mode is offered only when the exam's structure has sections.
        if (exam.getStructure().hasSections()) {
            modes.add(
                    new Pair<Integer, Runnable>(
                            R.string.examModes_sectionsMode, // text
                            new Runnable() {
                                @Override
                                public void run() {
                                    examModesActivity.sectionsModeSelected();
                                }
                            }
                    )
            );
        }

        modes.add(
                new Pair<Integer, Runnable>(
                        R.string.examModes_rangeMode, // text
                        new Runnable() {
                            @Override
                            public void run() {
                                examModesActivity.questionsRangeModeSelected();
                            }
                        }
                )
        );

        modes.add(
                new Pair<Integer, Runnable>(
                        R.string.examModes_randomMode, // text
                        new Runnable() {
                            @Override
                            public void run() {
                                examModesActivity.randomQuestionsModeSelected();
                            }
                        }
                )
        );

        // The incorrectly answered mode needs at least one completed session of this exam to draw
        // its questions from.
        if (!databaseHelper.getSessionDao().getExamCompletedSessions(examRecord).isEmpty()) {
            modes.add(
                    new Pair<Integer, Runnable>(
                            R.string.examModes_incorrectlyAnsweredMode, // text
                            new Runnable() {
                                @Override
                                public void run() {
                                    examModesActivity.incorrectlyAnsweredModeSelected();
                                }
                            }
                    )
            );
        }

        return modes;
    }
}
