/*
 * Shows the private-coach contract: it inflates activity_pact and sets the title text, while all
 * content comes from the layout, with no views looked up and no click handling.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.view.View;

import com.dradalin.dayichang_coach.R;

/**
 * 私人教练合同
 */
public class PactActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pact);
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
		tv_center.setText(getResources().getString(R.string.pact_title));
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
