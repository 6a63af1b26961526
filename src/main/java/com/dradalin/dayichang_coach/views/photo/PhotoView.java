/*
 * An ImageView that fits its image to the view, toggles between normal and double size on a double
 * tap, and keeps single taps as clicks. Zooming sets the view's own scale properties, so the whole
 * view grows around its pivot rather than the image inside it.
 */
package com.dradalin.dayichang_coach.views.photo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 浏览大图: 适应屏幕显示, 双击放大或还原
 */
public class PhotoView extends ImageView {
	private final GestureDetector detector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any scale above 1 returns to 1; otherwise the view doubles.
				float scale = getScaleX() > 1f ? 1f : 2f;
				setScaleX(scale);
				setScaleY(scale);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A single tap is confirmed only after the double-tap window passes, so a double
				// tap never also clicks.
				return performClick();
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events the detector does not consume fall through to normal ImageView handling.
		return detector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
