/*
 * Pages through a question's exhibits, one per page, and keeps the action bar subtitle showing the
 * question number, the exhibit position and its title. afterViews binds the views and sets up the
 * pager. Only when there is more than one exhibit does it show the line indicator and register
 * this activity for page changes. Each page selection rebuilds the subtitle from the pager's
 * current item, and setShouldBlockSwipeEvents turns swiping between pages off or on.
 */
package com.bradebex.vcemobileandroid.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.InjectView;
import butterknife.Views;

import com.bradebex.vceexamsimulator.R;
import com.bradebex.vcemobileandroid.adapter.pager.ExhibitsAdapter;
import com.bradebex.vcemobileandroid.app.BaseActivity;
import com.bradebex.vcemobileandroid.reader.exhibit.Exhibits;
import com.valrivio.view.BlockableViewPager;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.googlecode.androidannotations.annotations.OptionsItem;
import com.viewpagerindicator.LinePageIndicator;

@EActivity(R.layout.activity_exhibits)
public class ExhibitsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    static final class ViewHolder {
        @InjectView(R.id.exhibits)
        BlockableViewPager exhibits;
        @InjectView(R.id.indicators)
        LinePageIndicator indicators;
    }

    @Extra
    String examDisplayName;
    @Extra
    int currentQuestionIndex;
    @Extra
    int questionCount;
    @Extra
    Exhibits exhibits;

    private final ViewHolder viewHolder = new ViewHolder();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Reached only through the indicator, which is connected only when there are two or more
        // exhibits.
        updateActionBarSubtitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    public void setShouldBlockSwipeEvents(boolean shouldBlockSwipeEvents) {
        // Must not be called before afterViews has bound the holder, because the pager field is
        // null until then.
        viewHolder.exhibits.setBlockSwipeEvents(shouldBlockSwipeEvents);
    }

    @AfterViews
    void afterViews() {
        Views.inject(viewHolder, this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(examDisplayName);

        // The int cast truncates the dimension to whole pixels; for example, 12.7 becomes 12.
        viewHolder.exhibits.setPageMargin((int) getResources().getDimension(R.dimen.mediumPaddingValue));
        viewHolder.exhibits.setPageMarginDrawable(getResources().getDrawable(R.drawable.view_pager_separator));
        viewHolder.exhibits.setAdapter(new ExhibitsAdapter(getSupportFragmentManager(), exhibits));

        // With a single exhibit the indicator keeps the layout's visibility and is never connected
        // to the pager.
        if (exhibits.size() > 1) {
            viewHolder.indicators.setVisibility(View.VISIBLE);
            viewHolder.indicators.setViewPager(viewHolder.exhibits);
            viewHolder.indicators.setOnPageChangeListener(this);
        }

        // Set here for the opening page, since with one exhibit no page listener is registered at
        // all.
        updateActionBarSubtitle();
    }

    @OptionsItem(android.R.id.home)
    void homeItemClicked() {
        finish();
    }

    private void updateActionBarSubtitle() {
        int exhibitCount = exhibits.size();
        int currentExhibitIndex = viewHolder.exhibits.getCurrentItem();
        // Needs at least one exhibit, because the current item's exhibit is looked up by index.
        String currentExhibitTitle = exhibits.get(currentExhibitIndex).getTitle();
        String actionBarSubTitle;

        // Indices are shown one-based: question index 4 of 20 with exhibit 0 of 3 gives 5, 20, 1
        // and 3, and the single-exhibit form leaves out the exhibit position.
        if (exhibitCount == 1) {
            actionBarSubTitle = getString(R.string.exhibits_subtitle_singleExhibit,
                    currentQuestionIndex + 1,
                    questionCount,
                    currentExhibitTitle);
        } else {
            actionBarSubTitle = getString(R.string.exhibits_subtitle_multipleExhibits,
                    currentQuestionIndex + 1,
                    questionCount,
                    currentExhibitIndex + 1,
                    exhibitCount,
                    currentExhibitTitle);
        }

        getSupportActionBar().setSubtitle(actionBarSubTitle);
    }
}
