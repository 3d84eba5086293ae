/*
 * Browses exam files as a folder tree, one directory at a time, starting from the root given by
 * ExamFilesManager. The current directory survives restarts through instance state, and every
 * navigation rebuilds the list adapter from that directory's children. Tapping a folder opens it;
 * tapping a file shows a progress dialog and loads the exam through a loader, whose completion
 * opens the exam-modes screen or shows a toast. A long press starts an action mode with
 * multiple-choice selection, whose menu deletes, moves or renames the checked entries. Back and Up
 * climb to the parent folder until the root is reached.
 */
package com.bradebex.vcemobileandroid.activity;

import android.os.Bundle;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.list.ExamFilesAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.database.table.ExamRecord;
import com.bradebex.vcemobileandroid.dialog.ComposeFeedbackDialog_;
import com.bradebex.vcemobileandroid.dialog.CreateExamCategoryDialog_;
import com.bradebex.vcemobileandroid.dialog.DeleteExamFilesConfirmationDialog_;
import com.bradebex.vcemobileandroid.dialog.RenameExamCategoryDialog_;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog;
import com.bradebex.vcemobileandroid.dialog.WaitWhileLoadingDialog_;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFilesManager;
import com.bradebex.vcemobileandroid.loader.callback.LoadExamCompletedListener;
import com.bradebex.vcemobileandroid.loader.callback.LoadExamTaskLoaderCallbacks;
import com.bradebex.vcemobileandroid.reader.Exam;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.InstanceState;
import com.googlecode.androidannotations.annotations.ItemClick;
import com.googlecode.androidannotations.annotations.ItemLongClick;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.googlecode.androidannotations.annotations.OptionsMenu;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the library of exam files, one folder (category) at a time.
 */
@EActivity(R.layout.activity_exam_files)
@OptionsMenu(R.menu.exam_files)
public class ExamFilesActivity extends BaseActivity implements ActionMode.Callback, LoadExamCompletedListener {

    /**
     * Loader id for opening an exam; each open restarts this loader, which replaces any earlier
     * load under the same id.
     */
    private static final int LOAD_EXAM_LOADER_ID = 1;

    @ViewById(R.id.examFiles)
    ListView examFilesListView;
    @ViewById(R.id.noExamFilesText)
    TextView noExamFilesText;

    /**
     * Restored from saved state, so afterViews falls back to the root only when nothing was saved.
     */
    @InstanceState
    ExamFile currentExamFilesDir;

    /**
     * Set in afterViews; it is compared with equals to decide whether Back and Up climb a folder
     * or leave the activity.
     */
    private ExamFile examFilesRoot;
    /** Displayed action mode */
    private ActionMode actionMode;

    /**
     * Needs currentExamFilesDir and examFilesRoot to be set already, which afterViews does during
     * creation, before the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // exam files may have been moved or downloaded by another screen
        updateExamFilesList();
    }

    @Override
    public void onBackPressed() {
        // At the root, Back leaves the activity as usual; anywhere deeper it moves one folder up,
        // so root/A/B goes to root/A.
        if (currentExamFilesDir.equals(examFilesRoot)) {
            super.onBackPressed();
        } else {
            openExamFilesDir(currentExamFilesDir.getParent());
        }
    }

    @AfterViews
    void afterViews() {
        // The root is recomputed on every creation, while currentExamFilesDir may already hold a
        // restored folder.
        examFilesRoot = ExamFilesManager.getExamFilesRoot(this);
        if (currentExamFilesDir == null) {
            currentExamFilesDir = examFilesRoot;
        }
        // The no-files text takes the list's place whenever the adapter is empty.
        examFilesListView.setEmptyView(noExamFilesText);
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        onBackPressed();
    }

    @OptionsItem(R.id.createCategory)
    void createCategoryItemClicked() {
        // The dialog is given the current folder, so a new category is created inside it.
        CreateExamCategoryDialog_.builder().currentExamFilesDir(currentExamFilesDir).build().show(getSupportFragmentManager(), null);
    }

    @OptionsItem(R.id.privateExam)
    void privateExamItemClicked() {
        // The current folder is passed along, so the private exam screen works relative to it.
        PrivateExamKeyActivity_.intent(this).currentExamFilesDir(currentExamFilesDir).start();
    }

    @OptionsItem(R.id.preferences)
    void preferencesItemClicked() {
        PreferencesActivity_.intent(this).start();
    }

    @OptionsItem(R.id.feedback)
    void feedbackItemClicked() {
        ComposeFeedbackDialog_.builder().build().show(getSupportFragmentManager(), null);
    }

    @ItemClick(R.id.examFiles)
    void examFilesItemClicked(ExamFile examFile) {
        // While selecting, a tap only toggles the row's check (the list is in multiple-choice
        // mode), and invalidate re-runs onPrepareActionMode so the menu matches the new selection.
        if (actionMode != null) {
            actionMode.invalidate();
        } else if (examFile.isDirectory()) {
            openExamFilesDir(examFile);
        } else {
            openExam(examFile);
        }
    }

    @ItemLongClick(R.id.examFiles)
    void examFilesItemLongClicked(int position) {
        // Order matters: multiple choice is switched on and actionMode is assigned first, so the
        // simulated click checks the long-pressed row, and examFilesItemClicked then sees the
        // action mode and only invalidates it.
        if (actionMode == null) {
            enableExamFilesSelectingMode(true);
            actionMode = startActionMode(this);
            examFilesListView.performItemClick(null, position, 0);
        }
    }

    /**
     * Refreshes the title, the Up arrow and the list for currentExamFilesDir; at the root the
     * title is the app name and Up is hidden.
     */
    public void updateExamFilesList() {
        boolean isRoot = currentExamFilesDir.equals(examFilesRoot);
        getSupportActionBar().setDisplayHomeAsUpEnabled(!isRoot);
        getSupportActionBar().setTitle(isRoot ? getString(R.string.appName) : currentExamFilesDir.getDisplayName());

        // Any open action mode is finished first, because its checked positions refer to the old
        // list.
        if (actionMode != null) {
            actionMode.finish();
        }
        // A new adapter rereads the folder's children each time, and clearChoices drops checks
        // left over from the previous list.
        examFilesListView.setAdapter(new ExamFilesAdapter(this, getDatabaseHelper(), currentExamFilesDir.getChildren()));
        examFilesListView.clearChoices();
    }

    @Override
    public void loadExamCompleted(Pair<Exam, ExamRecord> examData) {
        // A null pair means the exam could not be opened; otherwise first is the Exam and second
        // its ExamRecord.
        if (examData == null) {
            Toast.makeText(this, R.string.notification_examCannotBeOpened, Toast.LENGTH_LONG).show();
        } else {
            ExamModesActivity_.intent(this).originalExam(examData.first).examRecord(examData.second).start();
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.exam_files_context_menu, menu);
        // The action mode reuses the current title, which is either the app name or the folder
        // name.
        actionMode.setTitle(getSupportActionBar().getTitle());
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Delete and move need at least one checked entry; rename shows only when exactly one
        // entry is checked and it is a folder, so checking two folders hides it.
        List<ExamFile> checkedExamFiles = getCheckedExamFiles();
        menu.findItem(R.id.delete).setEnabled(!checkedExamFiles.isEmpty());
        menu.findItem(R.id.move).setEnabled(!checkedExamFiles.isEmpty());
        menu.findItem(R.id.renameCategory).setVisible(checkedExamFiles.size() == 1 && checkedExamFiles.get(0).isDirectory());
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Each action hands the checked entries to a dialog or an activity; the action mode itself
        // stays open here.
        List<ExamFile> checkedExamFiles = getCheckedExamFiles();
        switch (menuItem.getItemId()) {
            case R.id.delete:
                DeleteExamFilesConfirmationDialog_.builder()
                        .examFiles(checkedExamFiles.toArray(new ExamFile[checkedExamFiles.size()]))
                        .build().show(getSupportFragmentManager(), null);
                return true;
            case R.id.move:
                // The list is copied into an ArrayList for the intent extra.
                MoveExamFilesActivity_.intent(this).examFiles(new ArrayList<ExamFile>(checkedExamFiles)).start();
                return true;
            case R.id.renameCategory:
                // get(0) is the one checked folder, because this item is visible only when exactly
                // one folder is checked.
                RenameExamCategoryDialog_.builder().examCategory(checkedExamFiles.get(0)).build().show(getSupportFragmentManager(), null);
                return true;
            default:
                // Returning false leaves unknown items to other handlers.
                return false;
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        // Clearing the field lets the next long press start a new action mode.
        this.actionMode = null;
        enableExamFilesSelectingMode(false);
    }

    private void openExamFilesDir(ExamFile examFilesDir) {
        // Navigation changes only this field; the refresh then updates the title and list and
        // finishes any open action mode.
        currentExamFilesDir = examFilesDir;
        updateExamFilesList();
    }

    private void openExam(ExamFile examFile) {
        WaitWhileLoadingDialog_.builder().build().show(getSupportFragmentManager(), WaitWhileLoadingDialog.TAG);
        Bundle args = new Bundle();
        args.putParcelable(LoadExamTaskLoaderCallbacks.EXTRA_EXAM_FILE, examFile);
        // restartLoader discards any earlier load under this id, so opening another exam replaces
        // the first; this activity receives the result through loadExamCompleted.
        getSupportLoaderManager().restartLoader(LOAD_EXAM_LOADER_ID, args, new LoadExamTaskLoaderCallbacks(this, this));
    }

    private void enableExamFilesSelectingMode(boolean enable) {
        // notifyDataSetChanged redraws the rows for the new choice mode; checks are cleared when
        // leaving, so no selection carries over into the next action mode.
        examFilesListView.setChoiceMode(enable ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        ((BaseAdapter) examFilesListView.getAdapter()).notifyDataSetChanged();
        if (!enable) {
            examFilesListView.clearChoices();
        }
    }

    private List<ExamFile> getCheckedExamFiles() {
        List<ExamFile> result = new ArrayList<ExamFile>();
        // Walks adapter positions from 0 to count-1 and keeps those marked true; if positions 0
        // and 2 of 3 are checked, the result is the first and third file in list order.
        SparseBooleanArray checkedItems = examFilesListView.getCheckedItemPositions();
        ExamFilesAdapter adapter = (ExamFilesAdapter) examFilesListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (checkedItems.get(i)) {
                result.add(adapter.getItem(i));
            }
        }
        return result;
    }
}
