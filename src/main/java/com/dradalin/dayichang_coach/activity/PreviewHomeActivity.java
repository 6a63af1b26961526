/*
 * Previews the coach's own profile. initValues fetches trainer info from QUERYTRAINERINFO_URL
 * while a loading dialog is shown. callBack then fills the header, stats, star rating and photo
 * strip from the first TrainerInfoBean. It keeps urlprefix, photourl and attachmentPath from that
 * response, so that tapping the avatar or a strip photo can open PhotoActivity with a prefix, a
 * start position and a URL list. Until a successful response arrives these fields are null, and
 * the avatar tap does nothing.
 */
package com.dradalin.dayichang_coach.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.PhotoListAdapter;
import com.dradalin.dayichang_coach.bean.GoodSportsBean;
import com.dradalin.dayichang_coach.bean.TrainerInfoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.https.XUtilsImageLoader;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.dradalin.dayichang_coach.views.HorizontialListView;
import com.dradalin.dayichang_coach.views.avatar.CircularImage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;

/**
 * 预览主页
 */
public class PreviewHomeActivity extends BaseActivity {
	// 头像
	private CircularImage iv_pic1, iv_pic;
	// 姓名
	private TextView tv_name;
	// 年龄
	private TextView tv_years;
	// 地址
	private TextView tv_address;
	// 项目
	private TextView tv_project;
	// 场馆
	private TextView tv_venue;
	// 价格
	private TextView tv_price;
	// 等级评价
	private LinearLayout rb_level;

	// 常出入的场馆
	private TextView tv_oftenappear;
	// 职业
	private TextView tv_occupation;
	// 身高
	private TextView tv_height;
	// 体重
	private TextView tv_weight;
	// 自我签名
	private TextView tv_specific_sign;
	// 关于自己
	private TextView tv_about;
	// 教练信息
	private List<TrainerInfoBean> trainerInfos;

	// 电话
	private String phone;

	// 照片
	private HorizontialListView hzlistview;
	// 头像地址及前缀
	private String photourl, urlprefix;

	private List<GoodSportsBean> mGoodSportLists;

	private String specialty;
	// 照片链接
	private String attachmentPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_previewhome);
		initTitleBar();
		// findViews must run before initValues, because callBack writes to these views;
		// initTitleBar must also precede it for tv_center.
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		iv_pic1 = (CircularImage) super.findViewById(R.id.previewhome_hroundImage1);
		iv_pic = (CircularImage) super.findViewById(R.id.previewhome_hroundImage);
		tv_name = (TextView) super.findViewById(R.id.previewhome_name);
		tv_years = (TextView) super.findViewById(R.id.previewhome_years);
		tv_address = (TextView) super.findViewById(R.id.previewhome_address);
		tv_project = (TextView) super.findViewById(R.id.previewhome_project);
		tv_venue = (TextView) super.findViewById(R.id.previewhome_venue);
		tv_price = (TextView) super.findViewById(R.id.previewhome_price);
		rb_level = (LinearLayout) super.findViewById(R.id.previewhome_ratingbar);
		tv_oftenappear = (TextView) super.findViewById(R.id.previewhome_oftenappear);
		tv_occupation = (TextView) super.findViewById(R.id.previewhome_occupation);
		tv_height = (TextView) super.findViewById(R.id.previewhome_height);
		tv_weight = (TextView) super.findViewById(R.id.previewhome_weight);
		tv_specific_sign = (TextView) super.findViewById(R.id.previewhome_specific_sign);
		tv_about = (TextView) super.findViewById(R.id.previewhome_about);
		hzlistview = (HorizontialListView) super.findViewById(R.id.horizontiallistview);
	}

	@Override
	public void initValues() {
		tv_center.setText(getResources().getString(R.string.previewhome));
		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		params = new RequestParams();

		// Offline, the loading dialog is never shown; online it is shown here and dismissed in
		// both onFailure and onSuccess.
		if (!CheckNet.checkNet(this)) {
			CheckNet.onCreateDialog(this);
		} else {
			dialog.show();
			new XHttpHelper(false, Urls.QUERYTRAINERINFO_URL,callBack);
		}
	}

	@Override
	public void bindEvents() {
		iv_pic.setOnClickListener(this);
		hzlistview.setOnItemClickListener(new MyItemClickListener());
	}

	// 星星评分
	public void customRatingBar() {
		// Always adds five images to rb_level. Qualification 0 highlights the first one, 2 the
		// first three and 3 all five; any other value sets no drawable on them. Each call appends
		// five more views.
		for (int i = 0; i < 5; i++) {
			ImageView imageView = new ImageView(this);
			if (trainerInfos.get(0).getQualification() == 0) {
				if (i < 1) {
					imageView.setImageResource(R.drawable.rating_show);
				} else {
					imageView.setImageResource(R.drawable.rating);
				}
			} else if (trainerInfos.get(0).getQualification() == 2) {
				if (i < 3) {
					imageView.setImageResource(R.drawable.rating_show);
				} else {
					imageView.setImageResource(R.drawable.rating);
				}
			} else if (trainerInfos.get(0).getQualification() == 3) {
				imageView.setImageResource(R.drawable.rating_show);
			}

			rb_level.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.previewhome_hroundImage:
			// 点击 查看自己教练的头像 组织数据将头像的前缀传过去 将集合传过去
			if (photourl != null && !photourl.equals("null")) {
				// Nothing opens while photourl is null (before a successful response) or is the
				// text "null". Position 0 starts the viewer on the first URL that
				// Utils.getImageUrl derives from photourl.
				Bundle bundle = new Bundle();
				bundle.putString("URLPREFIX", urlprefix);
				bundle.putInt("POSITION", 0);
				bundle.putStringArrayList("PICLIST", Utils.getImageUrl(photourl));				
				openActivity(PhotoActivity.class, bundle);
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
			// Only exception code 0 produces the network-error toast; the dialog is dismissed
			// whatever the code.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(PreviewHomeActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("返回结果", "" + responseInfo.result);
			String result = responseInfo.result;

			try {
				// Each key is parsed separately from the raw body; a JSONException is caught and
				// printed, and the dismiss after the catch still runs.
				String status = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String message = JsonUtils.fromJson(result).optString("message");

				// Only success "true" with STATUS_FLAG_000000 fills the page; other codes under
				// "true", and status values other than "true" or "false", leave it untouched.
				if (status.equals("true")) {
					if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
						trainerInfos = new TrainerInfoBean().constructTrainerInfoBean(result);
						urlprefix = trainerInfos.get(0).getUrlPrefix();
						photourl = trainerInfos.get(0).getPhotoUrl();
						phone = trainerInfos.get(0).getPhone();
						
						// 设置头像
						if (!urlprefix.equals("null") && !photourl.equals("null")) {
							// Runs only when both the prefix and the path differ from the text
							// "null"; the avatar URL is their plain concatenation, so prefix P and
							// path F load "PF".
							new XUtilsImageLoader(PreviewHomeActivity.this).display(iv_pic, urlprefix + photourl);
						}
						// 名字
						tv_name.setText(Utils.changeValue1(trainerInfos.get(0).getName()));
						// Sex 1 picks the pink border and the woman icon; any other value,
						// including 0, picks the blue border and the man icon.
						if (trainerInfos.get(0).getSex() == 1) {
							iv_pic1.setImageResource(R.color.pinkborder);
							tv_years.setCompoundDrawablesWithIntrinsicBounds(R.drawable.woman_small, 0, 0, 0);
						} else {
							iv_pic1.setImageResource(R.color.blueborder);
							tv_years.setCompoundDrawablesWithIntrinsicBounds(R.drawable.man_small, 0, 0, 0);
						}
						// 年龄
						tv_years.setText(Utils.changeValue2(String.valueOf(trainerInfos.get(0).getAge())) + "岁");
						// 地址
						tv_address.setText(Utils.changeValue1(trainerInfos.get(0).getCityName()));

						// 项目
						specialty = trainerInfos.get(0).getSpecialty();
						tv_project.setText(specialty);
						// 场馆
						tv_venue.setText(Utils.changeValue1(trainerInfos.get(0).getVenue()));
						// 价格
						tv_price.setText("单教"+ Utils.changeValue2(trainerInfos.get(0).getOddPrice()) + "元/小时"
								+ "\t\t\t陪练" + Utils.changeValue2(trainerInfos.get(0).getLadderPlayerPrice()) + "元/小时");
						// 自定义星星评分
						customRatingBar();
						// 常出入的场馆
						tv_oftenappear.setText(Utils.changeValue1(trainerInfos.get(0).getOftenAppear()));
						// 职业
						tv_occupation.setText(Utils.changeValue1(trainerInfos.get(0).getOccupation()));
						// 身高
						tv_height.setText(Utils.changeValue2(trainerInfos.get(0).getHeight()) + "CM");
						// 体重
						tv_weight.setText(Utils.changeValue2(trainerInfos.get(0).getWeight()) + "KG");
						// 自我签名
						tv_specific_sign.setText(Utils.changeValue1(trainerInfos.get(0).getAbout()));
						// 关于自己
						tv_about.setText(Utils.changeValue1(trainerInfos.get(0).getSpecific_sign()));

						// Kept for MyItemClickListener. Only a non-null path gets an adapter;
						// otherwise the strip stays empty and no item clicks can happen.
						attachmentPath = trainerInfos.get(0).getAttachmentHttpPath();

						// 展示教练详细照片
						if (attachmentPath != null) {
							PhotoListAdapter hlAdapter = new PhotoListAdapter(PreviewHomeActivity.this, urlprefix,
									Utils.getImageUrl(attachmentPath));
							hzlistview.setAdapter(hlAdapter);
						}
					}
				} else if (status.equals("false")) {
					// Code STATUS_FLAG_999999 with its matching message sends the user to
					// re-login; any other failure toasts the server message.
					if (code.equals(Constants.returnStatus.STATUS_FLAG_999999) && message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
						new LoginUtils().ReLogin(PreviewHomeActivity.this);
					} else {
						THelper.showToast(PreviewHomeActivity.this, message);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			dialog.dismiss();
		}
	};

	/**
	 * 照片点击事件 通过集合将图片传递到PhotoActivity
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			
			bundle.putString("URLPREFIX", urlprefix);
			bundle.putInt("POSITION", position);
			// The list is rebuilt from the same attachmentPath that fed PhotoListAdapter, so the
			// clicked position indexes the same picture in PhotoActivity.
			bundle.putStringArrayList("PICLIST",  Utils.getImageUrl(attachmentPath));
	
			openActivity(PhotoActivity.class, bundle);
		}
	}
}
