/*
 * Shows either a loading view or a content view, switching between them with a ViewSwitcher.
 * During inflation, addView sorts the XML children: a child whose id matches the
 * loadingContentView attribute becomes the loading view, and any other child becomes content.
 * onFinishInflate checks the children and adds a centred indeterminate ProgressBar when no loading
 * view was given. It then moves both views into the switcher, with loading at index 0 and content
 * at index 1. setLoading picks which one is shown.
 */
package com.valrivio.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.bradebex.vceexamsimulator.R;

public class LoadingLayout extends FrameLayout {

	private ViewSwitcher switcher;
	private View loadingView;
	private View contentView;
	private int loadingViewId;

	private boolean loading;
	private boolean inflated;

	public LoadingLayout(Context context) {
		super(context);
		init(null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public LoadingLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		if (!inflated) {
			if (child.getId() == loadingViewId) {
				loadingView = child;
			} else {
				// Any child without the loading id becomes content, and a later such child
				// replaces an earlier one.
				contentView = child;
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		// This flag is set first so that the addView call in rebuildLayout is not recorded as a
		// content child.
		inflated = true;

		final int childViewsCount = getChildCount();

		// Accepted layouts are one content child alone, or one content child plus one loading
		// child. A lone loading child or two content children is rejected.
		if (childViewsCount > 2) {
			throw new IllegalStateException("LoadingLayout can have only one or " + "two child views.");
		} else if (childViewsCount == 1 && contentView == null) {
			throw new IllegalStateException("LoadingLayout must have content child view.");
		} else if (childViewsCount == 2 && loadingView == null) {
			throw new IllegalStateException("LoadingLayout can have only one content child view.");
		} else if (loadingView == null) {
			addDefaultLoadingView();
		}

		rebuildLayout();

		// Applies the state from the loading attribute (default true), or from an earlier
		// setLoading call, now that the switcher has its children.
		setLoading(loading);
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		switcher.setDisplayedChild(loading ? 0 : 1);
	}

	private void init(AttributeSet attrs) {
		switcher = new ViewSwitcher(getContext());
		switcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LoadingLayout);

		// Integer.MIN_VALUE is the default, so when the attribute is absent the inflated children
		// are taken as content.
		loadingViewId = typedArray.getResourceId(R.styleable.LoadingLayout_loadingContentView, Integer.MIN_VALUE);

		loading = typedArray.getBoolean(R.styleable.LoadingLayout_loading, true);

		int resId = typedArray.getResourceId(R.styleable.LoadingLayout_loadingInAnimation, 0);
		// Animations are set only when a resource is given; 0 means none.
		if (resId > 0) {
			switcher.setInAnimation(getContext(), resId);
		}

		resId = typedArray.getResourceId(R.styleable.LoadingLayout_loadingOutAnimation, 0);
		if (resId > 0) {
			switcher.setOutAnimation(getContext(), resId);
		}

		boolean animateFirstView = typedArray.getBoolean(R.styleable.LoadingLayout_loadingAnimateFirstView, true);
		switcher.setAnimateFirstView(animateFirstView);

		typedArray.recycle();
	}

	private void addDefaultLoadingView() {
		ProgressBar progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminate(true);
		loadingView = progressBar;
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		loadingView.setLayoutParams(params);
	}

	private void rebuildLayout() {
		// Detaches the XML children from this layout so they can be re-added under the switcher.
		removeAllViews();
		addView(switcher);
		switcher.addView(loadingView);
		switcher.addView(contentView);
	}

}
