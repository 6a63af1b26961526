/*
 * Lets a coach view and edit their own profile. On start it fetches the profile and fills the
 * form, the sex toggle, two ID card slots and a horizontal album whose first cell is an add
 * button. Photos come from the system camera, the gallery or a picker activity; each is saved
 * locally and uploaded one at a time, and the server's id and path for it are kept so the final
 * save can refer to them. The shared ext1 and bizCode fields are set by setPhoto before a picker
 * opens, and they tell the shared upload callback which slot a returned photo belongs to. Saving
 * checks the fields, sends them as query parameters and closes the screen on success.
 */
package com.dradalin.dayichang_coach.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.HorizontialListViewAdapter;
import com.dradalin.dayichang_coach.bean.AlbumBean;
import com.dradalin.dayichang_coach.bean.GoodSportsBean;
import com.dradalin.dayichang_coach.bean.PhotoBean;
import com.dradalin.dayichang_coach.bean.TrainerInfoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.https.XUtilsImageLoader;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.DialogHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ParamsUtils;
import com.dradalin.dayichang_coach.utils.PhotoUtil;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.dradalin.dayichang_coach.views.HorizontialListView;
import com.dradalin.dayichang_coach.views.avatar.CircularImage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/***
 * 基本资料
 */

public class EditDataActivity extends BaseActivity {
	
	/**
	 * Reused for the goods-sports and city pickers that onClick launches.
	 */
	private Intent intent;
	/**
	 * 1 after setTextBg(1), the pink girl style, and 0 after setTextBg(2), the blue boy style; the
	 * value is sent unchanged as the sex parameter.
	 */
	private int sex;//性别
	private String city;//城市
	/**
	 * Filled only by the city picker result. The profile fetch sets city but not cityid, so the
	 * save sends whatever the picker last returned.
	 */
	private String cityid;//城市id
	private String name;//姓名
	/**
	 * Display form shown in tv_datebirth, made by Utils.createDate from the server value.
	 */
	private String dateBirthday;// 出生日期
	/**
	 * Value sent on save, produced by Utils.switchTime from the displayed text; a null result
	 * blocks the save.
	 */
	private String birthday;//出生日期
	private String venue;//常驻场馆
	private String signature;//个人签名
	private String about;//关于我
	private String occupation;//职业
	private String height;//身高
	private String weight;//体重
	private String oftenappear;//经常现身
	private String oddprice;//单次价格
	private String lpprice;//阶梯对练价格
	/**
	 * Slot marker for the next upload: "" for the avatar, "0" for the first ID card, "1" for the
	 * second ID card and "2" for the album. setPhoto sets it; postUpload and callBack4 read it.
	 */
	private String ext1="";//状态
	private String attachment;//相册
	/**
	 * Full image URLs, built from the server's url prefix plus each ID card path; they are used
	 * only to load the two card views.
	 */
	private String idcardurl1,idcardurl2;//身份证照片路径
	/**
	 * Photo ids of the two ID card images. The empty string marks an empty slot, so a tap on that
	 * slot offers upload instead of delete.
	 */
	private String idcardid1="",idcardid2="";//身份证照片ID
	/**
	 * Upload category sent with album and ID card files: "2" for the album and "4" for ID cards.
	 * The avatar upload sends "1" directly.
	 */
	private String bizCode;
	private HorizontialListViewAdapter hlAdapter;
	private HorizontialListView hlistview;
	/**
	 * photoId and photoPath hold the avatar's server id and relative path. photoPath comes first
	 * from the fetched profile, is replaced by callBack2, and is sent as photoUrl on save.
	 */
	private String venueid,photoId,photoPath;
	private String trainerId;//教练ID
	/**
	 * specialtyid holds the id string from the goods-sports picker or from the profile; while it
	 * is empty the save is refused.
	 */
	private String specialty,specialtyid="";//擅长项目
	/**
	 * Last photo decoded for upload. callBack4 reads it to show the picture in the uploaded slot,
	 * so it must stay unchanged until that callback runs.
	 */
	private Bitmap bitmap;
	/**
	 * Gains entries only in callBack4, one for each photo uploaded in this session, and loses them
	 * on delete. Its contents become the attachment parameter on save.
	 */
	private List<AlbumBean> albumBeans=new ArrayList<AlbumBean>();//个人相册，身份证相册集合1
	/**
	 * Data behind the album strip: index 0 is the camera placeholder from initValues, followed by
	 * the server photos and then new uploads.
	 */
	private List<AlbumBean> photoAlbumBeans=new ArrayList<AlbumBean>();//个人相册，身份证相册集合2
	/**
	 * Local paths queued for album upload. Each picker result appends its paths and none are
	 * removed, so uploadIndex walks through them across several selections.
	 */
	private List<String> listFiles=new ArrayList<String>();//个人相册路径
	/**
	 * Working bean: first the placeholder, later reassigned to each bean that callBack4 and
	 * callBack5 build.
	 */
	private AlbumBean addAlbumBean=new AlbumBean();//个人相册,身份证相册实体1
	private List<GoodSportsBean> mGoodSportLists;
	private List<TrainerInfoBean> trainerInfos;
	private CircularImage riv_pic1,riv_pic2;
	private ImageView iv_pic;
	private TextView tv_girl,tv_boy,tv_datebirth,tv_goodsports,tv_position;
	private EditText et_name,et_instadiums,et_oftenappear,et_about,et_oddPrice,et_lpPrice,
	et_height,et_weight,et_occupation,et_signature;
	private LinearLayout ll_girl,ll_boy;
	private ImageView iv_idcard1,iv_idcard2;
	/**
	 * Set false when the album upload queue reaches its end.
	 */
	public boolean uploading;
	/**
	 * Position in listFiles of the album photo being uploaded. It moves one past the last entry
	 * when the queue ends. With 3 paths it ends at 3, so a next selection of 2 paths resumes at
	 * index 3, the first new path.
	 */
	private int uploadIndex;
	/**
	 * Order matters: findViews must assign the views before initValues, which calls setTextBg on
	 * them, and before bindEvents, which registers listeners on them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editdate);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}
	@Override
	public void findViews() {
		riv_pic1= (CircularImage)findViewById(R.id.editdate_hroundImage1);
		riv_pic2= (CircularImage)findViewById(R.id.editdate_hroundImage2);
		iv_pic = (ImageView)findViewById(R.id.editdate_pic);
		tv_girl = (TextView)findViewById(R.id.editdate_girl);
		tv_boy = (TextView)findViewById(R.id.editdate_boy);
		ll_girl= (LinearLayout)findViewById(R.id.editdate_bg_girl);
		ll_boy= (LinearLayout)findViewById(R.id.editdate_bg_boy);
		et_name = (EditText)findViewById(R.id.editdate_name);
		tv_datebirth = (TextView)findViewById(R.id.editdate_datebirth);
		tv_goodsports = (TextView)findViewById(R.id.editdate_goodsports);
		tv_position = (TextView)findViewById(R.id.editdate_address);
		et_instadiums = (EditText)findViewById(R.id.editdate_venue);
		et_oddPrice = (EditText)findViewById(R.id.editdate_singleteaching);
		et_lpPrice = (EditText)findViewById(R.id.editdate_ladderplayer);
		et_about = (EditText)findViewById(R.id.editdate_about);
		et_oftenappear = (EditText)findViewById(R.id.editdate_oftenappear);
		et_occupation = (EditText)findViewById(R.id.editdate_occupation);
		et_height = (EditText)findViewById(R.id.editdate_height);
		et_weight = (EditText)findViewById(R.id.editdate_weight);
		et_signature = (EditText)findViewById(R.id.editdate_signature);
		iv_idcard1= (ImageView)findViewById(R.id.editdate_img1);
		iv_idcard2= (ImageView)findViewById(R.id.editdate_img2);
		hlistview = (HorizontialListView)findViewById(R.id.horizontiallistview);
	}
	
	@Override
	public void initValues() {
		THelper=new ToastHelper();
		dialog=new LoadingDialog(this);
		tv_center.setText(getResources().getString(R.string.editdate));
		tv_right.setText(getResources().getString(R.string.sava));
		// Clears the strip data so the placeholder added below lands at index 0, the position the
		// item click listener treats as the add button.
		photoAlbumBeans.clear();
		// With no network a dialog is shown and the form stays empty. Otherwise the profile query
		// is sent, and callBack5 fills the form and builds the album adapter.
		if(!CheckNet.checkNet(this)){
			CheckNet.onCreateDialog(this);
		}else{
			dialog.show();
			new XHttpHelper(false, Urls.QUERYTRAINERINFO_URL, callBack5);
		}
		// Defaults to the blue style with sex 0 until the profile response says otherwise.
		setTextBg(2);
		// The placeholder bean carries the camera icon as its bitmap and no server path.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiangji);
		addAlbumBean.setPicturepath(bitmap);
		addAlbumBean.setPhotoPath(null);
		photoAlbumBeans.add(addAlbumBean);
	}
	
	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
		iv_pic.setOnClickListener(this);
		// riv_pic1 only shows a colour and gets no listener; iv_pic and riv_pic2 open the avatar
		// chooser.
		riv_pic2.setOnClickListener(this);
		tv_girl.setOnClickListener(this);
		tv_boy.setOnClickListener(this);
		ll_girl.setOnClickListener(this);
		ll_boy.setOnClickListener(this);
		tv_datebirth.setOnClickListener(this);
		tv_goodsports.setOnClickListener(this);
		tv_position.setOnClickListener(this);
		iv_idcard1.setOnClickListener(this);
		iv_idcard2.setOnClickListener(this);
		hlistview.setOnItemClickListener(new MyItemClickListener());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK){
			return;
		}else{
			switch (requestCode) {
			// The city picker returns the display name and the id that is sent on save.
			case Constants.onActivityResult.START_CITY_REQ://选择城市
				city = data.getStringExtra("CITYNAME");
				cityid= data.getStringExtra("CITYID");
				tv_position.setText(city);
				break;
			// The camera output is read from Constants.returnPhotoUrl.PhotoPath and handed to the
			// crop screen, whose result comes back under REQUESTCODE_UPLOADAVATAR_CROP.
			case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CAMERA://开启系统相机
				if (resultCode == RESULT_OK) {
					// 判断存储卡是否可以用，可用进行存储
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						File file = new File(Constants.returnPhotoUrl.PhotoPath);
						Utils.startPhotoZoom(EditDataActivity.this,Uri.fromFile(file));
					} else {
						Toast.makeText(EditDataActivity.this, "SD不可用", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(EditDataActivity.this, "取消上传", Toast.LENGTH_SHORT).show();
				}
				break;
			case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LOCATION://从相册选取后裁剪
				if (data == null) {
					Toast.makeText(EditDataActivity.this, "取消上传", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (resultCode == RESULT_OK) {
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							Uri uri = data.getData();
							Utils.startPhotoZoom(EditDataActivity.this, uri);
						} else {
							Toast.makeText(EditDataActivity.this, "SD不可用", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(EditDataActivity.this, "照片获取失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// The crop result carries the bitmap in its extras; picUploadCropPhoto saves and
			// uploads it.
			case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CROP://裁剪后的头像
				if (data == null) {
					Toast.makeText(EditDataActivity.this, "取消上传", Toast.LENGTH_SHORT).show();
				} else {
					picUploadCropPhoto(data);
				}
				break;
			case Constants.returnPhotoUrl.REQUESTCODE_UPLOADPHOTO_LCE://个人相册选择的本地照片
				// The picker returns a list of paths. They are appended, and uploading starts from
				// uploadIndex, with callBack4 moving on to each following path. The starting path
				// is also stored in PhotoPath.
				listFiles.addAll((List<String>) data.getSerializableExtra("photoFileList"));
				if(listFiles!=null&&listFiles.size()>0){
					Constants.returnPhotoUrl.PhotoPath = listFiles.get(uploadIndex);
					saveUploadPhoto(null,Constants.returnPhotoUrl.PhotoPath);
				}
				break;
			// An ID card camera shot is read from PhotoPath and uploaded without cropping.
			case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LCECAMERA://开启系统相机
				if (resultCode == RESULT_OK) {
					// 判断存储卡是否可以用，可用进行存储
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						saveUploadPhoto(data,Constants.returnPhotoUrl.PhotoPath);
					} else {
						Toast.makeText(EditDataActivity.this, "SD不可用", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(EditDataActivity.this, "取消上传", Toast.LENGTH_SHORT).show();
				}
				break;
			// An ID card gallery pick passes the Intent, so saveUploadPhoto reads its content Uri.
			case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LCELOCATION://从相册选取
				if (data == null) {
					Toast.makeText(EditDataActivity.this, "取消上传", Toast.LENGTH_SHORT).show();
					return;
				} else {
					if (resultCode == RESULT_OK) {
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							saveUploadPhoto(data,null);
						} else {
							Toast.makeText(EditDataActivity.this, "SD不可用", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(EditDataActivity.this, "照片获取失败", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// Without data the label is cleared, but specialtyid keeps its previous value.
			case Constants.onActivityResult.GOODSPORTS_REQ://擅长项目
				if(data!=null){
					tv_goodsports.setText(data.getStringExtra("favorites"));
					specialtyid = data.getStringExtra("ids");
				}else{
					tv_goodsports.setText("");
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Avatar path: shows the cropped bitmap in riv_pic2 and tints riv_pic1 by sex (0 blue,
	 * otherwise pink). It then uploads the locally saved copy with bizCode "1", and callBack2
	 * records the returned id and path. The preview changes even when saving fails or the network
	 * is off, in which case nothing is uploaded.
	 */
	public void picUploadCropPhoto(Intent data){
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			if (photo != null) {
				// The upload below sends the file at Constants.returnPhotoUrl.savePhotoPath, so it
				// runs only when this save reports success.
				boolean issave = PhotoUtil.saveToSDCard(EditDataActivity.this, photo);
				iv_pic.setVisibility(View.INVISIBLE);
				riv_pic1.setVisibility(View.VISIBLE);
				riv_pic2.setImageBitmap(photo);
				riv_pic2.setVisibility(View.VISIBLE);
				if(sex==0){
					riv_pic1.setImageResource(R.color.blueborder);
				}else{
					riv_pic1.setImageResource(R.color.pinkborder);
				}
				if(issave){
					File file = new File(Constants.returnPhotoUrl.savePhotoPath);
					RequestParams params = new RequestParams();
					params.addBodyParameter("file", file);
					params.addQueryStringParameter("bizCode", "1");
					if(!CheckNet.checkNet(EditDataActivity.this)){
						CheckNet.onCreateDialog(this);
					}else{
						dialog.show();
						new XHttpHelper(false, Urls.SAVEPHOTO_URL, params, callBack2);
					}
				}
			}
		} else {
			Toast.makeText(EditDataActivity.this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Builds the bitmap for ID card and album uploads. With a path it decodes the file and passes
	 * it through PhotoUtil.comp; without one it reads the Intent's Uri through Utils.getBitmap, so
	 * data is used only when photoPath is null. If decoding yields null, no upload is sent.
	 */
	public void saveUploadPhoto(Intent data,String photoPath){
		if(photoPath!=null){
			Bitmap bmp = BitmapFactory.decodeFile(photoPath);
			bitmap = PhotoUtil.comp(bmp);
			if(bitmap!=null){
				postUpload();
			}
		}else{
			Uri selectedImage = data.getData();
			if(selectedImage!=null){
				bitmap = Utils.getBitmap(EditDataActivity.this, selectedImage);
				if(bitmap!=null){
					postUpload();
				}
			}else{
				Toast.makeText(EditDataActivity.this, "获取照片错误", Toast.LENGTH_SHORT).show();
			}
		}
	}
	/**
	 * Saves the current bitmap, then posts the saved file with the current bizCode, and callBack4
	 * handles the reply.
	 */
	public void postUpload(){
		boolean issave = PhotoUtil.saveToSDCard(EditDataActivity.this, bitmap);
		if(issave){
			File file = new File(Constants.returnPhotoUrl.savePhotoPath);
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", file);
			params.addQueryStringParameter("bizCode", bizCode);
			if(!CheckNet.checkNet(EditDataActivity.this)){
				CheckNet.onCreateDialog(this);
			}else{
				dialog.show();
				// For album uploads, an uploadIndex already past the end of listFiles ends the
				// queue here: the loading dialog just shown is closed and no request is sent.
				if(ext1.equals("2")){
					if(uploadIndex>=listFiles.size()){
						uploading=false;
						dialog.dismiss();
						return;
					}
				}
				new XHttpHelper(false, Urls.SAVEPHOTO_URL, params, callBack4);
			}
		}
	}
	/**
	 * 保存资料
	 */
	public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {}
		// Only success "true" with code STATUS_FLAG_000000 shows a toast and closes the screen;
		// "true" with any other code does nothing visible. A false result with code
		// STATUS_FLAG_999999 and its matching message starts re-login, and any other false result
		// shows the save-failure toast. The same success, code and message check recurs in every
		// callback below.
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			dialog.dismiss();
			Log.e("返回结果",""+responseInfo.result);
			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code=JsonUtils.fromJson(result).optString("code");
				String msg=JsonUtils.fromJson(result).optString("message");
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						THelper.showToast(EditDataActivity.this, R.string.t_save_success);
						finish();
					}
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&msg.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						new LoginUtils().ReLogin(EditDataActivity.this);
					}else{
						THelper.showToast(EditDataActivity.this,R.string.t_save_failure);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			if(exception.getExceptionCode() == 0){
				THelper.showToast(EditDataActivity.this, R.string.net_error);
			}
			dialog.dismiss();
			Log.e("返回结果1",""+msg);
		}
	};
	/**
	 * Avatar upload result. On success it stores the first returned photo's id and attachment path
	 * in photoId and photoPath, so the next save sends the new avatar as photoUrl. An empty photo
	 * list still shows the success toast but keeps the old values.
	 */
	public RequestCallBack<String> callBack2 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("提交头像返回结果",""+responseInfo.result);
			dialog.dismiss();
			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code=JsonUtils.fromJson(result).optString("code");
				String msg=JsonUtils.fromJson(result).optString("message");
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						List<PhotoBean> photoBeans=new PhotoBean().constructPhotoBean(result);
						if(photoBeans!=null&&photoBeans.size()>0){
							photoId = String.valueOf(photoBeans.get(0).getId());
							photoPath = photoBeans.get(0).getAttachmentPath();
						}
						THelper.showToast(EditDataActivity.this, R.string.t_picsuccess);
					}else{
						THelper.showToast(EditDataActivity.this, msg);
					}
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&msg.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						new LoginUtils().ReLogin(EditDataActivity.this);
					}else{
						THelper.showToast(EditDataActivity.this, msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			if(exception.getExceptionCode() == 0){
				THelper.showToast(EditDataActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}
	};
	/**
	 * 删除
	 */
	public RequestCallBack<String> callBack3 = new RequestCallBack<String>() {
		// Delete result. The UI drops the photo before this request returns, so success needs no
		// action and only the re-login case is handled.
		@Override
		public void onLoading(long total, long current, boolean isUploading) {}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("删除证书返回结果",""+responseInfo.result);
			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code=JsonUtils.fromJson(result).optString("code");
				String msg=JsonUtils.fromJson(result).optString("message");
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){}
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&msg.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						new LoginUtils().ReLogin(EditDataActivity.this);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			if(exception.getExceptionCode() == 0){
				THelper.showToast(EditDataActivity.this, R.string.net_error);
			}
		}
	};
	/**
	 * Shared result handler for ID card and album uploads. On success it wraps the returned id and
	 * path, the uploaded bitmap and ext1 in a new AlbumBean and adds it to albumBeans. It then
	 * places the bean by ext1: "0" and "1" fill the two ID card slots and their ids, and anything
	 * else is appended to the album strip. For album uploads the tail step advances uploadIndex
	 * and starts the next path, so one selection uploads its photos strictly one after another.
	 */
	public RequestCallBack<String> callBack4 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("证书提交返回结果",""+responseInfo.result);
			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code=JsonUtils.fromJson(result).optString("code");
				String msg=JsonUtils.fromJson(result).optString("message");
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						List<PhotoBean> photoBeans=new PhotoBean().constructPhotoBean(result);
						if(photoBeans!=null&&photoBeans.size()>0){
							addAlbumBean=new AlbumBean();
							addAlbumBean.setPhotoid(String.valueOf(photoBeans.get(0).getId()));
							addAlbumBean.setPhotoPath(photoBeans.get(0).getAttachmentPath());
							addAlbumBean.setPicturepath(bitmap);
							addAlbumBean.setExt1(ext1);
							// Every successful upload, ID card or album, enters albumBeans and so
							// reaches the attachment parameter on save.
							albumBeans.add(addAlbumBean);
							if(ext1.equals("0")){
								idcardid1=String.valueOf(photoBeans.get(0).getId());
								iv_idcard1.setImageBitmap(bitmap);
							}else if(ext1.equals("1")){
								idcardid2=String.valueOf(photoBeans.get(0).getId());
								iv_idcard2.setImageBitmap(bitmap);
							}else{
								photoAlbumBeans.add(addAlbumBean);
								// Requires hlAdapter, which exists only after the profile load in
								// callBack5 has succeeded.
								hlAdapter.notifyDataSetChanged();
							}
						}
					}
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&msg.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						new LoginUtils().ReLogin(EditDataActivity.this);
					}else{
						THelper.showToast(EditDataActivity.this, msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 无论本张是否上传成功, 相册都继续上传下一张
			if(ext1.equals("2")){
				if(uploadIndex==listFiles.size()-1){
					uploading=false;
					uploadIndex=uploadIndex+1;
					dialog.dismiss();
				}else{
					uploadIndex=uploadIndex+1;
					String files = listFiles.get(uploadIndex);
					saveUploadPhoto(null,files);
				}
			}else{
				// ID card uploads end here after a single request.
				dialog.dismiss();
			}
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			if(exception.getExceptionCode() == 0){
				THelper.showToast(EditDataActivity.this, R.string.net_error);
			}
			dialog.dismiss();
			if(ext1.equals("2")){
				if(uploadIndex==listFiles.size()-1){
					uploading=false;
					uploadIndex=uploadIndex+1;
					dialog.dismiss();
				}else{
					uploadIndex=uploadIndex+1;
					String files = listFiles.get(uploadIndex);
					saveUploadPhoto(null,files);
				}
			}
		}
	};
	/**
	 * Profile load: reads the first TrainerInfoBean and fills every form field, the sex style, the
	 * avatar, both ID card slots and the album strip. It then creates the strip adapter, which the
	 * upload and delete paths later rely on.
	 */
	public RequestCallBack<String> callBack5 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {}
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			Log.e("返回结果",responseInfo.result+"");
			String result = responseInfo.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code=JsonUtils.fromJson(result).optString("code");
				String msg=JsonUtils.fromJson(result).optString("message");
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						trainerInfos = new TrainerInfoBean().constructTrainerInfoBean(result);
						String urlprefix=trainerInfos.get(0).getUrlPrefix();
						photoPath = trainerInfos.get(0).getPhotoUrl();
						trainerId = String.valueOf(trainerInfos.get(0).getId());
						// Server values are compared to the literal text "null". The avatar views
						// switch and the image loads only when both the prefix and the path are
						// present.
						if(!urlprefix.equals("null")&&!photoPath.equals("null")){
							Log.e("图片路径",urlprefix+photoPath);
							iv_pic.setVisibility(View.INVISIBLE);
							riv_pic1.setVisibility(View.VISIBLE);
							riv_pic2.setVisibility(View.VISIBLE);
							new XUtilsImageLoader(EditDataActivity.this).display(riv_pic2,urlprefix + photoPath);
						}
						et_name.setText(Utils.changeValue1(trainerInfos.get(0).getName()));
						// Sex 1 selects the pink style and sex 1; any other value selects the blue
						// style and sex 0.
						if(trainerInfos.get(0).getSex()==1){
							setTextBg(1);
						}else{
							setTextBg(2);
						}
						if(!trainerInfos.get(0).getBirthday().equals("null")){
							dateBirthday=Utils.createDate(trainerInfos.get(0).getBirthday());
							tv_datebirth.setText(dateBirthday);
						}
						String goodsports=trainerInfos.get(0).getSpecialty();
						tv_goodsports.setText(Utils.changeValue4(goodsports));
						// specialtyid is seeded from the profile, so the goods-sports picker opens
						// with the current choice and the save check passes without reopening it.
						specialtyid=Utils.changeValue4(trainerInfos.get(0).getSpecialtyId());
						Log.e("goodsportsid==",""+specialtyid);
						city=trainerInfos.get(0).getCityName();
						tv_position.setText(Utils.changeValue1(city));
						et_instadiums.setText(Utils.changeValue1(trainerInfos.get(0).getVenue()));
						et_oftenappear.setText(Utils.changeValue1(trainerInfos.get(0).getOftenAppear()));
						et_occupation.setText(Utils.changeValue1(trainerInfos.get(0).getOccupation()));
						et_height.setText(Utils.changeValue2(trainerInfos.get(0).getHeight()));
						et_weight.setText(Utils.changeValue2(trainerInfos.get(0).getWeight()));
						// The fields cross here: getAbout fills et_signature and getSpecific_sign
						// fills et_about. On save, et_signature goes out as about and et_about as
						// summary.
						et_signature.setText(Utils.changeValue1(trainerInfos.get(0).getAbout()));
						et_about.setText(Utils.changeValue1(trainerInfos.get(0).getSpecific_sign()));
						et_oddPrice.setText(Utils.changeValue2(trainerInfos.get(0).getOddPrice()));
						et_lpPrice.setText(Utils.changeValue2(trainerInfos.get(0).getLadderPlayerPrice()));
						// Each ID card entry is split on ':' into id, path and slot. For example,
						// parts ["15", "p/x.jpg", "1"] set idcardid2 to "15" and idcardurl2 to the
						// prefix plus "p/x.jpg". The beans built here are not added to any list.
						String idCardattachmentPath=trainerInfos.get(0).getIdCardAttachments();
						if(idCardattachmentPath!=null){
							List<String> idCardpiclists=Utils.getImageUrl(idCardattachmentPath);
							for (int i = 0; i < idCardpiclists.size(); i++) {
								addAlbumBean=new AlbumBean();
								String[] str1= idCardpiclists.get(i).split(":");
								Log.e("值1===", str1[0]+"");
								Log.e("值2===", str1[1]+"");
								Log.e("值2===", str1[2]+"");
								addAlbumBean.setPhotoid(str1[0]);
								addAlbumBean.setPicturepath(null);
								addAlbumBean.setPhotoPath(str1[1]);
								addAlbumBean.setExt1(str1[2]);
								if(str1[2].equals("0")){
									idcardid1=str1[0];
									idcardurl1 = urlprefix + str1[1];
								}else if(str1[2].equals("1")){
									idcardid2=str1[0];
									idcardurl2 = urlprefix + str1[1];
								}
							}
							if(idcardurl1!=null&&!idcardurl1.equals("")){
								new XUtilsImageLoader(EditDataActivity.this).display(iv_idcard1,idcardurl1);
							}
							if(idcardurl2!=null&&!idcardurl2.equals("")){
								new XUtilsImageLoader(EditDataActivity.this).display(iv_idcard2,idcardurl2);
							}
						}
						// Album entries split into id and path. Each becomes a bean with no
						// bitmap, appended after the placeholder; the adapter receives urlprefix
						// alongside the list.
						String attachmentPath=trainerInfos.get(0).getAttachmentPath();
						if(attachmentPath!=null){
							List<String> piclists=Utils.getImageUrl(attachmentPath);
							for (int i = 0; i < piclists.size(); i++) {
								addAlbumBean=new AlbumBean();
								String[] str1= piclists.get(i).split(":");
								Log.e("值1===", str1[0]+"");
								Log.e("值2===", str1[1]+"");
								addAlbumBean.setPhotoid(str1[0]);
								addAlbumBean.setPicturepath(null);
								addAlbumBean.setPhotoPath(str1[1]);
								photoAlbumBeans.add(addAlbumBean);
							}
						}
						hlAdapter=new HorizontialListViewAdapter(EditDataActivity.this, photoAlbumBeans,urlprefix);
						hlistview.setAdapter(hlAdapter);
					}
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&msg.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						new LoginUtils().ReLogin(EditDataActivity.this);
					}else{
						THelper.showToast(EditDataActivity.this,msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The dialog is closed in every outcome, including a JSON error.
			dialog.dismiss();
		}
		@Override
		public void onFailure(HttpException exception, String msg) {
			if(exception.getExceptionCode() == 0){
				THelper.showToast(EditDataActivity.this, R.string.net_error);
			}
			dialog.dismiss();
		}
	};
	/**个人相册点击事件*/
	public class MyItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Position 0 is the placeholder cell and opens the multi-photo picker; any other position
		 * asks to delete that photo. The picker gets the current photo count, which is the list
		 * size minus the placeholder. With 9 photos the list holds 10, and the toast blocks
		 * further picks. setPhoto(2) marks the coming uploads as album uploads.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			if(position == 0){
				if(photoAlbumBeans.size()>9){
					THelper.showToast(EditDataActivity.this, R.string.t_pic9);
				}else{
					Map<String, Object> data = new HashMap<String, Object>();
					data.put("size", photoAlbumBeans.size()-1);
					jumpForResult(EditDataActivity.this, SelectPhotoActivity.class, data, Constants.returnPhotoUrl.REQUESTCODE_UPLOADPHOTO_LCE);
					setPhoto(2);
				}
			}else{
				showDeletePhotoDialog(EditDataActivity.this,position);
			}
		}
	}
	/****删除弹出框*/
	public void showDeletePhotoDialog(Context context,final int position){
		// On confirm it sends the delete for the photo id at position, then at once removes that
		// bean from both lists and refreshes the strip, without waiting for callBack3. position
		// indexes photoAlbumBeans directly because that is the list given to the adapter.
		final Dialog dialog = new AlertDialog.Builder(context)
                .setTitle("删除图片")
                .setMessage("确定删除该图片?")
                .setIcon(R.drawable.logo_icon)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
    					params.addQueryStringParameter("id",photoAlbumBeans.get(position).getPhotoid());
    					new XHttpHelper(false, Urls.DELPHOTO_URL, params, callBack3);
                        albumBeans.remove(photoAlbumBeans.get(position));
                        photoAlbumBeans.remove(photoAlbumBeans.get(position));
        				hlAdapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
	}
	/**
	 * type 1 or 2 picks which card slot to reset. Beans are removed from albumBeans by matching
	 * photo id, scanning from the end so that removals don't shift indices not yet visited.
	 * Clearing the id to "" makes the next tap on that slot offer upload again.
	 */
	public void deleteIdCardDialog(Context context,final int type,final String id){
		final Dialog dialog = new AlertDialog.Builder(context)
		.setTitle("删除图片")
		.setMessage("确定删除身份证图片?")
		.setIcon(R.drawable.logo_icon)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("id",id);
				new XHttpHelper(false, Urls.DELPHOTO_URL, params, callBack3);
				for (int i = albumBeans.size() - 1; i >= 0; i--) {
					if (id.equals(albumBeans.get(i).getPhotoid())) {
						albumBeans.remove(i);
					}
				}
				switch (type) {
				case 1:
					idcardid1="";
					iv_idcard1.setImageResource(R.drawable.idcard_pros);
					break;
				case 2:
					idcardid2="";
					iv_idcard2.setImageResource(R.drawable.idcard_cons);
					break;
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.create();
		dialog.show();
	}
	/**
	 * The avatar views open the avatar chooser. The ID card views offer upload when the slot id is
	 * empty and delete otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editdate_pic:
		case R.id.editdate_hroundImage2:
			setPhoto(1);
			break;
		case R.id.editdate_bg_girl:
		case R.id.editdate_girl:
			setTextBg(1);
			break;
		case R.id.editdate_bg_boy:
		case R.id.editdate_boy:
			setTextBg(2);
			break;
		case R.id.editdate_datebirth:// 出生日期
			// The current text is passed so the date picker starts from it; the picker writes the
			// chosen date back into tv_datebirth.
			dateBirthday = tv_datebirth.getText().toString().trim();
			DialogHelper.showDatePickerDialog(this, dateBirthday,tv_datebirth);
			break;
		case R.id.editdate_goodsports:
			specialty = tv_goodsports.getText().toString().trim();
			intent = new Intent(this, GoodSportsActivity.class);
			Bundle bundle = new Bundle();
			// Passes the current ids so the picker can preselect them.
			bundle.putString("GOODSPORTSID", specialtyid);
			intent.putExtras(bundle);
			startActivityForResult(intent, Constants.onActivityResult.GOODSPORTS_REQ);
			break;
		case R.id.editdate_address:// 城市
			intent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(intent, Constants.onActivityResult.START_CITY_REQ);
			break;
		case R.id.editdate_img1:
			if(idcardid1.equals("")||idcardid1==null){
				setPhoto(3);
			}else{
				deleteIdCardDialog(EditDataActivity.this,1,idcardid1);
			}
			break;
		case R.id.editdate_img2:
			if(idcardid2.equals("")||idcardid2==null){
				setPhoto(4);
			}else{
				deleteIdCardDialog(EditDataActivity.this,2,idcardid2);
			}
			break;
		// Save: reads every field, builds attachment from albumBeans, checks the required values
		// and sends the update; callBack1 closes the screen on success.
		case R.id.right:

			if(!CheckNet.checkNet(EditDataActivity.this)){
				CheckNet.onCreateDialog(EditDataActivity.this);
			}else{
				name = et_name.getText().toString().trim();
				venue = et_instadiums.getText().toString().trim();
				about = et_about.getText().toString().trim();
				oftenappear= et_oftenappear.getText().toString().trim();
				occupation = et_occupation.getText().toString().trim();
				height = et_height.getText().toString().trim();
				weight = et_weight.getText().toString().trim();
				signature = et_signature.getText().toString().trim();
				birthday = Utils.switchTime(tv_datebirth.getText().toString().trim());
				oddprice = et_oddPrice.getText().toString().trim();
				lpprice= et_lpPrice.getText().toString().trim();
				attachment=ParamsUtils.picParams2(albumBeans);
				specialty=tv_goodsports.getText().toString().trim();
				Log.e("attachment===",""+attachment);
				Log.e("photoId===",photoId+"===="+photoPath);
				Log.e("birthday===",""+birthday);
				if(name.equals("")||sex<0||specialtyid.equals("")|| venue==null||signature==null||about==null
						||oftenappear==null||occupation==null||height==null||weight==null||attachment==null
						||birthday==null){
					// When the check fails, only the first missing value among name, birthday,
					// specialty, venue and about gets a toast; other failures show nothing.
					if(name.equals("")){
						THelper.showToast(EditDataActivity.this, R.string.t_namenull);
					}else if(birthday==null){
						THelper.showToast(EditDataActivity.this, R.string.t_birthdaynull);
					}else if(specialtyid.equals("")){
						THelper.showToast(EditDataActivity.this, R.string.t_specialtynull);
					}else if(venue==null){
						THelper.showToast(EditDataActivity.this, R.string.t_venuenull);
					}else if(about==null){
						THelper.showToast(EditDataActivity.this, R.string.t_aboutnull);
					}
				}else{
					dialog.show();
					params = new RequestParams();
					// photoUrl is the avatar path from the profile or from the latest callBack2,
					// and city is the id from the city picker.
					params.addQueryStringParameter("id", trainerId);
					params.addQueryStringParameter("photoUrl", photoPath);
					params.addQueryStringParameter("name", name);
					params.addQueryStringParameter("sex", String.valueOf(sex));
					params.addQueryStringParameter("birthday", birthday);
					params.addQueryStringParameter("specialty", specialtyid);
					params.addQueryStringParameter("city",cityid);
					params.addQueryStringParameter("venue", venue);
					params.addQueryStringParameter("about", signature);
					params.addQueryStringParameter("summary", about);
					params.addQueryStringParameter("oftenAppear", oftenappear);
					params.addQueryStringParameter("occupation", occupation);
					params.addQueryStringParameter("height", height);
					params.addQueryStringParameter("weight", weight);
					params.addQueryStringParameter("source", "3");
					params.addQueryStringParameter("oddPrice",oddprice);
					params.addQueryStringParameter("ladderPlayerPrice",lpprice);
					params.addQueryStringParameter("attachment", attachment);
					new XHttpHelper(false, Urls.UPDATETRAINERINFO_URL, params, callBack1);
				}	
			}
			break;
		}
	}
	/**
	 * Sets the slot marker before a photo flow starts. 1 is the avatar (chooser dialog, ext1 ""),
	 * 2 is the album (no dialog, since the caller opens the picker), and 3 and 4 are the first and
	 * second ID card (camera or gallery dialog). bizCode stays unchanged for the avatar because
	 * its upload sends "1" itself.
	 */
	public void setPhoto(int type){
		switch (type) {
		case 1:
			DialogHelper.ModifyDialog(EditDataActivity.this);
			ext1="";
			break;
		case 2:
			ext1="2";
			bizCode="2";
			break;
		case 3:
			DialogHelper.LcePhotoDialog(EditDataActivity.this);
			ext1="0";
			bizCode="4";
			break;
		case 4:
			DialogHelper.LcePhotoDialog(EditDataActivity.this);
			ext1="1";
			bizCode="4";
			break;
		}
	}
	/** 设置背景 */
	public void setTextBg(int type) {
		// 1 selects the girl style with sex 1, and 2 selects the boy style with sex 0. Each case
		// also recolours riv_pic1 and both labels, so exactly one option looks selected. Any other
		// type changes nothing.
		switch(type){
		case 1:
			sex=1;
			riv_pic1.setImageResource(R.color.pinkborder);
			ll_girl.setBackgroundResource(R.drawable.round_bg1_pink);
			tv_girl.setTextColor(getResources().getColor(R.color.white));
			tv_girl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.woman, 0, 0, 0);
			ll_boy.setBackgroundResource(0);
			tv_boy.setTextColor(getResources().getColor(R.color.text4));
			tv_boy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.man_blue, 0, 0, 0);
			break;
		case 2:
			sex=0;
			riv_pic1.setImageResource(R.color.blueborder);
			ll_girl.setBackgroundResource(0);
			tv_girl.setTextColor(getResources().getColor(R.color.text11));
			tv_girl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.woman_pick, 0, 0, 0);
			ll_boy.setBackgroundResource(R.drawable.round_bg1_blue);
			tv_boy.setTextColor(getResources().getColor(R.color.white));
			tv_boy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.man, 0, 0, 0);
			break;
		}
		
	}
}
