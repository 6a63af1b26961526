/*
 * Static about page: it inflates its layout and sets the title bar text to the about string. It
 * looks up no views and handles no clicks.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.view.View;

import com.dradalin.dayichang_coach.R;

public class AboutUsActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	@Override
	public void findViews() {
		
	}

	@Override
	public void initValues() {
		tv_center.setText(getResources().getString(R.string.about));
	}

	@Override
	public void bindEvents() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
}
