/*
 * Shows one order's details. initValues reads the ORDERID extra and sends it as the "id" query
 * parameter through XHttpHelper. callBack then fills the text views from the first OrderInfoBean
 * parsed from the reply. Views must already be bound by findViews, since callBack writes to them
 * directly. Tapping the phone field opens the dialer with that number. THelper, params and
 * tv_center are not declared here and come from BaseActivity.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.OrderInfoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;

/**
 * 订单详情页面
 */
public class OrderDetailActivity extends BaseActivity {

	private TextView tv_orderid, tv_name, tv_overtime, tv_createtime, tv_nickname,tv_phone, tv_money, tv_time, tv_address,tv_remark;

	private List<OrderInfoBean> orderInfos;

	/**
	 * Order matters: initTitleBar must run before initValues, which writes tv_center, and
	 * findViews must run before the request is issued.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		tv_orderid = (TextView) super.findViewById(R.id.orderdetail_orderid);
		tv_name = (TextView) super.findViewById(R.id.orderdetail_name);
		tv_overtime = (TextView) super.findViewById(R.id.orderdetail_overtime);
		tv_createtime = (TextView) super.findViewById(R.id.orderdetail_createtime);
		tv_nickname = (TextView) super.findViewById(R.id.orderdetail_nickname);
		tv_phone = (TextView) super.findViewById(R.id.orderdetail_phone);
		tv_money = (TextView) super.findViewById(R.id.orderdetail_money);
		tv_time = (TextView) super.findViewById(R.id.orderdetail_curriculumtime);
		tv_address = (TextView) super.findViewById(R.id.orderdetail_curriculumaddress);
		tv_remark = (TextView) super.findViewById(R.id.orderdetail_remark);
	}

	@Override
	public void initValues() {
		THelper = new ToastHelper();
		tv_center.setText(getResources().getString(R.string.orderstate));

		// The launching intent must carry an ORDERID string extra; it is sent unchanged as the id
		// parameter.
		Bundle bundle = this.getIntent().getExtras();
		String orderid = bundle.getString("ORDERID");

		params = new RequestParams();
		params.addQueryStringParameter("id", orderid);

		// Offline, only the network dialog appears and no request is made, so the fields stay
		// unfilled.
		if (!CheckNet.checkNet(this)) {
			CheckNet.onCreateDialog(this);
		} else {
			// callBack is a field initializer, so it already exists by the time onCreate reaches
			// this call.
			new XHttpHelper(false, Urls.QUERYORDERINFO_URL, params, callBack);
		}
	}

	@Override
	public void bindEvents() {
		tv_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetail_phone:
			String phone = tv_phone.getText().toString().trim();
			// A blank number, after trim, opens nothing. ACTION_DIAL only pre-fills the dialer;
			// the user still places the call.
			if (phone != null && !phone.equals("")) {
				// 采用隐式Intent打开拨号界面
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	// 设置回调
	public RequestCallBack<String> callBack = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// Only failures whose exception code is 0 produce the network-error toast; any other
			// code fails silently.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(OrderDetailActivity.this, R.string.net_error);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("订单详情返回结果", "" + responseInfo.result);
			String result = responseInfo.result;

			try {
				// The body is parsed once per key; a malformed body throws JSONException, which is
				// caught and printed, leaving the screen unchanged.
				String status = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String message = JsonUtils.fromJson(result).optString("message");

				// Only success "true" with code STATUS_FLAG_000000 fills the views; "true" with
				// another code, or any other status value, does nothing.
				if (status.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						orderInfos = new OrderInfoBean().constructOrderInfoBean(result);
						// 订单编号
						tv_orderid.setText(Utils.changeValue2(orderInfos.get(0).getOrderNumber()));

						// 课程名称
						tv_name.setText(Utils.changeValue3(orderInfos.get(0).getOrderName()));
						// 订单付款时间
						tv_overtime.setText(Utils.createName(Long.parseLong(orderInfos.get(0).getCreateTime())));
						// 下单时间
						tv_createtime.setText(Utils.createName(Long.parseLong(orderInfos.get(0).getCreateTime())));
						// 昵称/姓名
						tv_nickname.setText(Utils.changeValue1(orderInfos.get(0).getNickname()));
						// 手机号码
						tv_phone.setText(orderInfos.get(0).getPhone());
						// 订单总价
						tv_money.setText(orderInfos.get(0).getTotalMoney() + "元");

						// 上课时间
						String starttime = orderInfos.get(0).getStartTime();
						String endtime = orderInfos.get(0).getEndTime();

						// Both ends must be non-null to show a range; start S and end E give
						// "S-E", otherwise tv_time keeps its layout text.
						if (starttime != null && endtime != null) {
							tv_time.setText(starttime + "-" + endtime);
						}

						// 上课地点
						tv_address.setText(orderInfos.get(0).getGiveLessonsAddress());

						// 用户备注
						tv_remark.setText(orderInfos.get(0).getRemark());
					}
				} else if (status.equals("false")) {
					// Code STATUS_FLAG_999999 with its matching message triggers a re-login
					// through LoginUtils; every other failure shows the server's message as a
					// toast.
					if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
						new LoginUtils().ReLogin(OrderDetailActivity.this);
					} else {
						THelper.showToast(OrderDetailActivity.this, message);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};
}
