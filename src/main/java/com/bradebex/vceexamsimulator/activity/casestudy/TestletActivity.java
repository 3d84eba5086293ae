/*
 * Shows one testlet of a case-study session as tabbed pages in a ViewPager. start places the
 * session id and the testlet id in the intent extras. initialize uses them to load the session,
 * its case study and the testlet title from the database. configureActionBar then shows that title
 * and the case study name, and initViews hands the session and the testlet id to
 * TestletPagerAdapter. Both of these read fields that only initialize sets.
 */
package com.bradebex.vceexamsimulator.activity.casestudy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.BaseActivity;

import unnamed.CaseStudy;
import unnamed.SavedState;
import unnamed.Testlet;
import unnamed.TestletPagerAdapter;

public class TestletActivity extends BaseActivity {

    private final TestletViews views = new TestletViews();

    /**
     * The id of the testlet within the session; it selects the title and is passed to the pager
     * adapter.
     */
    private long testletId;
    private String title;
    private Testlet testlet;
    private CaseStudy caseStudy;

    public static void start(Context context, Testlet testlet, long testletId) {
        // The Testlet's own id is sent as the session id, matching initialize, which looks the
        // object up in the sessions table.
        start(context, testlet.getId().longValue(), testletId);
    }

    public static void start(Context context, long sessionId, long testletId) {
        Intent intent = new Intent(context, TestletActivity.class);

        intent.putExtra("session_id", sessionId);
        intent.putExtra("testlet_id", testletId);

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
        return R.layout.activity_testlet;
    }

    @Override
    protected Object getViewHolder() {
        return views;
    }

    @Override
    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);
        actionBar.setSubtitle(caseStudy.getName());
    }

    @Override
    protected void initViews() {
        // The margin dimension is rounded to whole pixels, so for example 15.6 becomes 16.
        views.pager.setPageMargin(Math.round(getResources().getDimension(R.dimen.padding_normal)));
        views.pager.setPageMarginDrawable(R.drawable.view_pager_separator);

        // The tab strip is bound after the adapter is set, so it can build its tabs from the
        // adapter's pages.
        views.pager.setAdapter(new TestletPagerAdapter(this, getSupportFragmentManager(), testlet, testletId));
        views.tabs.setViewPager(views.pager);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initialize(SavedState<Bundle> savedState) {
        // Expects the extras that start() writes; both ids are read as longs under the same keys.
        Bundle extras = getIntent().getExtras();
        long sessionId = extras.getLong("session_id");
        testlet = getDatabase().sessions().findById(sessionId);
        testletId = extras.getLong("testlet_id");
        // The case study is found through the session's case-study id, so the session must be
        // loaded first.
        caseStudy = getDatabase().caseStudies().findById(testlet.getCaseStudyId());
        title = getDatabase().testletTitles().getTitle(testletId);
    }

}
