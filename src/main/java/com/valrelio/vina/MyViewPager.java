/*
 * Turns off the pager's own touch handling but keeps paging from code.
 */
package com.valrelio.vina;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pages only through setCurrentItem (the tabs), never by a swipe, since a page wires its views
 * only when ViNaMainActivity.index names it.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here and in onTouchEvent means the pager never takes a drag from its
		// pages and never handles one itself; touches still reach the page views.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
}
