/*
 * Shows the coach's payee accounts. On creation it checks connectivity, shows a loading dialog and
 * requests the payee list, and callBack then dismisses the dialog and fills listview from the
 * response. The adapter is attached only when the server reports success with code
 * STATUS_FLAG_000000 and the parsed list is non-empty, so an empty or rejected result leaves the
 * list blank. A failure reply carrying the session-expired code and message hands control to
 * LoginUtils.ReLogin, and any other failure message is shown as a toast.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.ReceivableAccountAdapter;
import com.dradalin.dayichang_coach.bean.RevenueListBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;

/**
 * 收款账户信息
 */
public class ReceivablesAccountsActivity extends BaseActivity {
	private ListView listview;
	private ReceivableAccountAdapter raAdapter;
	/**
	 * Rows parsed from the response; this stays null until a successful reply arrives.
	 */
	private List<RevenueListBean.QueryPayeeNumList> queryList;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receivablesaccounts);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		listview = (ListView) findViewById(R.id.listview2);
	}

	@Override
	public void initValues() {
		tv_center.setText(getResources().getString(R.string.receivables_accounts));
		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		// Without a network the request is never sent, so the loading dialog is not shown and the
		// list stays empty.
		if (!CheckNet.checkNet(this)) {
			CheckNet.onCreateDialog(this);
		} else {
			dialog.show();
			 new XHttpHelper(false,Urls.QUERYPAYEENUMLIST_URL,callBack);
		}
	}

	public RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			// Only an exception code of 0 produces the network-error toast; any other failure just
			// closes the dialog.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(ReceivablesAccountsActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			Log.e("收款账户返回结果", responseInfo.result + "");
			String result = responseInfo.result;
			try {
				String suc = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String msg = JsonUtils.fromJson(result).optString("message");
				// The success flag is compared as a string. A reply where it is neither "true" nor
				// "false" is ignored silently, and that includes a missing field, which optString
				// turns into an empty string.
				if (suc.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						queryList = new RevenueListBean().new QueryPayeeNumList().constructQueryPayeeNumList(result);
						if (queryList!=null && queryList.size()>0) {
							raAdapter = new ReceivableAccountAdapter(ReceivablesAccountsActivity.this, queryList);
							listview.setAdapter(raAdapter);
						}
					} 
				} else if (suc.equals("false")) {
					// Both the code and the message must match the 999999 constants to take the
					// re-login path; the same code with any other message is shown as a toast.
					if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && msg.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
						new LoginUtils().ReLogin(ReceivablesAccountsActivity.this);
					} else {
						THelper.showToast(ReceivablesAccountsActivity.this, msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void bindEvents() {
		ib_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		}
	}

}
