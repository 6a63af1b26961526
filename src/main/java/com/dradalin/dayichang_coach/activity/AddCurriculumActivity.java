/*
 * Form for creating a course that carries at least one photo. Photos picked in SelectPhotoActivity
 * come back through onActivityResult. They are uploaded one at a time by the chain saveUploadPhoto
 * → postUpload → callBack2, and callBack2 advances uploadIndex and starts the next upload. Each
 * successful upload appends an AlbumBean to albumBeans, which feeds the horizontal list; position
 * 0 is always the camera "add" tile. Saving validates the fields and hours, then posts them with
 * an attachment built from albumBeans, and callBack1 finishes with RESULT_OK. The selected level
 * is held in the static DialogHelper.chNum.
 */
package com.dradalin.dayichang_coach.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.HorizontialListViewAdapter;
import com.dradalin.dayichang_coach.bean.AlbumBean;
import com.dradalin.dayichang_coach.bean.PhotoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.DialogHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ParamsUtils;
import com.dradalin.dayichang_coach.utils.PhotoUtil;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.views.HorizontialListView;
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

public class AddCurriculumActivity extends BaseActivity{
	private TextView tv_starttime,tv_endtime,tv_level;
	private ImageView iv_levelarrow;
	private EditText et_name,et_price,et_address,et_period,et_remark;
	
	private String name,price,remark,address,period;
	private String starttime,endtime,attachment;
	/**
	 * Zero-based level index copied from DialogHelper.chNum on save; it is sent to the server as
	 * level+1.
	 */
	private int level;
	
	/**
	 * Compressed image of the photo currently uploading. It is shared by saveUploadPhoto,
	 * postUpload and callBack2, and it also becomes the thumbnail of the new album entry.
	 */
	private Bitmap bitmap;//上传的图片
	/**
	 * Element 0 is the camera tile, so the photo count is always size()-1.
	 */
	private List<AlbumBean> albumBeans = new ArrayList<AlbumBean>();
	private HorizontialListView hlistview;
	private HorizontialListViewAdapter hlAdapter;
	/**
	 * Starts as the camera tile. callBack2 replaces it with a new bean for each uploaded photo, so
	 * earlier entries are never overwritten.
	 */
	private AlbumBean addAlbumBean = new AlbumBean();
	/**
	 * Paths gather across several picks, and uploadIndex is the next one to send. For example,
	 * after a first pick of 3 paths uploadIndex ends at 3; a second pick of 2 makes the size 5,
	 * and uploading resumes at index 3.
	 */
	private List<String> listFiles = new ArrayList<String>();
	private int uploadIndex;
	public boolean uploading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcurriculum);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		et_name = (EditText) findViewById(R.id.addcurriculum_name);
		et_price = (EditText) findViewById(R.id.addcurriculum_price);
		tv_starttime = (TextView) findViewById(R.id.addcurriculum_starttime);
		tv_endtime = (TextView) findViewById(R.id.addcurriculum_endtime);
		tv_level = (TextView) findViewById(R.id.addcurriculum_level);
		iv_levelarrow = (ImageView) findViewById(R.id.addcurriculum_level_arrow);
		et_address = (EditText) findViewById(R.id.addcurriculum_address);
		et_period = (EditText) findViewById(R.id.addcurriculum_period);
		et_remark = (EditText) findViewById(R.id.addcurriculum_remark1);
		hlistview = (HorizontialListView) findViewById(R.id.horizontiallistview);
	}

	@Override
	public void initValues() {
		THelper = new ToastHelper();
		dialog = new LoadingDialog(this);
		
		// chNum is static and shared, so it is reset here to stop a level chosen on another screen
		// from carrying over.
		DialogHelper.chNum = 0;
		tv_center.setText(getResources().getString(R.string.addcurriculum));
		tv_right.setText(getResources().getString(R.string.sava));
		
		albumBeans.clear();
		// The local bitmap hides the field; it is only the camera icon for the add tile.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiangji);
		addAlbumBean.setPicturepath(bitmap);
		albumBeans.add(addAlbumBean);
		hlAdapter = new HorizontialListViewAdapter(this, albumBeans, null);
		hlistview.setAdapter(hlAdapter);
	}

	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
		tv_starttime.setOnClickListener(this);
		tv_endtime.setOnClickListener(this);
		tv_level.setOnClickListener(this);
		iv_levelarrow.setOnClickListener(this);
		hlistview.setOnItemClickListener(new MyItemClickListener());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick leaves the list and upload state unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case Constants.returnPhotoUrl.REQUESTCODE_UPLOADPHOTO_LCE:
			listFiles.addAll((ArrayList<String>) data.getSerializableExtra("photoFileList"));
			if (listFiles != null && listFiles.size() > 0) {
				Log.e("图片数据量", "" + listFiles.size());
				// Starts at the first path not yet uploaded, not at index 0 of the new batch.
				Constants.returnPhotoUrl.PhotoPath = listFiles.get(uploadIndex);
				saveUploadPhoto(Constants.returnPhotoUrl.PhotoPath);
			}
			break;

		default:
			break;
		}
	}
	
	

	public void saveUploadPhoto(String photoPath) {
		// An empty path only shows a toast. A null result from comp ends the upload chain with no
		// message.
		if (!photoPath.equals("")) {
			Bitmap bitmap1 = BitmapFactory.decodeFile(photoPath);
			bitmap = PhotoUtil.comp(bitmap1);
			if (bitmap != null) {
				postUpload();
			}
		} else {
			Toast.makeText(this, "获取照片错误", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void postUpload() {
		// The request sends the file at Constants.returnPhotoUrl.savePhotoPath, not the picked
		// path, so it depends on saveToSDCard having written the compressed bitmap there.
		boolean issave = PhotoUtil.saveToSDCard(AddCurriculumActivity.this,bitmap);
		if (issave) {
			File file = new File(Constants.returnPhotoUrl.savePhotoPath);
			RequestParams params = new RequestParams();
			params.addBodyParameter("file", file);
			params.addQueryStringParameter("bizCode", "3");
			
			if(!CheckNet.checkNet(AddCurriculumActivity.this)){
				CheckNet.onCreateDialog(this);
			}else{
				dialog.show();
				// Guard for when no paths remain: dismiss the dialog and stop without sending
				// anything.
				if (uploadIndex >= listFiles.size()) {
					uploading = false;
					dialog.dismiss();
					return;
				}
				new XHttpHelper(false, Urls.SAVEPHOTO_URL, params, callBack2);// 照片上传
			}
		}
	}
	
	//定义照片点击事件
	public class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// 当点击的是加号时启动SelectPhotoActivity来选择照片
			if (position == 0) {
				// The size includes the camera tile, so above 9 means nine photos are already
				// present. Otherwise the current photo count is passed on; with 4 photos the size
				// is 5 and "size" is 4.
				if (albumBeans.size() > 9) {
					THelper.showToast(AddCurriculumActivity.this, R.string.t_pic9);
				} else {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("size", albumBeans.size() - 1);
					jumpForResult(AddCurriculumActivity.this,SelectPhotoActivity.class, map, Constants.returnPhotoUrl.REQUESTCODE_UPLOADPHOTO_LCE);
				}
			} else {
				// Any tile other than the camera asks whether to delete that photo.
				showDeletePhotoDialog(AddCurriculumActivity.this,position);
			}
		}
	}
	
	public void showDeletePhotoDialog(Context context,final int position) {
		Dialog dialog = new AlertDialog.Builder(context).setTitle("删除图片").setMessage("确定删除该图片?")
				.setIcon(R.drawable.logo_icon)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						// Sends the server id of the photo. The tile is removed locally right
						// away, whatever the delete request returns and even when there is no
						// network.
						params.addQueryStringParameter("id", albumBeans.get(position).getPhotoid());
						if(!CheckNet.checkNet(AddCurriculumActivity.this)){
							CheckNet.onCreateDialog(AddCurriculumActivity.this);
						}else{
							new XHttpHelper(false, Urls.DELPHOTO_URL, params,callBack3);//删除
						}
						albumBeans.remove(albumBeans.get(position));
						hlAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			if(!CheckNet.checkNet(AddCurriculumActivity.this)){
				CheckNet.onCreateDialog(AddCurriculumActivity.this);
			}else{
				name = et_name.getText().toString().trim();
				price = et_price.getText().toString().trim();
				starttime = tv_starttime.getText().toString().trim();
				endtime = tv_endtime.getText().toString().trim();
				level = DialogHelper.chNum;
				address = et_address.getText().toString().trim();
				period = et_period.getText().toString().trim();
				remark = et_remark.getText().toString().trim();
				attachment = ParamsUtils.picParams(albumBeans);
				Log.e("attachment===", "" + attachment);
				
				// An attachment equal to "[]" means no photos and gets its own toast. Every other
				// missing field shares one generic toast.
				if(name.equals("")||price.equals("")||starttime.equals("")||endtime.equals("")||level<0||address.equals("")
						||period.equals("")||attachment.equals("[]")){
					if(attachment.equals("[]")){
						THelper.showToast(AddCurriculumActivity.this, R.string.t_photonull2);
					}else{
						THelper.showToast(AddCurriculumActivity.this, R.string.t_coursenull);
					}
				}else{
					// Both times are whole hours parsed as ints. Each must be below 24, and the
					// end must be after the start. Equal hours and a reversed range get different
					// toasts.
					if(Integer.parseInt(starttime)<24&&Integer.parseInt(endtime)<24){
						if(Integer.parseInt(endtime)>Integer.parseInt(starttime)){
							dialog.show();
							params = new RequestParams();
							params.addQueryStringParameter("name", name);
							params.addQueryStringParameter("price", price);
							// Hours are sent as "H:00"; start 9 and end 11 go out as "9:00" and
							// "11:00".
							params.addQueryStringParameter("startTime", starttime+":00");
							params.addQueryStringParameter("endTime", endtime+":00");
							// Converts the zero-based choice; chNum 0 is sent as "1".
							params.addQueryStringParameter("level", String.valueOf(level+1));
							params.addQueryStringParameter("giveLessonsAddress", address);
							params.addQueryStringParameter("giveLessonsPeriod", period);
							params.addQueryStringParameter("remark", remark);
							params.addQueryStringParameter("attachment", attachment);
							new XHttpHelper(false, Urls.SAVECOURSE_URL, params,callBack1);//上传课程内容
						}else if(Integer.parseInt(endtime)==Integer.parseInt(starttime)){
							THelper.showToast(this, R.string.t_timeerrer2);
						}else{
							THelper.showToast(this, R.string.t_timeerrer);
						}						
					}else{
						THelper.showToast(this, R.string.t_timevalidenderrer);
					}					
				}
			}			
			break;
		case R.id.addcurriculum_starttime:
			DialogHelper.showTimePickerDialog(this,tv_starttime);
			break;
		case R.id.addcurriculum_endtime:
			DialogHelper.showTimePickerDialog(this, tv_endtime);
			break;	
		case R.id.addcurriculum_level:
		case R.id.addcurriculum_level_arrow:
			DialogHelper.showSelectLevelDialog(this,tv_level);
			break;	
		default:
			break;
		}
	}
	
	// 上传课程回调
	public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// Only exception code 0 shows the network error toast, but the loading dialog is
			// dismissed either way.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(AddCurriculumActivity.this, R.string.net_error);
			}		
			dialog.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			dialog.dismiss();
			Log.e("添加课程返回结果", "" + info.result);
			String result = info.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String message = JsonUtils.fromJson(result).optString("message");
				// Only success "true" with STATUS_FLAG_000000 closes the form with RESULT_OK. Any
				// other code with success "true" just leaves the form open.
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						THelper.showToast(AddCurriculumActivity.this, R.string.t_coursesave_success);
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					}
				}else if(success.equals("false")){
					// That exact code and message pair means the session must be renewed, so the
					// user is sent to log in again. Any other failure shows the generic
					// save-failure toast.
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						//重新登陆
						new LoginUtils().ReLogin(AddCurriculumActivity.this);
					}else{
						THelper.showToast(AddCurriculumActivity.this, R.string.t_coursesave_failure);
					}					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	// 照片上传回调
	public RequestCallBack<String> callBack2 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, final long current,boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// A failed upload still advances the chain, so one bad photo does not block the ones
			// after it.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(AddCurriculumActivity.this, R.string.net_error);
				dialog.dismiss();
			}
			// Called on the last path, this closes the chain. With 3 paths, a failure at index 2
			// moves uploadIndex to 3 and dismisses the dialog.
			if (uploadIndex == listFiles.size() - 1) {
				uploading = false;
				uploadIndex++;
				dialog.dismiss();
			} else {
				uploadIndex++;
				String picUrl = listFiles.get(uploadIndex);
				saveUploadPhoto(picUrl);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			Log.e("提交头像返回结果", "" + info.result);
			String result = info.result;
			try {
				String success = JsonUtils.fromJson(result).optString("success");
				String code = JsonUtils.fromJson(result).optString("code");
				String message = JsonUtils.fromJson(result).optString("message");
				if(success.equals("true")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						// Only the first returned PhotoBean is used, giving the id for later
						// deletion and the server path used in the attachment parameter.
						List<PhotoBean> photoBeans = new PhotoBean().constructPhotoBean(result);			
						if (photoBeans != null && photoBeans.size() > 0) {	
							addAlbumBean = new AlbumBean();
							addAlbumBean.setPhotoid(String.valueOf(photoBeans.get(0).getId()));
							addAlbumBean.setPhotoPath(photoBeans.get(0).getAttachmentPath());
							addAlbumBean.setPicturepath(bitmap);
							albumBeans.add(addAlbumBean);
							hlAdapter.notifyDataSetChanged();
						}
					}					
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						//重新登陆
						new LoginUtils().ReLogin(AddCurriculumActivity.this);
					}else{
						// Shows the server's own message instead of a fixed string.
						THelper.showToast(AddCurriculumActivity.this, message);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// 无论本张是否上传成功, 都继续上传下一张
			if (uploadIndex == listFiles.size() - 1) {
				uploading = false;
				uploadIndex++;
				dialog.dismiss();
			} else {
				uploadIndex++;
				String picUrl = listFiles.get(uploadIndex);
				saveUploadPhoto(picUrl);
			}
		}
	};
	
	//删除图片回调
	public RequestCallBack<String> callBack3 = new RequestCallBack<String>() {
		@Override
		public void onLoading(long total, long current, boolean isUploading) {
		}

		@Override
		public void onFailure(HttpException exception, String msg) {
			// The tile is already gone locally, so a failed delete only shows a toast.
			if (exception.getExceptionCode() == 0) {
				THelper.showToast(AddCurriculumActivity.this, R.string.net_error);
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> info) {
			Log.e("删除证书返回结果", "" + info.result);
			String results = info.result;
			try {
				String success = JsonUtils.fromJson(results).optString("success");
				String code = JsonUtils.fromJson(results).optString("code");
				String message = JsonUtils.fromJson(results).optString("message");
				if(success.equals("true")){
					// Nothing more is needed on success, because the list was updated when the
					// user confirmed the dialog.
					if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
						
					}					
				}else if(success.equals("false")){
					if(code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)){
						//重新登陆
						new LoginUtils().ReLogin(AddCurriculumActivity.this);
					}
				}
			
			} catch (JSONException e) {
				e.printStackTrace();
			}		
		}
	};
}
