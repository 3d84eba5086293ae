/*
 * Lists target folders for a batch of exam files passed in as an extra and moves every file into
 * the one the user taps. The adapter is built from the same examFiles list. The first element of
 * each adapter item is the target ExamFile, and moveExamFiles renames each file into that target's
 * directory. The screen closes after the move attempt whether or not every file moved.
 */
package com.bradebex.vcemobileandroid.activity;

import android.widget.ListView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.MoveExamFilesAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.OptionsItem;

import java.io.File;
import java.util.ArrayList;

@EActivity(R.layout.activity_move_exam_files)
public class MoveExamFilesActivity extends BaseActivity {
    static final class ViewHolder {
        @InjectView(R.id.examCategories)
        ListView examCategories;
    }

    private final ViewHolder viewHolder = new ViewHolder();

    @Extra
    ArrayList<ExamFile> examFiles;

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.moveExamCategory_title);
        viewHolder.examCategories.setAdapter(new MoveExamFilesAdapter(this, examFiles));
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    @ItemClick(R.id.examCategories)
    void examCategoriesItemClicked(int position) {
        // The adapter item is a pair; only its first part, the target, is used.
        moveExamFiles(((MoveExamFilesAdapter) viewHolder.examCategories.getAdapter()).
            getItem(position).first);
        finish();
    }

    /**
     * Failures do not stop the loop: each one shows its own toast and the next file is still
     * tried.
     */
    private void moveExamFiles(ExamFile targetExamFile) {
        for (ExamFile examFile : examFiles) {
            // The file keeps its name. For example, a file named n moved into folder X becomes
            // X/n.
            File movedFile = new File(targetExamFile.getFile(), examFile.getName());
            // a file of the same name in the target folder is kept: renaming onto it would replace it
            if (!movedFile.equals(examFile.getFile()) && (movedFile.exists() || !examFile.getFile().renameTo(movedFile))) {
                Toast.makeText(this, getString(R.string.notification_examFileNotMoved, examFile.getName()), Toast.LENGTH_LONG).show();
            }
        }
    }
}
