/*
 * Logs a coach in. initValues fills the form from SavePreferencesData and sets up one HttpUtils
 * instance for the request. A login click checks the input, stores the credentials in
 * Constants.Login and posts them with the current coordinates. callBack stores the client's cookie
 * store in Constants.httpCookie; on the success code it saves the credentials, opens HomeActivity
 * with the coach ID and finishes. Location lookup is set up in onCreate and started and stopped
 * with onStart and onStop, so coordinates can be ready before the request.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.LoginBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LocationUtils;
import com.dradalin.dayichang_coach.utils.MD5Util;
import com.dradalin.dayichang_coach.utils.SavePreferencesData;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/**
 * 登陆界面
 * */
public class LoginActivity extends BaseActivity {
	private EditText et_phone, et_password;
	private Button bt_login;
	private TextView tv_freeregister, tv_forgetpassword;
	private String phone, password;
	private HttpUtils http;
	private List<LoginBean> loginbeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 初始化定位管理器
		new LocationUtils().initLocation(LoginActivity.this);
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	protected void onStop() {
		new LocationUtils().stop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		new LocationUtils().start();
		super.onStart();
	}

	// 用户登录请求.
	public RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(LoginActivity.this, R.string.net_error);
			}
			// The loading dialog is dismissed on both failure and success, so it never stays open
			// after a reply.
			dialog.dismiss();

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			// 保存cookie
			DefaultHttpClient httpclient = (DefaultHttpClient) http
					.getHttpClient();
			Constants.httpCookie.cookieStore = httpclient.getCookieStore();
			Log.e("\u767b\u5f55\u8fd4\u56de\u7ed3\u679c", "" + responseInfo.result);

			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String message = JsonUtils.fromJson(result).optString("message");
				if (success.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						// Credentials are saved only on the success code; they are the trimmed
						// values taken in onClick.
						spfData.putStringData("username", phone);
						spfData.putStringData("password", password);
						loginbeans = new LoginBean()
								.constructLoginBean(result);
						Bundle bundle = new Bundle();
						// The ID is passed to HomeActivity as a string after Utils.changeValue2.
						bundle.putString("ID", Utils.changeValue2(loginbeans
								.get(0).getId()
								+ ""));

						openActivity(HomeActivity.class, bundle);
						finish();

					} else {
						// Success "true" with another code shows the server's message instead of
						// logging in.
						THelper.showToast(LoginActivity.this, message);
					}
				} else if (success.equals("false")) {
					THelper.showToast(LoginActivity.this, message);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void findViews() {

		tv_freeregister = (TextView) findViewById(R.id.login_freeregister);
		tv_forgetpassword = (TextView) findViewById(R.id.login_forgetpassword);
		et_phone = (EditText) findViewById(R.id.login_tel);
		et_password = (EditText) findViewById(R.id.login_password);
		bt_login = (Button) findViewById(R.id.login);
	}

	@Override
	public void initValues() {
		spfData = new SavePreferencesData(this);
		phone = spfData.getStringData("username");
		password = spfData.getStringData("password");
		et_phone.setText(phone);
		// Puts the cursor after the prefilled phone number.
		et_phone.setSelection(et_phone.getText().length());
		et_password.setText(password);

		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		http = new HttpUtils();
		// The cache expiry is in milliseconds: 1000 * 10 is ten seconds.
		http.configCurrentHttpCacheExpiry(1000 * 10);

	}

	@Override
	public void bindEvents() {
		tv_freeregister.setOnClickListener(this);
		tv_forgetpassword.setOnClickListener(this);
		bt_login.setOnClickListener(this);
	}

	/** 忘记密码返回后清空保存的用户名和密码 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 2 is the request code passed to openActivityForResult for ForgetPasswordActivity; an
			// OK result clears every saved preference and both fields.
			case 2:
				spfData.clear();
				et_phone.setText("");
				et_password.setText("");
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			// 校验用户名密码是否合法,以及与该用户名密码是否存在
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				phone = et_phone.getText().toString().trim();
				password = et_password.getText().toString().trim();
				// Empty fields after trimming show t_loginnull. Otherwise the phone must be
				// exactly 11 characters and the password at least 6, so a 10-digit phone or a
				// 5-character password shows t_login_failure.
				if (!phone.equals("") && !password.equals("")) {
					if (phone.length() != 11 || password.length() <= 5) {
						THelper.showToast(this, R.string.t_login_failure);
					} else {
						// Stored globally before the request goes out and whatever the server
						// later replies.
						Constants.Login.USERNAME = phone;
						Constants.Login.PASSWORD = password;
						dialog.show();
						params = new RequestParams();
						params.addQueryStringParameter("userName", phone);
						// The password is sent through MD5Util.getMD5String, with the coordinates
						// currently held in Constants.baiduLocation.
						params.addQueryStringParameter("password",MD5Util.getMD5String(password));
						params.addQueryStringParameter("longitude",Constants.baiduLocation.LONTITUDE);
						params.addQueryStringParameter("latitude",Constants.baiduLocation.LATITUDE);
						http.send(HttpRequest.HttpMethod.POST,Urls.TRAINERLOGIN_URL,params, callBack);
					}

				} else {
					THelper.showToast(this, R.string.t_loginnull);
				}
			}
			break;
		case R.id.login_freeregister:
			openActivity(RegisterActivity.class);
			break;
		case R.id.login_forgetpassword:
			openActivityForResult(ForgetPasswordActivity.class, 2);
			break;

		}
	}

}
