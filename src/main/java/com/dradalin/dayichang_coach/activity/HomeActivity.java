/*
 * Shows the coach's home screen. initValues checks the network and sends two requests through
 * XHttpHelper: callBack1 fills the profile header (photo, sex-coloured ring, name, age and city)
 * and callBack2 sets the order count. Three clicks open screens for a result, so onActivityResult
 * re-runs only the matching request or goes back to login. Tapping the location area clears the
 * shared address in Constants.baiduLocation and restarts location lookup. A background thread then
 * posts a message every second until handler sees a new address and clears the shared isrefresh
 * flag.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.AdvertisingBean;
import com.dradalin.dayichang_coach.bean.OrderListBean;
import com.dradalin.dayichang_coach.bean.TrainerInfoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.https.XUtilsImageLoader;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LocationUtils;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.dradalin.dayichang_coach.views.avatar.CircularImage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;

/**
 * 个人首页类
 *
 */
public class HomeActivity extends BaseActivity {
	private Intent intent;
	private List<TrainerInfoBean> trainerInfos;
	private List<AdvertisingBean> advertisingLists;
	private List<OrderListBean> nOrderLists;
	private Animation anim;

	private ImageButton ib_setting, ib_phone;
	private CircularImage ri_pic, ri_pic1;
	private TextView tv_name, tv_years;
	private TextView tv_position, tv_currentPosition;
	private ImageView iv_refresh;
	private LinearLayout ll_refresh, ll_myhome, ll_mycurriculum, ll_myincome;
	private TextView tv_ordernum;
	private FrameLayout rl_myorder;
	private String urlprefix3;
	/**
	 * Volatile because the UI thread writes it (onClick, handler) while the polling thread reads
	 * it in its loop condition.
	 */
	private volatile boolean isrefresh = true;
	private boolean isAdvertising = true;
	private int index = 1;
	public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {

			// Only exception code 0 shows the network-error toast; any other failure code passes
			// silently.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(HomeActivity.this, R.string.net_error);
			}

		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("\u4e2a\u4eba\u4fe1\u606f\u8fd4\u56de\u7ed3\u679c", "" + responseInfo.result);

			String result = responseInfo.result;
			try {
				// The response is parsed once per field; a JSONException from any of them skips
				// the whole header update and is only printed.
				String success = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String message = JsonUtils.fromJson(result).optString("message");
				// Both success "true" and code 000000 are needed; success "true" with any other
				// code leaves the header as it was.
				if (success.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						trainerInfos = new TrainerInfoBean().constructTrainerInfoBean(result);
						// 头像
						String urlPrefix = trainerInfos.get(0).getUrlPrefix();
						String photourl = urlPrefix + trainerInfos.get(0).getPhotoUrl();
						// photourl is built by string concatenation, so missing parts can show up
						// as the text "null"; the image is loaded only when neither the prefix nor
						// the joined URL equals "null".
						if (!urlPrefix.equals("null") && !photourl.equals("null")) {
							new XUtilsImageLoader(HomeActivity.this)
									.display(ri_pic, photourl);
						}
						// 性别
						if (trainerInfos.get(0).getSex() == 1) {
							ri_pic1.setImageResource(R.color.pinkborder);
							tv_years.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.woman_small, 0, 0, 0);

						} else {
							ri_pic1.setImageResource(R.color.blueborder);
							tv_years.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.man_small, 0, 0, 0);
						}
						// 姓名
						tv_name.setText(Utils
								.changeValue1(trainerInfos.get(0).getName()));
						// 年龄
						tv_years.setText(Utils.changeValue2(String
								.valueOf(trainerInfos.get(0).getAge()))
								+ "\u5c81");
						// 城市
						tv_position.setText(Utils
								.changeValue1(trainerInfos.get(0).getCityName()));
					}
				} else if (success.equals("false")) {
					// Code 999999 with exactly STATUS_MESSAGE_999999 sends the coach to re-login
					// through LoginUtils; any other failure just shows the server message.
					if (code.equals(Constants.returnStatus.STATUS_FLAG_999999)) {
						if (message
								.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
							new LoginUtils().ReLogin(HomeActivity.this);
						} else {
							THelper.showToast(HomeActivity.this, message);
						}
					} else {
						THelper.showToast(HomeActivity.this, message);
					}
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
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("\u8ba2\u5355\u8fd4\u56de\u7ed3\u679c", "" + responseInfo.result);

			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
                if(success.equals("true")){
                	if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
                		nOrderLists =new OrderListBean().constructOrderListBean1(result);
                		// The count shown is the size of the parsed list, for example three orders
                		// give "3"; success "true" with another code keeps the previous count.
                		tv_ordernum.setText(String.valueOf(nOrderLists.size()));
                	}
                }else if(success.equals("false")){
                	// A "false" response resets the badge to "0" rather than leaving a stale
                	// count.
                	tv_ordernum.setText("0");
                }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		findViews();
		// Must run after findViews, because it writes to tv_currentPosition and needs the network
		// helpers before any click can happen.
		initValues();
		bindEvents();
	}

	@Override
	protected void onStop() {
		// Location updates are stopped while the screen is hidden and restarted in onStart.
		new LocationUtils().stop();
		super.onStop();
	}

	@Override
	protected void onStart() {
		new LocationUtils().start();
		super.onStart();
	}

	@Override
	public void findViews() {
		ib_setting = (ImageButton) findViewById(R.id.home_setting);
		ib_phone = (ImageButton) findViewById(R.id.home_phone);
		ri_pic1 = (CircularImage) findViewById(R.id.home_hroundImage1);
		ri_pic = (CircularImage) findViewById(R.id.home_hroundImage);
		tv_name = (TextView) findViewById(R.id.home_name);
		tv_years = (TextView) findViewById(R.id.home_years);
		tv_position = (TextView) findViewById(R.id.home_address);
		tv_currentPosition = (TextView) findViewById(R.id.home_refreshaddress);
		iv_refresh = (ImageView) findViewById(R.id.home_refresh);
		ll_refresh = (LinearLayout) findViewById(R.id.home_layoutrefresh);
		tv_ordernum = (TextView) findViewById(R.id.home_ordernum);
		ll_myhome = (LinearLayout) findViewById(R.id.home_layoutmyhome);
		rl_myorder = (FrameLayout) findViewById(R.id.home_layoutordernum);
		ll_mycurriculum = (LinearLayout) findViewById(R.id.home_mycurriculum);
		ll_myincome = (LinearLayout) findViewById(R.id.home_myincome);
	}

	@Override
	public void initValues() {
		// 百度地图位置
		if (Constants.baiduLocation.ADDRSTR != null) {

			tv_currentPosition.setText(Constants.baiduLocation.ADDRSTR);
		}

		// THelper and params are not declared in this class; they are inherited from BaseActivity.
		THelper = new ToastHelper();
		params = new RequestParams();
		
		params.addQueryStringParameter("type", "3");
		// With no network only the dialog appears and neither request is sent.
		if (!CheckNet.checkNet(HomeActivity.this)) {
			CheckNet.onCreateDialog(HomeActivity.this);
		} else {
			   //查询教练信息
			new XHttpHelper(false,Urls.QUERYTRAINERINFO_URL, callBack1);
			//查询订单
			new XHttpHelper(false,Urls.QUERYORDERLIST_URL, callBack2);
			
		}

	}

	@Override
	public void bindEvents() {
		// button
		ib_setting.setOnClickListener(this);
		ib_phone.setOnClickListener(this);
		// round
		ri_pic.setOnClickListener(this);
		// layout
		ll_myhome.setOnClickListener(this);
		rl_myorder.setOnClickListener(this);
		ll_mycurriculum.setOnClickListener(this);
		ll_myincome.setOnClickListener(this);
		tv_currentPosition.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);
		ll_refresh.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK returns have an effect; cancelled screens change nothing here.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// After the profile editor returns, only the trainer info is fetched again.
			case Constants.onActivityResult.REFRESHHOME_REQ:
				if (!CheckNet.checkNet(HomeActivity.this)) {
					CheckNet.onCreateDialog(HomeActivity.this);
				} else {
					//查询教练信息
					new XHttpHelper(false,Urls.QUERYTRAINERINFO_URL, callBack1);
				}
				break;
			// The settings screen returning OK closes this screen and opens LoginActivity with
			// FLAG_ACTIVITY_CLEAR_TOP.
			case Constants.onActivityResult.FINISH_REQ:
				this.finish();
				Intent intent = new Intent(this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			// After the order screen returns, only the order count is fetched again.
			case Constants.onActivityResult.REFRESHHOMEORDER_REQ:
				if (!CheckNet.checkNet(HomeActivity.this)) {
					CheckNet.onCreateDialog(HomeActivity.this);
				} else {
					//查询订单
					new XHttpHelper(false,Urls.QUERYORDERLIST_URL, callBack2);
				}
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
		case R.id.home_hroundImage:
			this.openActivity(PreviewHomeActivity.class);
			break;
		case R.id.home_phone:
			this.openActivity(CustomerServiceActivity.class);
			break;
		case R.id.home_setting:
			// The same intent field is reused by every case that starts a screen for a result.
			intent = new Intent(this, SettingActivity.class);
			startActivityForResult(intent, Constants.onActivityResult.FINISH_REQ);
			break;
		case R.id.home_layoutmyhome:
			intent = new Intent(this, EditHomeActivity.class);
			startActivityForResult(intent, Constants.onActivityResult.REFRESHHOME_REQ);
			break;
		case R.id.home_layoutordernum:
			intent = new Intent(HomeActivity.this, MyOrderActivity.class);
			startActivityForResult(intent, Constants.onActivityResult.REFRESHHOMEORDER_REQ);
			break;
		case R.id.home_mycurriculum:
			this.openActivity(MyCurriculumActivity.class);
			break;
		case R.id.home_myincome:
			this.openActivity(MyIncomeActivity.class);
			break;
		case R.id.home_layoutrefresh:
		case R.id.home_refresh:
		case R.id.home_refreshaddress:
			// Clearing the shared address first makes handler wait for a new fix instead of
			// stopping at the old one; every tap starts its own polling thread.
			Constants.baiduLocation.ADDRSTR = null;
			loadAnimation();
			new LocationUtils().initLocation(HomeActivity.this);
			isrefresh = true;
			tv_currentPosition.setText(R.string.refreshaddress);
			new Thread(runnable).start();

			break;
		default:
			break;
		}
	}

	// 定位刷新动画
	public void loadAnimation() {
		// Loads the rotate360 animation with a linear interpolator so the icon spins at a steady
		// speed; handler cancels it once an address arrives.
		anim = AnimationUtils.loadAnimation(this, R.anim.rotate360);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		iv_refresh.startAnimation(anim);

	}

	// 每秒检查一次定位结果
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Sleeps one second, then posts message 1; the flag is checked again only after each
			// post. An interrupt is printed and the loop goes on.
			while (isrefresh) {
				try {
					Thread.sleep(1000);
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Created in a field initialiser on the main thread, so handleMessage runs on the UI thread,
	 * where changing views is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Until the shared address is non-null the message does nothing; the first
				// non-null value stops the loop and the spin and shows the address.
				if (Constants.baiduLocation.ADDRSTR != null) {
					isrefresh = false;
					anim.cancel();
					tv_currentPosition.setText(Constants.baiduLocation.ADDRSTR);
				}
				break;
			default:
				break;
			}
		}
	};

}
