/*
 * Shows the stored content of one chapter of a testlet, with the chapter title in the action bar.
 * start passes the session id, the title and the content as intent extras, and initialize reads
 * them back and loads the session from the database. When an image inside the content is clicked,
 * its file name and the loaded session are passed to ImageActivity.
 */
package com.bradebex.vceexamsimulator.activity.casestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.BaseActivity;
import com.bradebex.vceexamsimulator.activity.ImageActivity;

import unnamed.SavedState;
import unnamed.Testlet;

public class TestletChapterContentActivity extends BaseActivity {

    private final ChapterContentViews views = new ChapterContentViews();

    private String chapterTitle;
    private String chapterContent;
    /**
     * Loaded from the sessions table; it is needed only when an image is opened.
     */
    private Testlet session;

    public static void start(Context context, Testlet testlet, String chapterTitle, String chapterContent) {
        // The Testlet's id serves as the session id, which initialize uses to look the session up.
        start(context, testlet.getId().longValue(), chapterTitle, chapterContent);
    }

    public static void start(Context context, long sessionId, String chapterTitle, String chapterContent) {
        Intent intent = new Intent(context, TestletChapterContentActivity.class);

        intent.putExtra("session_id", sessionId);
        intent.putExtra("chapter_title", chapterTitle);
        // The whole chapter content travels inside the intent instead of being loaded by id.
        intent.putExtra("chapter_content", chapterContent);

        context.startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_testlet_chapter_content;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(chapterTitle);
    }

    @Override
    protected void initViews() {
        // Hands the raw stored content to the content view, which renders it and reports image
        // clicks.
        views.content.setStoredContent(chapterContent);
    }

    private void openImage(String fileName) {
        // Passes false as the last argument to ImageActivity.start along with the session and the
        // image's file name.
        ImageActivity.start(this, session, fileName, false);
    }

    @Override
    protected void bindListeners() {
        // Each image click in the content calls openImage with that image's file name.
        views.content.setImageClickListener(this::openImage);
    }

    @Override
    protected void initialize(SavedState<Bundle> savedState) {
        Bundle extras = getIntent().getExtras();
        long sessionId = extras.getLong("session_id");
        session = getDatabase().sessions().findById(sessionId);
        chapterTitle = extras.getString("chapter_title");
        chapterContent = extras.getString("chapter_content");
    }

}
