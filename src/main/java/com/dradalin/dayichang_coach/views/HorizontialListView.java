/*
 * Lays out every adapter item side by side in one row, shifted left by a scroll offset, and turns
 * drags and taps into scrolling and item clicks. reset builds every child up front, one per
 * adapter item with no recycling, and runs again on each data change. Scrolling only changes
 * mOffsetX and requests a layout; onLayout then places the children starting at x = -mOffsetX. All
 * touch input goes to the gesture detector, so children never receive touches themselves.
 */
package com.dradalin.dayichang_coach.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表: 依次排列适配器的每一项, 可左右拖动, 点击时通知 OnItemClickListener
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Pixels scrolled from the left edge, kept between 0 and the content width minus the view
	 * width.
	 */
	private int mOffsetX = 0;
	private final GestureDetector mGesture;
	/**
	 * Any change or invalidation rebuilds all children but keeps the scroll offset.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what makes the detector deliver the later scroll and
				// tap callbacks.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which raises the offset and
				// brings later items into view.
				scrollContent((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Child bounds already include the offset, so the tap position compares
					// directly. The child index equals the adapter position because reset adds
					// children in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering stops the old adapter's changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts at the left edge.
		mOffsetX = 0;
		reset();
	}

	private void reset() {
		// The InLayout methods add children without a layout pass for each one; a single
		// requestLayout follows.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Children without params get their content's width and the full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	private void scrollContent(int dx) {
		// The last child's right edge plus the offset gives the unscrolled width. Three 100-pixel
		// children scrolled by 50 have a right edge of 250, so the width is 300.
		int contentWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + mOffsetX;
		// In a 200-pixel view that width allows offsets from 0 to 100. Content narrower than the
		// view gives a max of 0, so it cannot scroll.
		int max = Math.max(0, contentWidth - getWidth());
		mOffsetX = Math.max(0, Math.min(max, mOffsetX + dx));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// A fixed width in the params is applied exactly. Wrap or match widths are measured
			// unconstrained, so the child takes its natural width.
			int width = child.getLayoutParams().width;
			child.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -mOffsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Replaces normal dispatch entirely.
		return mGesture.onTouchEvent(ev);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// Adding the child's current left edge to the offset brings that child to the left
			// edge, within the clamp. A child at 150 with offset 50 gives offset 200, which puts
			// it at 0.
			scrollContent(getChildAt(position).getLeft());
		}
	}
}
