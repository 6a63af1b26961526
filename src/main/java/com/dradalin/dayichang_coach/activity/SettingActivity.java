/*
 * Settings screen. Each row click in onClick opens another screen, shows the version, clears the
 * image caches, or signs the trainer out. Sign-out checks the network, shows the loading dialog
 * created in initValues and sends the request with callBack. When the reply has success "true",
 * callBack drops the saved cookie store, sets RESULT_OK and closes, so the opening screen learns
 * of the sign-out.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.common.message.UmengMessageDeviceConfig;

import org.json.JSONException;

/**
 * 设置: 客户服务, 关于, 版本更新, 清除缓存, 退出登录
 */
public class SettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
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
		tv_center.setText(R.string.setting_title);
		// Created here because both the sign-out click and callBack use it.
		dialog = new LoadingDialog(this);
	}

	@Override
	public void bindEvents() {
		findViewById(R.id.setting_myservice).setOnClickListener(this);
		findViewById(R.id.setting_update).setOnClickListener(this);
		findViewById(R.id.setting_clear).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.exitlogin).setOnClickListener(this);
	}

	// 退出登录
	public RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onFailure(HttpException exception, String msg) {
			// The dialog is closed at the start of both callbacks, so it is gone whatever follows.
			dialog.dismiss();
			THelper.showToast(SettingActivity.this, R.string.net_error);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			Log.e("退出登录返回结果", "" + responseInfo.result);
			try {
				// The body is parsed twice. optString gives an empty string for a missing key, so
				// a reply without success is treated as a failure and its message is shown.
				String success = JsonUtils.fromJson(responseInfo.result).optString("success");
				String message = JsonUtils.fromJson(responseInfo.result).optString("message");
				if (success.equals("true")) {
					// Drops the shared cookie store held in Constants.
					Constants.httpCookie.cookieStore = null;
					// An empty Intent with RESULT_OK tells the opening screen the trainer has
					// signed out.
					setResult(RESULT_OK, new Intent());
					finish();
				} else {
					THelper.showToast(SettingActivity.this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_myservice:
			openActivity(CustomerServiceActivity.class);
			break;
		case R.id.setting_about:
			openActivity(AboutUsActivity.class);
			break;
		case R.id.setting_update:
			// Current version name and the update text are shown in one toast, on two lines.
			THelper.showToast(this, getString(R.string.currentversion)
					+ UmengMessageDeviceConfig.getAppVersionName(this) + "\n"
					+ getString(R.string.t_update));
			break;
		case R.id.setting_clear:
			// Clears both the memory and disk caches of the loader set up in CoachApplication.
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
			THelper.showToast(this, R.string.clear);
			break;
		case R.id.exitlogin:
			// Without a network, CheckNet's dialog is shown and no request is sent.
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				dialog.show();
				new XHttpHelper(false, Urls.TRAINERSIGNOUT_URL, callBack);
			}
			break;
		default:
			break;
		}
	}
}
