/*
 * Shows the customer service screen and opens the phone dialer when the phone row is tapped.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dradalin.dayichang_coach.R;

/**
 * @Description 客户服务
 */
public class CustomerServiceActivity extends BaseActivity {
	private LinearLayout ll_phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customerservice);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	
	@Override
	public void findViews() {
		ll_phone = (LinearLayout) findViewById(R.id.phone);
	}

	@Override
	public void initValues() {
		ib_left.setVisibility(View.VISIBLE);
		tv_center.setText(getResources().getString(R.string.customerservice));
	}

	@Override
	public void bindEvents() {
		ll_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			// ACTION_DIAL only fills in the dialer with the fixed number and the user still places
			// the call, so no call permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			// Asks for the dialer activity to be started in a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
