/*
 * Works as a menu for editing the coach's home page. The title bar's right text and three rows
 * each open another screen through openActivity, and the left button closes this screen with a
 * result; nothing is loaded or saved here.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;

/**
 * @Description 编辑首页
 */
public class EditHomeActivity extends BaseActivity {
	/**
	 * Rows whose clicks open EditDataActivity, ModifyTimeActivity and SysMessageActivity
	 * respectively.
	 */
	private TextView tv_persionfile, tv_maketime, tv_sysmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edithome);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		tv_persionfile = (TextView) findViewById(R.id.edithome_persionfile);
		tv_maketime = (TextView) findViewById(R.id.edithome_maketime);
		tv_sysmessage = (TextView) findViewById(R.id.edithome_sysmessage);
	}

	@Override
	public void initValues() {
		tv_center.setText(getResources().getString(R.string.edithome));
		tv_right.setText(getResources().getString(R.string.previewhome));
	}

	@Override
	public void bindEvents() {
		ib_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_persionfile.setOnClickListener(this);
		tv_maketime.setOnClickListener(this);
		tv_sysmessage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edithome_persionfile:
			openActivity(EditDataActivity.class);
			break;
		case R.id.edithome_maketime:
			openActivity(ModifyTimeActivity.class);
			break;

		case R.id.edithome_sysmessage:
			openActivity(SysMessageActivity.class);
			break;

		case R.id.right:
			openActivity(PreviewHomeActivity.class);
			break;

		case R.id.left:
			// Returns RESULT_OK with an intent that carries no extras, so the caller's
			// onActivityResult sees success but receives no data.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
