/*
 * Lets the coach save a payee account. Tapping the title bar's right text checks connectivity,
 * reads the trimmed name and account, and posts them through XHttpHelper with callBack. The
 * loading dialog shown before the request is dismissed in both callback paths. A success reply
 * opens ReceivablesAccountsActivity, a session-expired reply calls LoginUtils.ReLogin, and any
 * other failure message is shown as a toast.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;

/**
 * @Description 添加收款账号
 */
public class AddReceivablesAccountsActivity extends BaseActivity {
	private EditText et_name;
	private EditText et_alipayaccount;
	/**
	 * Trimmed field values captured at click time, read only while building the request.
	 */
	private String name;
	private String alipayaccount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addreceivablesaccounts);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		et_name = (EditText) findViewById(R.id.addreceivables_realname);
		et_alipayaccount = (EditText) findViewById(R.id.addreceivables_alipayaccount);
	}

	@Override
	public void initValues() {
		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		tv_center.setText(getResources().getString(R.string.receivables_accounts));
		tv_right.setText(getResources().getString(R.string.sava));
	}

	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			if (!CheckNet.checkNet(this)) {
				CheckNet.onCreateDialog(this);
			} else {
				name = et_name.getText().toString().trim();
				alipayaccount = et_alipayaccount.getText().toString().trim();	
				// Both fields must be non-empty after trimming, so whitespace-only input counts as
				// empty and no request is sent.
				if(name.equals("")||alipayaccount.equals("")){
					THelper.showToast(this, R.string.t_accountnull);
				}else{
					dialog.show();
					params = new RequestParams();
					params.addQueryStringParameter("name", name);
					// The payee type is always sent as "0"; only the name and account come from
					// the form.
					params.addQueryStringParameter("receiveMoneyType", "0");
					params.addQueryStringParameter("receiveAccount", alipayaccount);
					new XHttpHelper(false, Urls.SAVEPAYEENUM_URL, params, callBack);
				}
			}
			break;

		default:
			break;
		}
	}
	
	public RequestCallBack<String> callBack = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// Only exception code 0 gets the network-error toast; any other code just closes the
			// dialog.
			if(exception.getExceptionCode() == 0){
				THelper.showToast(AddReceivablesAccountsActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Dismissed before parsing so that a JSONException below cannot leave the dialog open.
			dialog.dismiss();
			Log.e("返回结果", "" + responseInfo.result);
			String restring = responseInfo.result;
			try {
				String resCode = JsonUtils.fromJson(restring).optString("success");
				String retCode = JsonUtils.fromJson(restring).optString("code");
				String message = JsonUtils.fromJson(restring).optString("message");
				// The outcome depends on the "success" string. "true" with code 000000 opens the
				// accounts list and leaves this screen on the back stack. "true" with any other
				// code does nothing, and a missing key gives an empty string from optString, which
				// also does nothing.
				if (resCode.equals("true")) {
					if (retCode.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
							openActivity(ReceivablesAccountsActivity.class);
					}
				} else if(resCode.equals("false")){
					// Re-login happens only when both the code and the message match the 999999
					// constants; a 999999 code with any other message is shown as a toast.
					if(retCode.equals(Constants.returnStatus.STATUS_FLAG_999999)&&(message.equals(Constants.returnStatus.STATUS_MESSAGE_999999))){
						new LoginUtils().ReLogin(AddReceivablesAccountsActivity.this);
					}else{
						THelper.showToast(AddReceivablesAccountsActivity.this, message);	
					}
				}	
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
