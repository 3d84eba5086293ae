/*
 * Shows the exhibits of a testlet, found in the database by the "testlet_id" extra. No subtitle is
 * supplied, so the base class leaves the action bar subtitle unchanged.
 */
package com.bradebex.vceexamsimulator.activity.exhibit;

import android.content.Context;
import android.content.Intent;

import unnamed.ExhibitList;

public class TestletExhibitsActivity extends AbstractExhibitsActivity {

    private ExhibitList exhibits;

    public static void startWithTestletId(Context context, long testletId) {
        Intent intent = new Intent(context, TestletExhibitsActivity.class);
        intent.putExtra("testlet_id", testletId);
        context.startActivity(intent);
    }

    @Override
    protected void loadData() {
        long testletId = getIntent().getExtras().getLong("testlet_id");
        exhibits = getDatabase().testlets().findById(testletId).getContent().getExhibits();
    }

    @Override
    protected String getExhibitTitle() {
        // Uses the exhibit at the pager's current position, which is index 0 before any swipe.
        return exhibits.get(getCurrentPosition()).getTitle();
    }

    @Override
    protected String getExhibitSubtitle() {
        return null;
    }

    @Override
    protected ExhibitList getExhibitList() {
        return exhibits;
    }
}
