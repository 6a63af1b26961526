/*
 * Registers a new coach account in two server steps that must run in order. Tapping the get-code
 * button validates the phone and posts it through the activity's own HttpUtils to request an SMS
 * code; callBack1 then starts the 60-second MyCount timer, which keeps the button disabled until
 * onFinish re-enables it. Tapping the right title item validates phone, password, code and the
 * agreement checkbox and sends them through XHttpHelper; callBack2 reads the new account id and
 * opens PerfectInformationActivity with it. The cookie store of the code request's client is
 * copied into Constants.httpCookie, where other code can read the session from step one.
 */
package com.dradalin.dayichang_coach.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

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
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
	private TextView tv_pactline;
	private EditText et_phone, et_password, et_messagecode;
	private Button bt_getcode;
	private CheckBox cb;
	private String phone;
	private String password;
	private String messagecode;
	private boolean isagree;
	/**
	 * Kept as a field so callBack1 can read this client's cookies after the code request
	 * completes. Its cache expiry is set to 10 seconds (1000*10 ms) in initValues.
	 */
	private HttpUtils http;
	/**
	 * Created once in initValues. onDestroy cancels it so that no tick touches the button after
	 * the activity is gone.
	 */
	private MyCount mc;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mc.cancel();
	}
	@Override
	public void findViews() {
		tv_pactline = (TextView) findViewById(R.id.register_pact);
		et_phone = (EditText) findViewById(R.id.register_tel);
		et_password = (EditText) findViewById(R.id.register_password);
		et_messagecode = (EditText) findViewById(R.id.register_messagecode);
		bt_getcode = (Button) findViewById(R.id.register_getcode);
		cb = (CheckBox) findViewById(R.id.register_deal);
	}

	@Override
	public void initValues() {
		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		// Counts down 60000 ms in 1000 ms steps, which gives the resend wait shown on the button.
		mc=new MyCount(60*1000,1000);
		http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000*10);
		ib_left.setVisibility(View.VISIBLE);
		tv_center.setText(getResources().getString(R.string.register));
		tv_right.setText(getResources().getString(R.string.next));
		tv_pactline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_pactline.setTextColor(getResources().getColor(R.color.text2));
	}

	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
		bt_getcode.setOnClickListener(this);
		tv_pactline.setOnClickListener(this);
	}

	public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			THelper.showToast(RegisterActivity.this, R.string.net_error);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("返回结果", responseInfo.result + "");
			// The cookie store is captured before the body is parsed, so it is stored even when
			// the server rejects the request.
			DefaultHttpClient dhc=(DefaultHttpClient) http.getHttpClient();
			Constants.httpCookie.cookieStore=dhc.getCookieStore();
			String result = responseInfo.result;
			try {
				String suc = JsonUtils.fromJson(result).optString(
						"success");
				String code = JsonUtils.fromJson(result).optString("code");
				String msg = JsonUtils.fromJson(result).optString("message");
				if (suc.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						// The button's listener is removed while the timer runs. Further taps send
						// no new code request until MyCount.onFinish or a successful registration
						// restores it.
						mc.start();
						bt_getcode.setOnClickListener(null);
						bt_getcode.setBackgroundColor(getResources().getColor(R.color.text150));
						THelper.showToast(RegisterActivity.this, R.string.t_verifycode_success);
					} else {
						THelper.showToast(RegisterActivity.this, msg);
					}
				} else if (suc.equals("false")) {
					THelper.showToast(RegisterActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};
	
	public RequestCallBack<String> callBack2 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			THelper.showToast(RegisterActivity.this, R.string.net_error);
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			Log.e("注册的返回结果", responseInfo.result + "");
			String result = responseInfo.result;
			try {
				String suc = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String msg = JsonUtils.fromJson(result).optString("message");
				Log.e("返回状态", suc+"");
				if (suc.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						String idString = JsonUtils.fromJson(result)
								.optJSONObject("datas").optString("id");
						if (idString!=null) {
							// CountDownTimer.cancel does not call onFinish, so the button's
							// listener, text and colour are restored here by hand.
							mc.cancel();
							bt_getcode.setOnClickListener(RegisterActivity.this);
							bt_getcode.setText(R.string.getcode);
							bt_getcode.setBackgroundColor(getResources().getColor(R.color.bg3));
							THelper.showToast(RegisterActivity.this, R.string.t_register_success);
							Bundle bundle=new Bundle();
							// The id is passed under the key "ID" for PerfectInformationActivity
							// to read.
							bundle.putString("ID", idString);
							openActivity(PerfectInformationActivity.class,bundle);
						}else {
							THelper.showToast(RegisterActivity.this, msg);
						}
					} else {
						THelper.showToast(RegisterActivity.this, msg);
					}
				} else if (suc.equals("false")) {
					THelper.showToast(RegisterActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_getcode:
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				phone = et_phone.getText().toString().trim();
				if (!phone.equals("")) {
					// The code request only needs more than 10 characters, while registration
					// demands exactly 11. For example, a 12-digit entry gets a code but is then
					// refused with t_phoneerror.
					if (phone.length()>10) {
						params = new RequestParams();
						params.addQueryStringParameter("phone", phone);
						params.addQueryStringParameter("type", "0");
						http.send(HttpRequest.HttpMethod.POST,Urls.GETVERIFYCODE_URL,params,callBack1);
					} else {
						THelper.showToast(RegisterActivity.this, R.string.t_phoneerror);
					}
				} else {
					THelper.showToast(RegisterActivity.this, R.string.t_phonenull);
				}
			}
			break;
		case R.id.register_pact:
			openActivity(PactActivity.class);
			break;
		case R.id.left:
			finish();
			break;
		case R.id.right:
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				isagree=cb.isChecked();
				phone = et_phone.getText().toString().trim();
				password = et_password.getText().toString().trim();
				messagecode = et_messagecode.getText().toString().trim();
				// All four conditions must hold to reach the length checks; otherwise the else
				// branch picks a single message to show.
				if (!phone.equals("") && !password.equals("") && !messagecode.equals("") && isagree) {
					if (phone.length()==11) {
						// The password must be at least 6 characters after trimming; for example,
						// "12345" fails with t_password6.
						if (password.length()>5) {
							dialog.show();
							params = new RequestParams();
							params.addQueryStringParameter("phone", phone);
							// The password is passed through MD5Util.getMD5String rather than sent
							// as typed, while the phone and verify code go as entered.
							params.addQueryStringParameter("password", MD5Util.getMD5String(password));
							params.addQueryStringParameter("verifycode", messagecode);
							params.addQueryStringParameter("type", "0");
							new XHttpHelper(false,Urls.VALIDATEVERIFYCODE_URL,params,callBack2);
						} else {
							THelper.showToast(RegisterActivity.this, R.string.t_password6);
						}
					} else {
						THelper.showToast(RegisterActivity.this, R.string.t_phoneerror);
					}
				} else {
					// When all three fields are empty, one combined message is shown. Otherwise
					// the first problem in the order phone, password, code, agreement wins, so a
					// filled phone with an empty password and empty code reports only the
					// password.
					if (phone.equals("")&&password.equals("")&&messagecode.equals("")) {
						THelper.showToast(RegisterActivity.this, R.string.t_registernull);
					}else {
						if (phone.equals("")) {
							THelper.showToast(RegisterActivity.this, R.string.t_phonenull);
						} else if (password.equals("")) {
							THelper.showToast(RegisterActivity.this, R.string.t_passwordnull);
						} else if (messagecode.equals("")) {
							THelper.showToast(RegisterActivity.this, R.string.t_verifycodenull);
						}else if (!isagree) {
							THelper.showToast(RegisterActivity.this, R.string.t_noagree);
						}
					}
				}
			}
			break;
		}
	}
	
	//自定义内部类
	class MyCount extends CountDownTimer{
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			bt_getcode.setOnClickListener(RegisterActivity.this);
			bt_getcode.setText(R.string.getcode);
			bt_getcode.setBackgroundColor(getResources().getColor(R.color.bg3));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left are shown by integer division; for example, 45800 ms remaining
			// displays 45.
			bt_getcode.setText(millisUntilFinished / 1000 + "秒后重新发送");
		}
	}
}
