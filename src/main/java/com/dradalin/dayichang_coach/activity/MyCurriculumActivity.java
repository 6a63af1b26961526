/*
 * Shows the coach's course list and lets the coach go on to add a course. The list is fetched once
 * at start. It is fetched again when the add-course screen started from here returns RESULT_OK
 * under MYCURRICULUM_REQ. Both fetches use the same callback, which builds the course list and
 * reads the image URL prefix from the response's "datas" object. Both are handed to
 * MyCurriculumAdapter.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.MyCurriculumAdapter;
import com.dradalin.dayichang_coach.bean.CourseListBean;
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

import java.util.List;

import org.json.JSONException;

public class MyCurriculumActivity extends BaseActivity{
	private ListView listview;
	private MyCurriculumAdapter mcAdapter;
	private List<CourseListBean.CourseInfo> courselists;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycurriculum);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	@Override
	public void findViews() {
		listview = (ListView) findViewById(R.id.listview3);
	}
	@Override
	public void initValues() {
		tv_center.setText(getResources().getString(R.string.mycurriculum));
		tv_right.setText(getResources().getString(R.string.addcurriculum));
		THelper=new ToastHelper();
		dialog=new LoadingDialog(MyCurriculumActivity.this);
		params = new RequestParams();
		// With no network, only the dialog is shown and the list stays empty until a later refresh
		// succeeds.
		if(!CheckNet.checkNet(MyCurriculumActivity.this)){
			CheckNet.onCreateDialog(MyCurriculumActivity.this);
		}else{
			dialog.show();
			new XHttpHelper(false, Urls.QUERYCOURSELIST_URL, callBack);
		}
	}
	@Override
	public void bindEvents() {
		ib_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return with the MYCURRICULUM_REQ code triggers a refresh. A cancelled
		// add-course screen leaves the list as it is.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case Constants.onActivityResult.MYCURRICULUM_REQ:
				params = new RequestParams();
						if(!CheckNet.checkNet(MyCurriculumActivity.this)){
							CheckNet.onCreateDialog(MyCurriculumActivity.this);
						}else{
							// The refresh does not show the loading dialog. The callback's dismiss
							// call runs anyway.
							new XHttpHelper(false, Urls.QUERYCOURSELIST_URL, params, callBack);
						}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Shared by the first load and every refresh, so each successful reply replaces the list built
	 * by the one before.
	 */
	public RequestCallBack<String> callBack=new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// Only exception code 0 gets the network-error toast, but the dialog is always
			// dismissed.
			if(exception.getExceptionCode()==0){
				THelper.showToast(MyCurriculumActivity.this,R.string.net_error);
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			// Dismissed before parsing, so a JSONException cannot leave the dialog open.
			dialog.dismiss();
			Log.e("我的课程返回结果", ""+responseInfo.result);
			String result=responseInfo.result;
			try {
				 String success=JsonUtils.fromJson(result).optString("success");
	 			 String code=JsonUtils.fromJson(result).optString("code");
	 			 String message=JsonUtils.fromJson(result).optString("message");
	 			 if(success.equals("true")){
	 				if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
	 					courselists = new CourseListBean().new CourseInfo().constructCourseInfoList(result);
	 					// getJSONObject throws when "datas" is missing. The catch below then stops
	 					// the update and the old list stays on screen.
	 					String urlPrefix = JsonUtils.fromJson(result).getJSONObject("datas").optString("urlPrefix");
	 					// An empty or null course list sets no adapter, so after a refresh the
	 					// previously shown courses remain.
	 					if(courselists!=null&&courselists.size()>0){
	 						mcAdapter = new MyCurriculumAdapter(MyCurriculumActivity.this, urlPrefix, courselists);
	 						listview.setAdapter(mcAdapter);
	 					}
	 				}
	 			}else if(success.equals("false")){
	 				// The session is renewed only when both the code and the message match the
	 				// 999999 constants. Otherwise the server's message is shown.
	 				if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
	 					new LoginUtils().ReLogin(MyCurriculumActivity.this);
	 				}else{
	 					THelper.showToast(MyCurriculumActivity.this, message);
	 				}
	 			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			Intent intent=new Intent(MyCurriculumActivity.this,AddCurriculumActivity.class);
			// Started for a result so that a successful add comes back through onActivityResult
			// and reloads the list.
			startActivityForResult(intent, Constants.onActivityResult.MYCURRICULUM_REQ);
			break;
		default:
			break;
		}
	}
}
