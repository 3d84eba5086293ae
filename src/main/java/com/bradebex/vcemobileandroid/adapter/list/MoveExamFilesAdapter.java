/*
 * Shows the folders that the given exam files can be moved into, as an indented tree under the
 * exam files root. The tree is gathered once, depth first, when the adapter is constructed. Any
 * folder that is one of the files being moved is left out along with everything beneath it. Each
 * row pairs a folder with its depth for indentation.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFileCollection;
import com.bradebex.vcemobileandroid.exam.ExamFilesManager;
import com.bradebex.vcemobileandroid.view.item.MoveExamFilesItemView;
import com.bradebex.vcemobileandroid.view.item.MoveExamFilesItemView_;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MoveExamFilesAdapter extends BaseAdapter {
    /**
     * Shown instead of the root's own name on the first row.
     */
    private static final String ROOT_DIRECTORY_DISPLAY_NAME = "/";

    @Nonnull
    private final List<Pair<ExamFile, Integer /*indent level*/>> targetDirectories = new ArrayList<Pair<ExamFile, Integer>>();
    @Nonnull
    private final Context context;
    @Nonnull
    private final List<ExamFile> examFiles;

    public MoveExamFilesAdapter(@Nonnull Context context, @Nonnull List<ExamFile> examFiles) {
        this.context = context;
        this.examFiles = examFiles;

        // Runs after context and examFiles are set, since both are read while filling.
        fillTargetDirectoriesCollection();
    }

    @Override
    public int getCount() {
        return targetDirectories.size();
    }

    @Override
    @Nonnull
    public Pair<ExamFile, Integer> getItem(int position) {
        return targetDirectories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nonnull
    public View getView(final int position, @Nullable View convertView, @Nonnull ViewGroup parent) {
        MoveExamFilesItemView view;
        if (convertView != null) {
            view = (MoveExamFilesItemView) convertView;
        } else {
            view = MoveExamFilesItemView_.build(context);
        }

        Pair<ExamFile, Integer> item = getItem(position);
        // Position 0 is always the root because it is added before any subfolder.
        view.bind(position == 0 ? ROOT_DIRECTORY_DISPLAY_NAME : item.first.getName(), item.second);

        return view;
    }

    private void fillTargetDirectoriesCollection() {
        ExamFile examFilesRoot = ExamFilesManager.getExamFilesRoot(context);
        // The root is always a target, even when no subfolders remain.
        targetDirectories.add(new Pair<ExamFile, Integer>(examFilesRoot, 0));
        fillTargetDirectoriesCollection(examFilesRoot, 1);
    }

    private void fillTargetDirectoriesCollection(@Nonnull ExamFile parentDirectory, int indentLevel) {
        ExamFileCollection childDirectories = parentDirectory.getChildren(ExamFile.Filter.Directories);
        for (ExamFile childDirectory : childDirectories) {
            boolean shouldProcessDirectory = true;
            // A folder being moved cannot be its own destination. Skipping its recursion also
            // drops its subfolders, so nothing can be moved into itself. With root holding A
            // (which contains B) and C, moving A yields root at depth 0 and C at depth 1.
            for (ExamFile examFile : examFiles) {
                if (childDirectory.equals(examFile)) {
                    shouldProcessDirectory = false;
                    break;
                }
            }
            if (shouldProcessDirectory) {
                targetDirectories.add(new Pair<ExamFile, Integer>(childDirectory, indentLevel));
                fillTargetDirectoriesCollection(childDirectory, indentLevel + 1);
            }
        }
    }
}
