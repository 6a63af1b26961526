/*
 * Copies its own horizontal scroll position onto one linked view, set through setScrollView. The
 * link is one-way unless the other view is also a synced view linked back.
 */
package com.dradalin.dayichang_coach.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 与另一个视图同步横向滚动
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
	private View mView;

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(View view) {
		mView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The equality check stops two views linked to each other from echoing scrolls back and
		// forth. The linked view's vertical position is set to 0.
		if (mView != null && mView.getScrollX() != l) {
			mView.scrollTo(l, 0);
		}
	}
}
