/*
 * Keeps a TabHost row of tabs in step with a ViewPager. setViewPager builds one tab per adapter
 * page, selecting a tab moves the pager, and selecting a page selects its tab. This view registers
 * itself as the pager's page-change listener and forwards every event to the listener given to
 * setOnPageChangeListener. Tab tags are mapped back to page indices through tabIndices, which is
 * filled as tabs are created. Inflation, injection into tabsHolder and TabHost setup happen once
 * in init, and setViewPager must be called after the pager's adapter is set.
 */
package com.valrivio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.bradebex.vceexamsimulator.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewInjector;

public class ViewPagerTabs extends FrameLayout implements ViewPager.OnPageChangeListener, TabHost.OnTabChangeListener {

	private final TabsHolder tabsHolder = new TabsHolder();
	/**
	 * Maps tags to positions, such as "viewpagertabs-tab-2" to 2.
	 */
	private final Map<String, Integer> tabIndices = new HashMap<String, Integer>();

	private boolean inflated;

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	/**
	 * Layout used for custom tab indicators. A value of 0 means the plain title indicator is used.
	 */
	private int tabViewLayoutId;

	public ViewPagerTabs(Context context) {
		super(context);
		init(null);
	}

	public ViewPagerTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@Override
	public void onTabChanged(String tag) {
		// Tags that are not in tabIndices are ignored and do not move the pager.
		if (tabIndices.containsKey(tag)) {
			viewPager.setCurrentItem(tabIndices.get(tag));
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the tab row to the page before passing the event on.
		tabsHolder.tabHost.setCurrentTab(position);
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	public void setViewPager(ViewPager viewPager) {
		if (viewPager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager's adapter must be set before.");
		}
		this.viewPager = viewPager;
		// ViewPager.setOnPageChangeListener keeps a single listener, so a listener set on the
		// pager directly would replace this view. Other code should receive page events through
		// this view's setOnPageChangeListener.
		this.viewPager.setOnPageChangeListener(this);

		populateTabs();

		// Selects the tab for the pager's current page once all tabs exist.
		tabsHolder.tabHost.setCurrentTab(viewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	private void init(AttributeSet attrs) {
		if (!inflated) {
			inflated = true;

			inflate(getContext(), R.layout.vc_view_view_pager_tabs, this);

			// The holder's tabHost and tabWidget are used straight after this, so injection must
			// fill them. TabHost.setup() has to run before any tab is added.
			ViewInjector.inject(this, tabsHolder);
			tabsHolder.tabHost.setup();
			tabsHolder.tabHost.setOnTabChangedListener(this);

			if (attrs != null) {
				TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ViewStyleable.ViewPagerTabs);

				// Indices are positions in ViewStyleable.ViewPagerTabs. Index 2 is read as the
				// indicator layout, 0 as whether the strip is shown (default true), and 1 as the
				// divider mode.
				tabViewLayoutId = typedArray.getResourceId(2, 0);

				boolean stripEnabled = typedArray.getBoolean(0, true);
				tabsHolder.tabWidget.setStripEnabled(stripEnabled);

				// setShowDividers exists only from Honeycomb on, so older devices skip it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					int showDividers = typedArray.getInt(1, 0);
					tabsHolder.tabWidget.setShowDividers(showDividers);
				}

				typedArray.recycle();
			}
		}
	}

	private void populateTabs() {
		PagerAdapter adapter = viewPager.getAdapter();
		int tabsCount = adapter.getCount();
		for (int i = 0; i < tabsCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			final TabHost.TabSpec tabSpec = tabsHolder.tabHost.newTabSpec(tabTag(i));
			setTabIndicator(tabSpec, title);
			// Each tab gets the TabHost's tabcontent view as fixed content, because the pager
			// shows the pages.
			tabSpec.setContent(android.R.id.tabcontent);
			tabsHolder.tabHost.addTab(tabSpec);
		}
	}

	/**
	 * Records the tag's position as a side effect, so onTabChanged can find every tab that
	 * populateTabs creates.
	 */
	private String tabTag(int position) {
		final String tag = String.format("viewpagertabs-tab-%s", position);
		tabIndices.put(tag, position);
		return tag;
	}

	private void setTabIndicator(TabHost.TabSpec tabSpec, CharSequence title) {
		if (tabViewLayoutId > 0) {
			tabSpec.setIndicator(createIndicatorView(title));
		} else {
			tabSpec.setIndicator(title);
		}
	}

	private View createIndicatorView(CharSequence title) {
		// The layout is inflated without a parent. The title goes into the view with id
		// vpt_tabTitle if the layout has one; otherwise the layout is used unchanged.
		View indicatorView = inflate(getContext(), tabViewLayoutId, null);
		TextView titleView = (TextView)indicatorView.findViewById(R.id.vpt_tabTitle);
		if (titleView != null) {
			titleView.setText(title);
		}
		return indicatorView;
	}

}
