/*
 * Lets the coach pick sports labels from a server list and returns the choice. initValues reads
 * the earlier chosen ids from the GOODSPORTSID extra and requests up to 100 labels. onSuccess
 * builds GoodSportsAdapter, pre-checks the saved ids as list positions and indexes the beans by
 * label name in map. Item taps pass positions to gsAdapter.add, and the confirm text returns the
 * adapter's checked items plus a comma-joined id string.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.GoodSportsAdapter;
import com.dradalin.dayichang_coach.bean.GoodSportsBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * @Description 擅长运动
 */
public class GoodSportsActivity extends BaseActivity {
	private ListView listview;
	private List<GoodSportsBean> mGoodSportLists;
	private Intent intent;
	private GoodSportsAdapter gsAdapter;
	private String name;
	private String id;
	/**
	 * Raw id string from the caller; it may be null, absent or the literal text "null".
	 */
	private String goodsportsid;
	/**
	 * Keyed by label name; filled in onSuccess and read by obtainCheckSportsIds.
	 */
	private Map<String,GoodSportsBean> map = new HashMap<String, GoodSportsBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsports);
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
		ib_left.setVisibility(View.VISIBLE);
		tv_center.setText(getResources().getString(R.string.goodsports_select));
		tv_right.setText(getResources().getString(R.string.confirm));

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			goodsportsid = bundle.getString("GOODSPORTSID");
			Log.e("goodsportsid==", "" + goodsportsid);
		}

		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		params = new RequestParams();
		params.addQueryStringParameter("page", "1");
		// Requests page 1 with 100 rows, so only the first 100 labels can appear in the list.
		params.addQueryStringParameter("row", "100");
		if (!CheckNet.checkNet(this)) {
			CheckNet.onCreateDialog(this);
		} else {
			dialog.show();
			new XHttpHelper(false, Urls.QUERYSPORTSLABLE_URL, params, callBack);
		}
	}

	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are passed to the adapter as strings, and obtainCheckSportsIds parses
				// them back into ints.
				gsAdapter.add(position+"");
			}
		});
	}
	
	/**
	 * Builds the result id string. Each checked position from gsAdapter.getCheckList is parsed to
	 * an int, the adapter item at that position is used as a key into map, and the id of any bean
	 * found is appended with a comma; positions with no bean are skipped. The trailing comma is
	 * then cut, so ids 3 and 7 give "3,7," and then "3,7"; no checked items give an empty string.
	 */
	public String obtainCheckSportsIds(){
		String ids = "";
		for (String index : gsAdapter.getCheckList()) {
			GoodSportsBean gsb  = map.get(gsAdapter.getItem(Integer.parseInt(index)));
			if(gsb!=null){
				ids+=gsb.getId()+",";
			}
		}
		if(ids.length()>0){
			ids = ids.substring(0, ids.length()-1);
		}
		return ids;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			// 运动列表没有加载出来时没有可选的运动, 不返回结果
			if (gsAdapter == null) {
				finish();
				break;
			}
			intent = new Intent();
			// Both extras come from the adapter's current check state, including positions
			// pre-checked in onSuccess.
			intent.putExtra("favorites",gsAdapter.getCheckItems());
			intent.putExtra("ids", obtainCheckSportsIds());
			setResult(RESULT_OK, intent);
			finish();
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
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(GoodSportsActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			Log.e("擅长运动类型返回结果", "" + responseInfo.result);
			String restring = responseInfo.result;
			try {
				String resCode = JsonUtils.fromJson(restring).optString(
						"success");
				String retCode = JsonUtils.fromJson(restring).optString("code");
				String message = JsonUtils.fromJson(restring)
						.optString("message");
				if (resCode.equals("true")) {
					if (retCode.equals(Constants.returnStatus.STATUS_FLAG_000000)) {	
						mGoodSportLists = new GoodSportsBean().constructGoodSportsBean(restring);
						// A null or empty list leaves gsAdapter null, so the confirm button just
						// finishes without a result.
						if (mGoodSportLists != null && mGoodSportLists.size() > 0) {
							gsAdapter = new GoodSportsAdapter(GoodSportsActivity.this);
							// 预先勾选已选中的运动（id 从 1 开始，列表位置从 0 开始）
							if(goodsportsid !=null && !goodsportsid.equals("null")){
								// For example, saved ids "2" and "5" pre-check positions "1" and
								// "4".
								List<String> ids = Utils.getImageUrl(goodsportsid);
								if(ids!=null && ids.size() > 0){
									for (int i = 0; i < ids.size(); i++) {
										gsAdapter.add((Integer.parseInt(ids.get(i))-1)+"");
									}
								}
							}
							// If two beans share a label name, the later put overwrites the
							// earlier one, so only the last bean is kept.
							for (GoodSportsBean goodSportsBean : mGoodSportLists) {
								map.put(goodSportsBean.getLableName(), goodSportsBean);
							}
							listview.setAdapter(gsAdapter);
						}
					}
				} else if (resCode.equals("false")) {
					THelper.showToast(GoodSportsActivity.this, message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
}
