/*
 * Resets a forgotten password in two requests. Tapping the get-code button posts the phone number
 * through a local HttpUtils and keeps its cookie store in Constants.httpCookie; on success it
 * starts MyCount, which disables the button and greys it out for 60 seconds. Tapping the title
 * bar's right text validates the phone, password, confirmation and code, then sends the MD5 of the
 * password with the code through XHttpHelper. Success returns RESULT_OK and finishes, and
 * onDestroy cancels the timer.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.MD5Util;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * @Description 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
	private EditText et_phone;
	private EditText et_password;
	private EditText et_confirmpw;
	private EditText et_messagecode;
	private Button bt_getcode;

	private String phone;
	private String password;
	private String confirmpw;
	private String messagecode;

	/**
	 * Used only for the verify-code request, so that its underlying DefaultHttpClient and cookie
	 * store can be read afterwards.
	 */
	private HttpUtils http;
	/**
	 * Created in initValues, so it is non-null by the time onDestroy cancels it.
	 */
	private MyCount mc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so that onTick and onFinish no longer touch bt_getcode after the
		// activity is gone.
		mc.cancel();
	}
	@Override
	public void findViews() {
		et_phone = (EditText) findViewById(R.id.forgetpw_tel);
		et_password = (EditText) findViewById(R.id.forgetpw_password);
		et_confirmpw = (EditText) findViewById(R.id.forgetpw_confirmpw);
		et_messagecode = (EditText) findViewById(R.id.forgetpw_messagecode);
		bt_getcode = (Button) findViewById(R.id.forgetpw_getcode);
	}

	@Override
	public void initValues() {
		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		// A total of 60 000 ms with a 1 000 ms interval gives a one-minute resend lock, shown as a
		// count that drops each second.
		mc = new MyCount(60000, 1000);
		http = new HttpUtils();
		// Cache expiry of 1000 * 10 = 10 000 ms, applied to this HttpUtils instance only.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		tv_center.setText(getResources().getString(R.string.forgetpw));
		tv_right.setText(getResources().getString(R.string.perfection));
	}

	@Override
	public void bindEvents() {
		ib_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		bt_getcode.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;

		case R.id.right:
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				phone = et_phone.getText().toString().trim();
				password = et_password.getText().toString().trim();
				confirmpw = et_confirmpw.getText().toString().trim();
				messagecode = et_messagecode.getText().toString().trim();
				// Empty checks run first and report one field in priority order: all three empty
				// gives the combined message, otherwise phone, then password, then code. For
				// example, phone "", password "abc" and code "" gives t_phonenull. The
				// confirmation field is not checked for emptiness here.
				if (phone.equals("") || password.equals("")||messagecode.equals("")) {
					if (phone.equals("") && password.equals("")&&messagecode.equals("")) {
						THelper.showToast(ForgetPasswordActivity.this, R.string.t_registernull);
					} else if (phone.equals("")) {
						THelper.showToast(ForgetPasswordActivity.this, R.string.t_phonenull);
					} else if (password.equals("")) {
						THelper.showToast(ForgetPasswordActivity.this, R.string.t_passwordnull);
					}else if(messagecode.equals("")){
						THelper.showToast(this, R.string.t_verifycodenull);
					}
				} else {
					// Format rules then apply in order: the phone must be exactly 11 characters,
					// the password must equal the confirmation, and both must be longer than 5,
					// that is, at least 6 characters.
					if (phone.length() == 11) {
						if (password.equals(confirmpw)) {
							if (password.length() > 5&&confirmpw.length()>5) {
								dialog.show();
								params = new RequestParams();
								params.addQueryStringParameter("userName",
										phone);
								// Only the MD5 hash of the trimmed password is sent; the plain
								// text never goes into the request.
								params.addQueryStringParameter("newpwd",
										MD5Util.getMD5String(password));
								params.addQueryStringParameter("verifycode",
										messagecode);
								// type "1" is sent with both the code request and the reset
								// request.
								params.addQueryStringParameter("type", "1");
								new XHttpHelper(false,
										Urls.RESTTRAINERPWD_URL, params,
										callBack2);
							} else {
								THelper.showToast(this, R.string.t_password6);
							}
						} else {
							THelper.showToast(ForgetPasswordActivity.this,
									R.string.t_passworderror);
						}
					} else {
						THelper.showToast(this, R.string.t_phoneerror);
					}

				}
			}
			break;

		case R.id.forgetpw_getcode:
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				phone = et_phone.getText().toString().trim();
				if (!phone.equals("")) {
					params = new RequestParams();
					params.addQueryStringParameter("phone", phone);
					params.addQueryStringParameter("type", "1");
					// Only the phone is required here; its length is not checked before a code is
					// requested.
					http.send(HttpRequest.HttpMethod.POST, Urls.GETVERIFYCODE_URL, params,
							callBack1);
					
				} else {
					THelper.showToast(this, R.string.t_phonenull);
				}
			}
			break;
		default:
			break;
		}
	}
	public RequestCallBack<String> callBack2 = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// Unlike the other callbacks, this one shows a toast on every failure, whatever the
			// exception code.
			THelper.showToast(ForgetPasswordActivity.this, R.string.net_error);
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Dismissed first so that a parse failure below still closes the dialog.
			dialog.dismiss();
			Log.e("返回结果", "" + responseInfo.result);
			String restring = responseInfo.result;
			try {
				String resCode = JsonUtils.fromJson(restring).optString(
						"success");
				String retCode = JsonUtils.fromJson(restring).optString("code");
				String message = JsonUtils.fromJson(restring)
						.optString("message");
				// A "true" reply with a code other than 000000, or any "false" reply, shows the
				// server message; a reply without "success" has no visible effect.
				if (resCode.equals("true")) {
					if (retCode.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						THelper.showToast(ForgetPasswordActivity.this,
								R.string.t_uppassword_success);
						Intent intent = new Intent();
						// Hands back RESULT_OK with an intent that has no extras, so the caller
						// only learns that the reset succeeded.
						setResult(RESULT_OK, intent);
						finish();
					} else {
						THelper.showToast(ForgetPasswordActivity.this, message);
					}
				} else if (resCode.equals("false")) {
					THelper.showToast(ForgetPasswordActivity.this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the click handler and background colour that callBack1's onSuccess removed
			// when the countdown started.
			bt_getcode.setOnClickListener(ForgetPasswordActivity.this);
			bt_getcode.setText(R.string.getcode);
			bt_getcode.setBackgroundColor(getResources().getColor(
					R.color.bg3));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so for example 59 400 ms left is shown as 59.
			bt_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}

	}
	public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// The button stays enabled on failure, so the user can retry at once.
			THelper.showToast(ForgetPasswordActivity.this, R.string.net_error);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("返回结果", "" + responseInfo.result);
			// 保存会话 Cookie
			DefaultHttpClient httpClient = (DefaultHttpClient) http
					.getHttpClient();
			Constants.httpCookie.cookieStore = httpClient.getCookieStore();
			String restring = responseInfo.result;
			try {
				String resCode = JsonUtils.fromJson(restring).optString(
						"success");
				String retCode = JsonUtils.fromJson(restring).optString("code");
				String message = JsonUtils.fromJson(restring)
						.optString("message");
				if (resCode.equals("true")) {
					if (retCode.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						// Starting the timer and removing the click listener together stop a
						// second code request from being sent until onFinish attaches the listener
						// again.
						mc.start();
						bt_getcode.setOnClickListener(null);
						bt_getcode.setBackgroundColor(getResources().getColor(
								R.color.text150));
						THelper.showToast(ForgetPasswordActivity.this,
								R.string.t_verifycode_success);
					} else {
						THelper.showToast(ForgetPasswordActivity.this, message);
					}
				} else if (resCode.equals("false")) {
					THelper.showToast(ForgetPasswordActivity.this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
