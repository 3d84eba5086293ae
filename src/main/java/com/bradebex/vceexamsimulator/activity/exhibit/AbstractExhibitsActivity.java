/*
 * Base screen that shows a list of exhibits in a swipeable pager, one exhibit per page, with a
 * page indicator and an up button that closes the screen. Subclasses supply the data. loadData
 * runs from initialize and must fill whatever getExhibitList, getExhibitTitle and
 * getExhibitSubtitle read, because setupViews builds the pager adapter from getExhibitList.
 * Selecting a page invalidates the options menu, which makes onPrepareOptionsMenu ask the subclass
 * for a fresh subtitle, usually based on getCurrentPosition. setSwipeBlocked lets callers freeze
 * paging.
 */
package com.bradebex.vceexamsimulator.activity.exhibit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vceexamsimulator.activity.BaseActivity;

import unnamed.ExhibitList;
import unnamed.ExhibitPagerAdapter;
import unnamed.Maybe;

public abstract class AbstractExhibitsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Returned by getViewHolder; setupViews, setupListeners and the position and swipe helpers all
     * dereference its viewPager and pageIndicator fields.
     */
    private final ExhibitsViews viewHolder = new ExhibitsViews();

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String exhibitSubtitle = getExhibitSubtitle();
        // A null subtitle leaves the current action bar subtitle as it is rather than clearing it.
        if (exhibitSubtitle != null) {
            getActionBarCompat().setSubtitle(exhibitSubtitle);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exhibits;
    }

    @Override
    protected Object getViewHolder() {
        return viewHolder;
    }

    @Override
    protected void setupActionBar(android.support.v7.app.ActionBar actionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getExhibitTitle());
    }

    @Override
    protected void setupViews() {
        viewHolder.viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.padding_normal));
        viewHolder.viewPager.setPageMarginDrawable(getResources().getDrawable(R.drawable.view_pager_separator));
        viewHolder.viewPager.setAdapter(new ExhibitPagerAdapter(getSupportFragmentManager(), getExhibitList()));

        viewHolder.pageIndicator.setViewPager(viewHolder.viewPager);
        // The indicator only shows when there is something to page through: a list of size 1 gives
        // GONE, and size 3 gives VISIBLE.
        viewHolder.pageIndicator.setVisibility(getExhibitList().size() > 1 ? View.VISIBLE : View.GONE);

        // Forces onPrepareOptionsMenu to run again, so the subtitle reflects the first page once
        // the adapter is in place.
        supportInvalidateOptionsMenu();
    }

    @Override
    protected void setupListeners() {
        // The listener is registered on the indicator rather than on the pager; page changes reach
        // onPageSelected through it.
        viewHolder.pageIndicator.setOnPageChangeListener(this);
    }

    @Override
    protected void initialize(Maybe<Bundle> savedInstanceState) {
        loadData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change rebuilds the menu so the subtitle follows the newly selected exhibit.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void setSwipeBlocked(boolean swipeBlocked) {
        viewHolder.viewPager.setBlockSwipeEvents(swipeBlocked);
    }

    protected int getCurrentPosition() {
        return viewHolder.viewPager.getCurrentItem();
    }

    protected abstract void loadData();

    protected abstract String getExhibitTitle();

    protected abstract String getExhibitSubtitle();

    protected abstract ExhibitList getExhibitList();
}
