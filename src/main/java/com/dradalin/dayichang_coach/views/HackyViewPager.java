/*
 * A ViewPager whose touch interception returns false instead of propagating an
 * IllegalArgumentException.
 */
package com.dradalin.dayichang_coach.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 浏览图片的ViewPager, 忽略多点触控时 ViewPager 抛出的异常
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture with the child view.
			return false;
		}
	}
}
