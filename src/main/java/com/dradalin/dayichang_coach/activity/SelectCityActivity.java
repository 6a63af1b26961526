/*
 * Lets the user pick a city and returns it to the caller. On creation it requests the area list.
 * callBack1 keeps the full parsed records in cityInfoList and a copy of each id, name and first
 * letter in cityNameList, which backs the list view. Every edit of the search box runs searchCity,
 * which either restores the full adapter or shows prefix matches, and swaps the item-click
 * listener so that clicked positions index the list actually displayed. A click finds the record
 * by name in cityInfoList and finishes with RESULT_OK, putting CITYNAME and CITYID in the result.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.SelectCityAdapter;
import com.dradalin.dayichang_coach.bean.CityInfoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 选择城市页面
 */
public class SelectCityActivity extends BaseActivity  {
	private SelectCityAdapter adapter;
	/**
	 * Backs the full list shown by adapter; this stays null until the area request succeeds.
	 */
	private List<CityInfoBean> cityNameList;
	/**
	 * Search results, cleared and refilled on each search and indexed by itemListener2.
	 */
	private List<CityInfoBean> fitCityNameList = new ArrayList<CityInfoBean>();
	private EditText et_search_city;
	private ListView lvCity;
	private WindowManager mWindowManager;
	private boolean mShowing;
	private boolean mReady;
	private String mPrevLetter;
	/**
	 * The full parsed records, used to map a clicked name back to its id.
	 */
	private List<CityInfoBean> cityInfoList = new ArrayList<CityInfoBean>();
	private String firstLetter = "";
	private Handler mHandler = new Handler();
	private RemoveWindow mRemoveWindow = new RemoveWindow();
    /**    
	  * 当前 Activity渲染的时候回调    
	  * 重写此方法完成UI初始化    
	  */  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectcity);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	
	

	@Override
	public void findViews() {
		et_search_city = (EditText) findViewById(R.id.et_search_city);
		lvCity = (ListView) findViewById(R.id.listview2);
		// The watcher is attached before any data arrives. Searches typed before the reply find
		// nothing, because cityNameList is still null.
		et_search_city.addTextChangedListener(watcher);
	}

	@Override
	public void initValues() {
		THelper=new ToastHelper();
		dialog=new LoadingDialog(this);
		ib_left.setVisibility(View.VISIBLE);
		tv_center.setText(getResources().getString(R.string.selectcity));
		initCityListData();
	}

	@Override
	public void bindEvents() {
		lvCity.setOnItemClickListener(itemListener1);
	}

	// 获取数据
	private void initCityListData() {
		if (!CheckNet.checkNet(this)) {
			CheckNet.onCreateDialog(this);
		} else {
			dialog.show();
			new XHttpHelper(false,Urls.QUERYAREA_URL,callBack1);
		}
	}

	public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(SelectCityActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			Log.e("城市返回结果", responseInfo.result + "");
			String result = responseInfo.result;
			try {
				String suc = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String msg = JsonUtils.fromJson(result).optString("message");
				if (suc.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						// Only success with code STATUS_FLAG_000000 builds the list. A success of
						// true with another code changes nothing and shows no message.
						cityInfoList = new CityInfoBean().constructCityInfoBean(result,SelectCityActivity.this);
						cityNameList = new ArrayList<CityInfoBean>();
						for (CityInfoBean s : cityInfoList) {
							CityInfoBean ss = new CityInfoBean();
							ss.setId(s.getId());
							ss.setName(s.getName());
							ss.setFirstName(s.getFirstName());
							cityNameList.add(ss);
						}
						adapter = new SelectCityAdapter(SelectCityActivity.this,cityNameList);
						lvCity.setAdapter(adapter);
					} 
				} else if (suc.equals("false")) {
						THelper.showToast(SelectCityActivity.this, msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	// 添加搜索监听事件
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			searchCity();
		}

	};
	// 城市选择的监听事件
	AdapterView.OnItemClickListener itemListener1 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The lookup is by name, so if two records share a name, the first one in cityInfoList
			// is returned.
			String cityName = cityNameList.get(position).getName();
			for (CityInfoBean s : cityInfoList) {
				if (cityName.equals(s.getName())) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("CITYNAME", s.getName());
					bundle.putString("CITYID", s.getId());
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finish();
					
					break;
				}
			}
		}
	};
	
	// 搜索城市
	private void searchCity() {
		fitCityNameList.clear();
		// The query is trimmed and lower-cased but the names are not. Matching is therefore
		// case-sensitive against the stored names: a name must begin with the lowered text.
		String strSearchName = et_search_city.getText().toString().trim()
				.toLowerCase();
		if ("".equals(strSearchName) || strSearchName == null) {
			// An empty query reattaches the original adapter and itemListener1, since positions
			// must again index cityNameList.
			lvCity.setAdapter(adapter);
			lvCity.setOnItemClickListener(itemListener1);
		} else {
			// 城市数据尚未加载时不做匹配
			if (cityNameList != null) {
				for (int i = 0; i < cityNameList.size(); i++) {
					String name = cityNameList.get(i).getName();
					if (name.startsWith(strSearchName)) {
						fitCityNameList.add(cityNameList.get(i));
					}
				}
			}
			// Removes later entries whose id equals an earlier one, keeping the first. The index i
			// runs from the end so that a removal never shifts an index still to be checked; for
			// example, ids [a, b, a] become [a, b].
			for (int j = 0; j < fitCityNameList.size() - 1; j++) {
				for (int i = fitCityNameList.size() - 1; i > j; i--) {
					if (fitCityNameList.get(i).getId()
							.equals(fitCityNameList.get(j).getId()))
						fitCityNameList.remove(i);
				}
			}
			// A new adapter is made for each search. itemListener2 is set along with it because
			// its positions refer to fitCityNameList, not cityNameList.
			lvCity.setAdapter(new SelectCityAdapter(this, fitCityNameList));
			lvCity.setOnItemClickListener(itemListener2);
			lvCity.setOnScrollListener(null);
		}
	}

	AdapterView.OnItemClickListener itemListener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String cityName = fitCityNameList.get(position).getName();
			for (CityInfoBean s : cityInfoList) {
				if (cityName.equals(s.getName())) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("CITYNAME", s.getName());
					bundle.putString("CITYID", s.getId());
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finish();
					break;
				}
			}
		}
	};
	private final class RemoveWindow implements Runnable {
		public void run() {
			removeWindow();
		}
	}

	/**
	 * Only clears the mShowing flag; no window is touched here.
	 */
	private void removeWindow() {
		if (mShowing) {
			mShowing = false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mReady = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		removeWindow();
		mReady = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mReady = false;
	}

	@Override
	public void onClick(View v) {
	}  
}
