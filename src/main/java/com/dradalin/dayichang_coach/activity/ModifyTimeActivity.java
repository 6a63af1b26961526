/*
 * Loads a coach's weekly timetable and lets the coach pick open time slots and save them. On
 * start, one query returns three lists in one response: hour rows for the left list, day columns
 * for the header grid, and the already-set times. These lists are flattened into one cell per
 * hour-and-day pair for the content grid, and SelectAdapter is given both the cells and the set
 * times. The header and content scroll views are tied to each other so they scroll together.
 * Saving sends the adapter's addSelectList, and a successful save closes the screen.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.SelectAdapter;
import com.dradalin.dayichang_coach.adapter.TimeAdapter;
import com.dradalin.dayichang_coach.adapter.WeekAdapter;
import com.dradalin.dayichang_coach.bean.TimeBean;
import com.dradalin.dayichang_coach.bean.TimeBean.SelectTimeBean;
import com.dradalin.dayichang_coach.bean.TimeBean.TrainerTimeTTSBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ParamsUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.views.MyListView;
import com.dradalin.dayichang_coach.views.SyncHorizontalScrollView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ModifyTimeActivity extends BaseActivity {
	private GridView gv_menu,gv_content;
	private String id,hourid,datename,isfixinadvance;
	private MyListView listview;
	private SyncHorizontalScrollView titleHorsv,contentHorsv;
	private TimeAdapter tAdapter;
	private WeekAdapter wAdapter;
	private List<SelectTimeBean> addSelectTimeBean=new ArrayList<SelectTimeBean>();
	private List<TimeBean.HoursTimeBean> hoursTimeBean1;
	private List<TimeBean.TrainerTimeBean> trainerTimeBean1;
	private List<TimeBean.SelectTimeBean> selectTimeBean1=new ArrayList<SelectTimeBean>();
	private List<TimeBean.TrainerTimeTTSBean> selectTimeBean2=new ArrayList<TrainerTimeTTSBean>();
	private List<String> weekLists=new ArrayList<String>();
	private List<String> addAllWeeklists = new ArrayList<String>();//预约所有集合合并在一起
	private List<String> addAllHourslists = new ArrayList<String>();//预约所有集合合并在一起
	private SelectAdapter sAdapter;
    /**
     * The order matters: initValues uses the views that findViews looks up, and the title bar
     * fields tv_center and tv_right must be set up by initTitleBar first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifytime);
        initTitleBar();
		findViews();
		initValues();
		bindEvents();
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// sAdapter is only created after a successful query, so it can still be null here. When it
    	// exists, the selection it gathered is emptied as the screen goes away.
    	if(sAdapter!=null){
    		sAdapter.addSelectList.clear();
    	}
    }
	@Override
	public void findViews() {
		gv_menu = (GridView) findViewById(R.id.modifytime_menugv);
		listview = (MyListView) findViewById(R.id.modifytime_menulist);
		gv_content = (GridView) findViewById(R.id.modifytime_gv);
		titleHorsv = (SyncHorizontalScrollView) findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) findViewById(R.id.content_horsv);
	}

	@Override
	public void initValues() {
		tv_center.setText(getResources().getString(R.string.modifytime));
		tv_right.setText(getResources().getString(R.string.sava));
		// Each scroll view is given the other, so scrolling the day header or the content grid
		// keeps the two aligned in both directions.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		THelper=new ToastHelper();
		dialog=new LoadingDialog(this);
		// With no network, only the dialog is shown and no query is sent, so sAdapter stays null
		// and saving does nothing.
		if(!CheckNet.checkNet(this)){
					CheckNet.onCreateDialog(this);
				}else{
					dialog.show();
			new XHttpHelper(false, Urls.QUERYTIME_URL, callBack1);
		}
	}
	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
	}
	/**
	 * Handles the timetable query. A field initializer runs at construction, so this callback
	 * exists before initValues sends the request.
	 */
	public RequestCallBack<String> callBack1=new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			// Only exception code 0 gets the network-error toast, but the loading dialog is always
			// dismissed.
			if(exception.getExceptionCode()==0){
				THelper.showToast(ModifyTimeActivity.this,R.string.net_error);
			}
			dialog.dismiss();
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("修改时间返回结果", ""+responseInfo.result);
			String result=responseInfo.result;
			try {
				 String success=JsonUtils.fromJson(result).optString("success");
	 			 String code=JsonUtils.fromJson(result).optString("code");
	 			 String message=JsonUtils.fromJson(result).optString("message");
	 			 if(success.equals("true")){
	 				if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
	 					hoursTimeBean1 = new TimeBean().new HoursTimeBean().constructHoursTimeBean(result);
	 					if(hoursTimeBean1!=null&&hoursTimeBean1.size()>0){
	 						tAdapter = new TimeAdapter(ModifyTimeActivity.this, hoursTimeBean1);
	 						listview.setAdapter(tAdapter);
	 					}
	 					trainerTimeBean1 = new TimeBean().new TrainerTimeBean().constructTrainerTimeBean(result);
	 					if(trainerTimeBean1!=null&&trainerTimeBean1.size()>0){
	 						wAdapter = new WeekAdapter(ModifyTimeActivity.this, trainerTimeBean1);
	 						gv_menu.setAdapter(wAdapter);
	 						gv_menu.setNumColumns(trainerTimeBean1.size());
	 					}
	 					// Builds the grid in row-major order, so cell i has hour row i / days and
	 					// day column i % days. For example, hours 5 and 6 with days A, B and C
	 					// give days A,B,C,A,B,C and hours 5,5,5,6,6,6, so cell 4 is hour 6 on day
	 					// B.
	 					for (int j = 0; j < trainerTimeBean1.size(); j++) {
		 					weekLists.add(trainerTimeBean1.get(j).getTimes());
		 				}
						for(int i=0;i<hoursTimeBean1.size();i++){
							addAllWeeklists.addAll(weekLists);
						}
						for(int i=0;i<hoursTimeBean1.size();i++){
							for(int j=0;j<trainerTimeBean1.size();j++){
								addAllHourslists.add(String.valueOf(hoursTimeBean1.get(i).getId()));
							}
						}
						for (int i = 0; i < addAllWeeklists.size(); i++) {
							SelectTimeBean beans = new TimeBean().new SelectTimeBean();
							// The cell's id is its grid position as a string, and every cell
							// starts with isFixInAdvance "0".
							beans.setId(String.valueOf(i));//gv中item的id
							beans.setHourId(addAllHourslists.get(i));
							beans.setDateName(addAllWeeklists.get(i));
							beans.setIsFixInAdvance("0");
							selectTimeBean1.add(beans);
						}
	 					//重新拼装所有选中的item
	 					selectTimeBean2 = new TimeBean().new TrainerTimeTTSBean().constructTrainerTimeTTSBean(result);
	 					sAdapter= new SelectAdapter(ModifyTimeActivity.this, selectTimeBean1, selectTimeBean2);
	 					gv_content.setAdapter(sAdapter);
	 					// initData is called after the adapter is attached to the grid.
	 					sAdapter.initData();
	 				}
	 			}else if(success.equals("false")){
	 				// The session is renewed only when both the code and the message match the
	 				// 999999 constants. Any other failure shows the server's message.
	 				if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
	 					new LoginUtils().ReLogin(ModifyTimeActivity.this);
	 				}else{
	 					THelper.showToast(ModifyTimeActivity.this, message);
	 				}
	 			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sits outside the try, so the dialog is also closed when parsing throws.
			dialog.dismiss();
		}
	};
	@Override
	public void onClick( View v ){
		switch(v.getId()){
		case R.id.right:
			
				if(!CheckNet.checkNet(ModifyTimeActivity.this)){
					CheckNet.onCreateDialog(ModifyTimeActivity.this);
				}else{
					// Nothing happens if the timetable never loaded. An adapter whose selection is
					// null or empty shows the t_timenull toast, and no request is sent.
					if(sAdapter!=null){
						if(sAdapter.addSelectList!=null){
							if(sAdapter.addSelectList.size()>0){//addSelectList集合必须有数据才能发送请求
								Log.e("添加数量2222", ""+sAdapter.addSelectList.size());
								Log.e("添加数据2222", ""+sAdapter.addSelectList);
								// ParamsUtils.timeParams turns the selection into one string,
								// which goes out as the TrainTimesSettings query parameter.
								String timesSettingsLists=ParamsUtils.timeParams(sAdapter.addSelectList);
								dialog.show();
								params=new RequestParams();
								params.addQueryStringParameter("TrainTimesSettings",timesSettingsLists);
								new XHttpHelper(false, Urls.UPDATETIME_URL, params, callBack2);
							}else{
								THelper.showToast(ModifyTimeActivity.this, R.string.t_timenull);
							}
						}else{
							THelper.showToast(ModifyTimeActivity.this, R.string.t_timenull);
						}
					}
				}
			
			
			break;
		default:
			break;
		}
	}
	public RequestCallBack<String> callBack2=new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}
		// Unlike the load callback, every save failure shows the network-error toast, whatever its
		// exception code.
		@Override
		public void onFailure(HttpException exception, String msg) {
			Log.e("错误报告", msg+"标识=="+exception.getExceptionCode());
			THelper.showToast(ModifyTimeActivity.this,R.string.net_error);
			dialog.dismiss();
		}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("预约时间返回结果", ""+responseInfo.result);
			String result=responseInfo.result;
			try {
				 String success=JsonUtils.fromJson(result).optString("success");
	 			 String code=JsonUtils.fromJson(result).optString("code");
	 			 String message=JsonUtils.fromJson(result).optString("message");
	 			 if(success.equals("true")){
	 				// The screen closes only when success is "true" and the code is 000000. A
	 				// "true" reply with any other code just dismisses the dialog.
	 				if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
	 					THelper.showToast(ModifyTimeActivity.this, R.string.t_scheduled_success);
	 					finish();
	 				}
	 			}else if(success.equals("false")){
	 				if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
	 					new LoginUtils().ReLogin(ModifyTimeActivity.this);
	 				}else{
	 					THelper.showToast(ModifyTimeActivity.this, R.string.t_scheduled_failure);
	 				}
	 			}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	};
}
