/*
 * A loading dialog that outside touches cannot close, whose icon spins while the dialog shows.
 * show starts the rotation after the window appears and dismiss stops it before the window goes,
 * so the animation lasts exactly as long as the dialog.
 */
package com.dradalin.dayichang_coach.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dradalin.dayichang_coach.R;

/**
 * 网络请求时的加载框
 */
public class LoadingDialog extends Dialog {
	private ImageView iv_route;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_bocop);
		setContentView(R.layout.loading_layout);
		setCanceledOnTouchOutside(false);
		// Looked up after setContentView, because the view does not exist before the layout is
		// set.
		iv_route = (ImageView) findViewById(R.id.iv_route);
	}

	@Override
	public void show() {
		super.show();
		iv_route.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate360));
	}

	@Override
	public void dismiss() {
		iv_route.clearAnimation();
		super.dismiss();
	}
}
