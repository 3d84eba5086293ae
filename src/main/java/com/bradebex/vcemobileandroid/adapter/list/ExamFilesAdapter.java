/*
 * Supplies a ListView with one row per entry of an ExamFileCollection, in the collection's order.
 * Each row is an ExamFileItemView that is reused when the list offers one. The row is handed the
 * list, its position, the database helper and the file, and does its own binding from these.
 */
package com.bradebex.vcemobileandroid.adapter.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bradebex.vcemobileandroid.database.DatabaseHelper;
import com.bradebex.vcemobileandroid.exam.ExamFile;
import com.bradebex.vcemobileandroid.exam.ExamFileCollection;
import com.bradebex.vcemobileandroid.view.item.ExamFileItemView;
import com.bradebex.vcemobileandroid.view.item.ExamFileItemView_;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ExamFilesAdapter extends BaseAdapter {

    @Nonnull
    private final Context context;
    @Nonnull
    private final DatabaseHelper databaseHelper;
    @Nonnull
    private final ExamFileCollection examFiles;

    public ExamFilesAdapter(@Nonnull Context context, @Nonnull DatabaseHelper databaseHelper, @Nonnull ExamFileCollection examFiles) {
        this.context = context;
        this.databaseHelper = databaseHelper;
        this.examFiles = examFiles;
    }

    @Override
    public int getCount() {
        return examFiles.size();
    }

    @Override
    @Nonnull
    public ExamFile getItem(int position) {
        return examFiles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @Nonnull
    public View getView(final int position, @Nullable View convertView, @Nonnull ViewGroup parent) {
        ExamFileItemView view;
        if (convertView == null) {
            view = ExamFileItemView_.build(context);
        } else {
            view = (ExamFileItemView) convertView;
        }

        // A recycled view still holds the previous file's data, so the row is rebound with the
        // file at this position. The cast assumes the adapter is attached to a ListView.
        view.bind((ListView) parent, position, databaseHelper, getItem(position));

        return view;
    }
}
