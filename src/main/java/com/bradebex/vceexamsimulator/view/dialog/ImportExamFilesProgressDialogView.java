/*
 * Dialog content showing two progress bars, each with text. One tracks the amount done within the
 * current file and the other tracks files done out of the total. updateProgress refreshes both
 * from four counts on each call.
 */
package com.bradebex.vceexamsimulator.view.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bradebex.vceexamsimulator.R;

import unnamed.ViewInjector;

public class ImportExamFilesProgressDialogView extends RelativeLayout {

    private final ImportExamFilesProgressViews views = new ImportExamFilesProgressViews();

    public ImportExamFilesProgressDialogView(Context context) {
        super(context);
        initView();
    }

    public ImportExamFilesProgressDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImportExamFilesProgressDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void updateProgress(int currentFile, int maxFiles, int currentFileSize, int currentFileMaxSize) {
        // Both counts are formatted into the string resource in the order done, then total.
        this.views.currentFileProgressText.setText(getContext().getString(R.string.dialog_importExamFilesProgress_currentFileProgress, currentFileSize, currentFileMaxSize));
        // Max is set before progress because a ProgressBar clamps progress to its current max.
        // Moving from a 10-unit file to a 500-unit one at 300 would otherwise show 10.
        this.views.currentFileProgressBar.setMax(currentFileMaxSize);
        this.views.currentFileProgressBar.setProgress(currentFileSize);

        this.views.filesProgressText.setText(getContext().getString(R.string.dialog_importExamFilesProgress_filesProgress, currentFile, maxFiles));
        this.views.filesProgressBar.setMax(maxFiles);
        this.views.filesProgressBar.setProgress(currentFile);
    }

    public static ImportExamFilesProgressDialogView create(Context context) {
        return new ImportExamFilesProgressDialogView(context);
    }

    private void initView() {
        inflate(getContext(), R.layout.dialog_import_exam_files_progress, this);
        ViewInjector.inject(this, views);
    }
}
