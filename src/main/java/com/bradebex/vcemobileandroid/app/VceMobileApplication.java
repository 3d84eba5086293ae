package com.bradebex.vcemobileandroid.app;

import android.app.Application;

import com.bradebex.vcemobileandroid.database.DatabaseHelperInstanceHolder;
import com.bradebex.vcemobileandroid.reader.question.Question;

public class VceMobileApplication extends Application {

    /** Question handed between a question page and the drag-and-drop screen that answers it. */
    public static Question dragAndDropQuestion;

    private final DatabaseHelperInstanceHolder databaseHelperInstanceHolder = new DatabaseHelperInstanceHolder();

    public DatabaseHelperInstanceHolder getDatabaseHelperInstanceHolder() {
        return databaseHelperInstanceHolder;
    }
}
