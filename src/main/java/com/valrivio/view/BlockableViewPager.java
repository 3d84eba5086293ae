/*
 * ViewPager whose swipe handling can be switched off at runtime through setBlockSwipeEvents.
 */
package com.valrivio.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BlockableViewPager extends ViewPager {

	private boolean blockSwipeEvents;

	public BlockableViewPager(Context context) {
		super(context);
	}

	public BlockableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
		// When blocked, this returns false without consulting ViewPager, so the pager stops taking
		// drags away from its children. onTouchEvent itself is not overridden.
		return !blockSwipeEvents && super.onInterceptTouchEvent(motionEvent);
	}

	public void setBlockSwipeEvents(boolean blocked) {
		blockSwipeEvents = blocked;
	}

}
