/*
 * Collects a coach's profile (avatar, sex, name, birth date, sports, city, venue, bio, ID card
 * front and back, and certificates), uploads each picture to the photo endpoint as soon as it is
 * chosen, and then submits the whole form to the trainer registration endpoint. Clicks go through
 * onClick, which calls setPhoto to set ext1 and bizCode before a picker is launched.
 * onActivityResult then hands the image to picUploadCropPhoto for the avatar, or to
 * saveUploadPhoto and postUpload for the other pictures. The shared fields ext1, bitmap, listFiles
 * and uploadIndex carry the current upload's kind and progress into callBack4. callBack4 records
 * each accepted photo in albumBeans, and submission sends albumBeans as the attachment parameter.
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
import com.dradalin.dayichang_coach.bean.PhotoBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.DialogHelper;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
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

public class PerfectInformationActivity extends BaseActivity {

    /**
     * riv_pic1 is filled with the blue or pink colour for the chosen sex, riv_pic2 shows the
     * cropped avatar, and iv_pic is made invisible once an avatar has been cropped.
     */
    private CircularImage riv_pic1;//头像1
    private CircularImage riv_pic2;//头像2
    private ImageView iv_pic;//虚线轮廓

    private TextView tv_girl, tv_boy;
    private LinearLayout ll_girl, ll_boy; //性别背景

    private EditText et_name;//姓名
    private TextView tv_datebirth;
    private TextView tv_goodsports;//擅长的运动
    private TextView tv_position;
    private EditText et_instadiums;//场馆
    private EditText et_profilestate;//简介
    private ImageView iv_idcard1, iv_idcard2;//身份证照
    private HorizontialListView hlistview;

    /**
     * Starts at 0, and initValues calls setTextBg(2), so male is the default. picUploadCropPhoto
     * reads this value to choose the border colour.
     */
    private int sex; //性别 0男 1女
    /**
     * Set only by setPhoto and read by postUpload and callBack4 to decide where a returned photo
     * goes. Avatars are handled by callBack2, so callBack4 acts only on "0", "1" and "2".
     */
    private String ext1 = ""; //空为头像  0 代表身份证正面，1 代表身份证反面，2 代表证书
    /**
     * photoId and photoPath are filled by callBack2, and photoPath is later sent as photoUrl. id
     * comes from the launching intent's "ID" extra, and the form is never submitted while it is
     * null.
     */
    private String name, photoPath, about, photoId, id, city, cityid, specialty, specialtyid, venue, venueid, birthday, attachment;
    /**
     * An empty idcardid means no card of that side is uploaded, and onClick uses this to choose
     * between picking a photo and deleting one. bizCode is the query value postUpload sends: "2"
     * for certificates and "4" for ID cards.
     */
    private String idcardid1 = "", idcardid2 = "", bizCode;
    private Intent intent;
    private String messagecode;

    /**
     * The image being uploaded, read again by callBack4 to show it and store it in the AlbumBean.
     * For a certificate batch it is replaced only after the previous response arrives, because the
     * next saveUploadPhoto call is made from the callback.
     */
    private Bitmap bitmap;
    private HorizontialListViewAdapter hlAdapter;// 证书
    /**
     * albumBeans holds every photo the server accepted, ID cards and certificates alike, and is
     * what gets serialized for submission. photoAlbumBeans is the adapter data: index 0 is the
     * camera "add" tile and certificates follow it.
     */
    private List<AlbumBean> albumBeans = new ArrayList<AlbumBean>(); //已上传的身份证照和证书
    private List<AlbumBean> photoAlbumBeans = new ArrayList<AlbumBean>(); //证书
    /**
     * Starts as the add tile. callBack4 assigns a fresh bean for each accepted photo, so the tile
     * object at index 0 of photoAlbumBeans is never overwritten.
     */
    private AlbumBean addAlbumBean = new AlbumBean();

    /**
     * Paths returned from SelectPhotoActivity. New batches are appended and never cleared, so
     * uploadIndex keeps counting across batches.
     */
    private List<String> listFiles = new ArrayList<String>();
    public boolean uploading;
    /**
     * Index into listFiles of the certificate in flight. For example, with three paths it goes 0
     * to 1 to 2, and after the last response it becomes 3. A second batch of two makes the size 5,
     * and uploading resumes at index 3.
     */
    private int uploadIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfectinformation);
        initTitleBar();
        // findViews must run before initValues, which uses riv_pic1 through setTextBg and sets the
        // adapter on hlistview.
        findViews();
        initValues();
        bindEvents();
    }

    @Override
    public void findViews() {
        riv_pic1 = (CircularImage) this.findViewById(R.id.pi_hroundImage1);
        riv_pic2 = (CircularImage) this.findViewById(R.id.pi_hroundImage2);
        iv_pic = (ImageView) this.findViewById(R.id.pi_pic);

        tv_girl = (TextView) this.findViewById(R.id.pi_girl);
        tv_boy = (TextView) this.findViewById(R.id.pi_boy);
        ll_girl = (LinearLayout) this.findViewById(R.id.pi_bg_girl);
        ll_boy = (LinearLayout) this.findViewById(R.id.pi_bg_boy);
        et_name = (EditText) findViewById(R.id.pi_name);
        tv_datebirth = (TextView) findViewById(R.id.pi_datebirth);
        tv_goodsports = (TextView) findViewById(R.id.pi_goodsports);
        tv_position = (TextView) findViewById(R.id.pi_position);
        et_instadiums = (EditText) findViewById(R.id.pi_instadiums);
        et_profilestate = (EditText) findViewById(R.id.pi_profilestate);
        iv_idcard1 = (ImageView) findViewById(R.id.pi_img1);
        iv_idcard2 = (ImageView) findViewById(R.id.pi_img2);
        hlistview = (HorizontialListView) this.findViewById(R.id.horizontiallistview);
    }

    @Override
    public void initValues() {
        // THelper and dialog are used by every callback below, so they must be created before any
        // request can be made.
        THelper = new ToastHelper();
        dialog = new LoadingDialog(this);
        tv_center.setText(getResources().getString(R.string.perfect_information));
        tv_right.setText(getResources().getString(R.string.perfection));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("ID");
        }

        // Selects male, which sets sex to 0 and paints the avatar border blue.
        setTextBg(2);
        // Seeds the certificate strip with only the camera tile. MyItemClickListener treats
        // position 0 as "add" because of this.
        photoAlbumBeans.clear();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.xiangji);
        addAlbumBean.setPicturepath(bitmap);
        photoAlbumBeans.add(addAlbumBean);
        hlAdapter = new HorizontialListViewAdapter(this, photoAlbumBeans, null);
        hlistview.setAdapter(hlAdapter);
    }

    @Override
    public void bindEvents() {
        tv_right.setOnClickListener(this);
        iv_pic.setOnClickListener(this);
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
        // The certificate strip uses its own listener because its clicks are by position, not by
        // view id.
        hlistview.setOnItemClickListener(new MyItemClickListener());
    }

    /**
     * Every branch below runs only when resultCode is RESULT_OK. Cancelled or failed results are
     * dropped with no message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The city name is only displayed. cityid is what gets submitted as the city
                // parameter.
                case Constants.onActivityResult.START_CITY_REQ://城市
                    city = data.getStringExtra("CITYNAME");
                    cityid = data.getStringExtra("CITYID");
                    tv_position.setText(city);
                    break;
                // The captured avatar is read from the file at PhotoPath and sent to the cropper.
                // Its result comes back under REQUESTCODE_UPLOADAVATAR_CROP.
                case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CAMERA://拍照
                    if (resultCode == RESULT_OK) {  //判断是否有内存卡
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            File out = new File(Constants.returnPhotoUrl.PhotoPath);
                            Utils.startPhotoZoom(this, Uri.fromFile(out));
                        } else {
                            Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // The picked image's Uri goes straight to the cropper, and no upload happens until
                // the crop result returns.
                case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LOCATION://相册
                    if (data == null) {
                        Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            Uri uri = data.getData();
                            Utils.startPhotoZoom(this, uri); // 截取
                        } else {
                            Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // A crop with no data is treated as a cancel. The return skips the remaining cases
                // just as break would.
                case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CROP://设置头像
                    if (data == null) {
                        Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    picUploadCropPhoto(data);
                    break;
                // The batch is appended to listFiles, and upload starts at uploadIndex rather than
                // at 0, so earlier batches are not sent again. Each later file is started from
                // callBack4.
                case Constants.returnPhotoUrl.REQUESTCODE_UPLOADPHOTO_LCE://证书
                    listFiles.addAll((List<String>) data.getSerializableExtra("photoFileList"));
                    if (listFiles != null && listFiles.size() > 0) {
                        Log.e("图片数据量", "" + listFiles.size());
                        // The shared PhotoPath is overwritten with the current file, so any later
                        // reader of that path sees this certificate.
                        Constants.returnPhotoUrl.PhotoPath = listFiles.get(uploadIndex);
                        saveUploadPhoto(null, Constants.returnPhotoUrl.PhotoPath);

                    }
                    break;
                // Passing PhotoPath makes saveUploadPhoto decode the file the camera wrote there,
                // and data is ignored.
                case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LCECAMERA://证书拍照
                    if (resultCode == RESULT_OK) {  //判断是否有内存卡
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            saveUploadPhoto(data, Constants.returnPhotoUrl.PhotoPath);
                        } else {
                            Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Passing a null path makes saveUploadPhoto take the image from data's Uri
                // instead. ext1 and bizCode, set earlier by setPhoto, decide what the upload
                // counts as.
                case Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LCELOCATION://证书相册
                    if (data == null) {
                        Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (resultCode == RESULT_OK) {
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            saveUploadPhoto(data, null);
                        } else {
                            Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "照片获取失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // "favorites" is the display text and "ids" is the value submitted. A null result
                // clears the text but leaves specialtyid as it was.
                case Constants.onActivityResult.GOODSPORTS_REQ: //擅长的运动
                    if (data != null) {
                        tv_goodsports.setText(data.getStringExtra("favorites"));
                        specialtyid = data.getStringExtra("ids");
                    } else {
                        tv_goodsports.setText("");
                    }
                    break;
            }
        }
    }

    //上传图片保存到sd卡中
    public void picUploadCropPhoto(Intent data) {
        // The cropper returns the bitmap itself in the extras under "data". If extras exist but
        // hold no bitmap, nothing happens and no message is shown.
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            if (photo != null) {
                // The file uploaded is the one at savePhotoPath, read right after saving. If
                // saving fails, the preview still changes but nothing is sent.
                boolean issave = PhotoUtil.saveToSDCard(this, photo);
                iv_pic.setVisibility(View.INVISIBLE);
                riv_pic2.setImageBitmap(photo); //把图片设置到View上面
                // The border colour follows the current sex, and setTextBg repaints it if sex
                // changes later.
                if (sex == 0) {
                    riv_pic1.setImageResource(R.color.blueborder);
                } else {
                    riv_pic1.setImageResource(R.color.pinkborder);
                }
                riv_pic1.setVisibility(View.VISIBLE);
                riv_pic2.setVisibility(View.VISIBLE);
                if (issave) {
                    File file = new File(Constants.returnPhotoUrl.savePhotoPath);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("file", file);
                    // Avatars always use bizCode "1" here and never the bizCode field.
                    params.addQueryStringParameter("bizCode", "1");  //1 头像
                    // Without a network only the dialog is shown. photoId and photoPath keep their
                    // earlier values even though the preview has changed.
                    if (!CheckNet.checkNet(PerfectInformationActivity.this)) {
                        CheckNet.onCreateDialog(PerfectInformationActivity.this);
                    } else {
                        dialog.show();
                        new XHttpHelper(false, Urls.SAVEPHOTO_URL, params, callBack2);
                    }
                }
            }
        } else {
            Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
        }
    }

    //上传照片保存
    public void saveUploadPhoto(Intent data, String path) {
        // Only a file path gets compressed with PhotoUtil.comp. A gallery Uri is decoded through
        // Utils.getBitmap. Either way, postUpload runs only for a non-null bitmap.
        if (path != null) {
            bitmap = BitmapFactory.decodeFile(path);
            bitmap = PhotoUtil.comp(bitmap);
            if (bitmap != null) {
                postUpload();
            }
        } else {
            Uri uri = data.getData();
            if (uri != null) {
                bitmap = Utils.getBitmap(this, uri);
                if (bitmap != null) {
                    postUpload();
                }
            } else {
                Toast.makeText(this, "获取照片错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void postUpload() {
        // postUpload re-saves the bitmap field to savePhotoPath and uploads that file, so the sent
        // image is the decoded or compressed one, not the source file.
        boolean issave = PhotoUtil.saveToSDCard(this, bitmap);
        if (issave) {
            File file = new File(Constants.returnPhotoUrl.savePhotoPath);
            RequestParams params = new RequestParams();
            params.addBodyParameter("file", file);
            params.addQueryStringParameter("bizCode", bizCode);  //2 证书  4 身份证
            // With no network, no request is made and no callback runs, so a certificate batch
            // goes no further.
            if (!CheckNet.checkNet(this)) {
                CheckNet.onCreateDialog(this);
            } else {
                dialog.show();
                // When ext1 is "2" and uploadIndex has passed the end of listFiles, the batch is
                // over. No request is made and the loading dialog is closed again. For example,
                // after a three-file batch uploadIndex is 3 and the size is 3.
                if (ext1.equals("2") && uploadIndex >= listFiles.size()) {
                    uploading = false;
                    dialog.dismiss();
                } else {
                    new XHttpHelper(false, Urls.SAVEPHOTO_URL, params, callBack4);
                }
            }
        }
    }


    /**
     * Handles the final registration response.
     */
    public RequestCallBack<String> callBack1 = new RequestCallBack<String>() {
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            // Only exception code 0 gets the network toast, but the loading dialog is always
            // dismissed.
            if (exception.getExceptionCode() == 0) {
                THelper.showToast(PerfectInformationActivity.this, R.string.net_error);
            }
            dialog.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            dialog.dismiss();
            Log.e("返回结果", "" + responseInfo.result);
            String jsonStr = responseInfo.result;
            String istrue, code;
            try {
                // "success" is read as a string, so it is compared with "true" and "false" as
                // text. Any other value leaves the screen silent.
                istrue = JsonUtils.fromJson(jsonStr).optString("success");
                code = JsonUtils.fromJson(jsonStr).optString("code");
                if (istrue.equals("true")) {
                    // A success with any other code shows nothing. Only STATUS_FLAG_000000 moves
                    // on to LoginActivity.
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                        THelper.showToast(PerfectInformationActivity.this, R.string.t_register_success);
                        Intent intent = new Intent(PerfectInformationActivity.this, LoginActivity.class);
                        // With FLAG_ACTIVITY_CLEAR_TOP, if a LoginActivity is already in the task,
                        // the activities above it, this one included, are removed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                } else if (istrue.equals("false")) {
                    THelper.showToast(PerfectInformationActivity.this, R.string.t_register_failure);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //提交头像
    public RequestCallBack<String> callBack2 = new RequestCallBack<String>() {
        // callBack2 handles the avatar upload response and keeps the id and path the server
        // assigned.
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            if (exception.getExceptionCode() == 0) {
                THelper.showToast(PerfectInformationActivity.this, R.string.net_error);
            }
            dialog.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("提交头像返回结果", "" + responseInfo.result);
            dialog.dismiss();
            String jsonStr = responseInfo.result;
            String istrue, code, message;
            try {
                istrue = JsonUtils.fromJson(jsonStr).optString("success");
                code = JsonUtils.fromJson(jsonStr).optString("code");
                message = JsonUtils.fromJson(jsonStr).optString("message");
                if (istrue.equals("true")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                        List<PhotoBean> photoBeans = new PhotoBean().constructPhotoBean(jsonStr);
                        // Only the first returned photo is used. If none is returned, the old
                        // photoId and photoPath stay, and the success toast is still shown.
                        if (photoBeans != null && photoBeans.size() > 0) {
                            photoId = String.valueOf(photoBeans.get(0).getId());
                            photoPath = photoBeans.get(0).getAttachmentPath();
                        }
                        THelper.showToast(PerfectInformationActivity.this, R.string.t_picsuccess);
                    } else {
                        THelper.showToast(PerfectInformationActivity.this, message);
                    }
                } else if (istrue.equals("false")) {
                    THelper.showToast(PerfectInformationActivity.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //删除证书
    public RequestCallBack<String> callBack3 = new RequestCallBack<String>() {
        // callBack3 handles delete responses. The dialog handlers have already updated the lists
        // and views before the request is sent, so neither outcome changes local state.
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        // No loading dialog is shown for deletes, so there is none to dismiss here.
        @Override
        public void onFailure(HttpException exception, String msg) {
            if (exception.getExceptionCode() == 0) {
                THelper.showToast(PerfectInformationActivity.this, R.string.net_error);
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("删除证书返回结果", "" + responseInfo.result);
            String jsonStr = responseInfo.result;
            String istrue, code;
            try {
                istrue = JsonUtils.fromJson(jsonStr).optString("success");
                code = JsonUtils.fromJson(jsonStr).optString("code");
                if (istrue.equals("true")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                    }
                } else if (istrue.equals("false")) {
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    //添加证书
    public RequestCallBack<String> callBack4 = new RequestCallBack<String>() {
        // callBack4 handles ID card and certificate upload responses. ext1 says which one is in
        // flight, and for certificates it also drives the next upload in the batch.
        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onFailure(HttpException exception, String msg) {
            if (exception.getExceptionCode() == 0) {
                THelper.showToast(PerfectInformationActivity.this, R.string.net_error);
            }
            dialog.dismiss();
            // A failed certificate advances the batch exactly like a success, so one bad file does
            // not stop the rest.
            if (ext1.equals("2")) {
                if (uploadIndex == listFiles.size() - 1) {
                    uploading = false;
                    uploadIndex++;
                    dialog.dismiss();
                } else {
                    uploadIndex++;
                    String path = listFiles.get(uploadIndex);
                    saveUploadPhoto(null, path);
                }
            }
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Log.e("证书提交返回结果", "" + responseInfo.result);
            String jsonStr = responseInfo.result;
            String istrue, code, message;
            try {
                istrue = JsonUtils.fromJson(jsonStr).optString("success");
                code = JsonUtils.fromJson(jsonStr).optString("code");
                message = JsonUtils.fromJson(jsonStr).optString("message");
                if (istrue.equals("true")) {
                    if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {
                        List<PhotoBean> photoBeans = new PhotoBean().constructPhotoBean(jsonStr);
                        if (photoBeans != null && photoBeans.size() > 0) {
                            // A new bean per photo keeps earlier entries, and the add tile, from
                            // being changed through the shared field.
                            addAlbumBean = new AlbumBean();
                            addAlbumBean.setPhotoid(String.valueOf(photoBeans.get(0).getId()));
                            addAlbumBean.setPhotoPath(photoBeans.get(0).getAttachmentPath());
                            addAlbumBean.setPicturepath(bitmap);
                            addAlbumBean.setExt1(ext1);
                            // Every accepted photo, of any kind, is added here. This is the list
                            // serialized as the attachment on submit.
                            albumBeans.add(addAlbumBean);
                            if (ext1.equals("0")) {
                                //身份证正面
                                idcardid1 = String.valueOf(photoBeans.get(0).getId());
                                // The stored id is what makes the next tap on this card offer
                                // deletion instead of a new pick.
                                iv_idcard1.setImageBitmap(bitmap);
                            } else if (ext1.equals("1")) {
                                //身份证反面
                                idcardid2 = String.valueOf(photoBeans.get(0).getId());
                                iv_idcard2.setImageBitmap(bitmap);
                            } else {
                                //头像下面的证书
                                photoAlbumBeans.add(addAlbumBean);
                                // Certificates are added after the add tile, so list positions
                                // from 1 up match their positions in the strip.
                                hlAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        THelper.showToast(PerfectInformationActivity.this, message);
                    }
                } else if (istrue.equals("false")) {
                    THelper.showToast(PerfectInformationActivity.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //无论本张是否上传成功, 证书都继续上传下一张
            if (ext1.equals("2")) {
                // For three files: at index 0 or 1 the index is incremented and the next path is
                // uploaded, and at index 2 (size − 1) the batch ends with uploadIndex at 3. ID
                // card uploads only dismiss the dialog.
                if (uploadIndex == listFiles.size() - 1) {
                    uploading = false;
                    uploadIndex++;
                    dialog.dismiss();
                } else {
                    uploadIndex++;
                    String path = listFiles.get(uploadIndex);
                    saveUploadPhoto(null, path);
                }
            } else {
                dialog.dismiss();
            }
        }
    };


    // 删除图片
    public void showDeletePhotoDialog(Context context, final int position) {
        // position is a strip position and therefore an index into photoAlbumBeans. Position 0,
        // the add tile, never reaches here.
        Dialog dialog = new AlertDialog.Builder(context).setTitle("删除图片").setMessage("确定删除该图片?").setIcon(R.drawable.logo_icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                RequestParams params = new RequestParams();
                // The server photo id stored by callBack4 identifies what to delete.
                params.addQueryStringParameter("id", photoAlbumBeans.get(position).getPhotoid());
                new XHttpHelper(false, Urls.DELPHOTO_URL, params, callBack3);
                // The bean is looked up by position before it is removed from photoAlbumBeans.
                // Reversing these two lines would remove a different bean from albumBeans.
                albumBeans.remove(photoAlbumBeans.get(position));
                photoAlbumBeans.remove(photoAlbumBeans.get(position));
                hlAdapter.notifyDataSetChanged();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }


    // 删除
    public void deleteIdCardDialog(Context context, final int type, final String id) {
        // type 1 is the front and 2 is the back, which differs from setPhoto's numbering of 3 and
        // 4.
        Dialog dialog = new AlertDialog.Builder(context).setTitle("删除图片").setMessage("确定删除身份证图片?").setIcon(R.drawable.logo_icon).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //发出删除请求
                RequestParams params = new RequestParams();
                // id is the server photo id held in idcardid1 or idcardid2.
                params.addQueryStringParameter("id", id);
                new XHttpHelper(false, Urls.DELPHOTO_URL, params, callBack3);
                // Walking backwards lets entries be removed without skipping the one that shifts
                // into the freed index. Every bean with this id is removed.
                for (int i = albumBeans.size() - 1; i >= 0; i--) {
                    if (id.equals(albumBeans.get(i).getPhotoid())) {
                        albumBeans.remove(i);
                    }
                }
                switch (type) {
                    case 1:
                        // Clearing the id and restoring the placeholder makes the next tap pick a
                        // new photo instead of deleting.
                        idcardid1 = "";
                        iv_idcard1.setImageResource(R.drawable.idcard_pros);
                        break;

                    case 2:
                        idcardid2 = "";
                        iv_idcard2.setImageResource(R.drawable.idcard_cons);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dashed outline and the avatar both open the avatar chooser.
            case R.id.pi_pic: //虚线轮廓
            case R.id.pi_hroundImage2://头像
                setPhoto(1);
                break;
            case R.id.pi_bg_girl://女背景
            case R.id.pi_girl://女
                setTextBg(1);
                break;
            case R.id.pi_bg_boy://男背景
            case R.id.pi_boy://男
                setTextBg(2);
                break;
            case R.id.pi_datebirth://生日
                DialogHelper.showDatePickerDialog(this, tv_datebirth);
                break;
            case R.id.pi_goodsports://擅长的运动
                // specialty is read for display only. The current specialtyid is passed so the
                // picker can receive the earlier selection.
                specialty = tv_goodsports.getText().toString().trim();
                intent = new Intent(this, GoodSportsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("GOODSPORTSID", specialtyid);
                intent.putExtras(bundle);
                this.startActivityForResult(intent, Constants.onActivityResult.GOODSPORTS_REQ);
                break;
            case R.id.pi_position: //地址
                intent = new Intent(this, SelectCityActivity.class);
                this.startActivityForResult(intent, Constants.onActivityResult.START_CITY_REQ);
                break;
            case R.id.pi_img1://身份证正面
                // An empty id means no card on this side, so a photo is picked. Otherwise the tap
                // offers to delete the uploaded card.
                if(idcardid1.equals("") || idcardid1 == null){
                    setPhoto(3);
                }else{
                    //删吧
                    deleteIdCardDialog(this,1,idcardid1);
                }
                break;
            case R.id.pi_img2://身份证反面
                if(idcardid2.equals("") || idcardid2 == null){
                    setPhoto(4);
                }else{
                    deleteIdCardDialog(this,2,idcardid2);
                }
                break;
            // R.id.right submits the form.
            case R.id.right:
                if (!CheckNet.checkNet(this)) {
                    CheckNet.onCreateDialog(this);
                } else {
                    name = et_name.getText().toString().trim();
                    about = et_profilestate.getText().toString().trim();
                    // A null result from Utils.switchTime is treated as a missing birthday.
                    birthday = Utils.switchTime(tv_datebirth.getText().toString().trim());
                    venue = et_instadiums.getText().toString().trim();
                    // attachment is the JSON from albumBeans, and "[]" means no accepted photos at
                    // all.
                    attachment = ParamsUtils.picParams2(albumBeans);
                    Log.e("attachment===", "" + attachment);
                    Log.e("photoId===", photoId + "====" + birthday);
                    // name, cityid and photoPath are not checked here and are sent as they are.
                    if (birthday != null && specialtyid != null && !venue.equals("") && !about.equals("") && !attachment.equals("[]") && id != null) {
                            dialog.show();
                            params = new RequestParams();
                            params.addQueryStringParameter("id", id); //手机存的ID
                            params.addQueryStringParameter("photoUrl", photoPath); //头像照片路径
                            params.addQueryStringParameter("name", name); //姓名
                            params.addQueryStringParameter("sex", String.valueOf(sex)); //性别
                            params.addQueryStringParameter("birthday", birthday); //出生日期
                            params.addQueryStringParameter("specialty", specialtyid); //擅长的运动
                            params.addQueryStringParameter("city", cityid); //地址（ID）
                            params.addQueryStringParameter("venue", venue); //场馆
                            params.addQueryStringParameter("about", about); //简介
                            params.addQueryStringParameter("attachment", attachment); //证书（json）
                            new XHttpHelper(false, Urls.TRAINERREG_URL, params, callBack1);
                    } else {
                        // Only the first missing field gets a toast, in this order. For example, a
                        // set birthday with no specialty shows only the specialty message. A null
                        // id passes every check, so it gets no message.
                        if (birthday == null) {
                            THelper.showToast(this, R.string.t_birthdaynull);
                        } else if (specialtyid == null) {
                            THelper.showToast(this, R.string.t_specialtynull);
                        } else if (venue.equals("")) {
                            THelper.showToast(this, R.string.t_venuenull);
                        } else if (about.equals("")) {
                            THelper.showToast(this, R.string.t_aboutnull);
                        } else if (attachment.equals("[]")) {
                            THelper.showToast(this, R.string.t_photonull);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Position 0 is the add tile and every other position is a certificate.
     */
    public class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                // The size includes the add tile, so with 9 certificates the size is 10 and adding
                // is refused. With 8 certificates the size is 9 and adding is allowed.
                if (photoAlbumBeans.size() > 9) {
                    THelper.showToast(PerfectInformationActivity.this, R.string.t_pic9);
                } else {
                    //加号
                    Map<String, Object> data = new HashMap<String, Object>();
                    // Passes the number of certificates already present, which is the size minus
                    // the add tile.
                    data.put("size", photoAlbumBeans.size() - 1);
                    jumpForResult(PerfectInformationActivity.this, SelectPhotoActivity.class, data, Constants.returnPhotoUrl.REQUESTCODE_UPLOADPHOTO_LCE);
                    // This runs right after launching the picker and before its result returns, so
                    // ext1 and bizCode are already "2" when onActivityResult uploads the batch.
                    setPhoto(2); //证书
                }
            } else {
                //可删除
                showDeletePhotoDialog(PerfectInformationActivity.this, position);
            }
        }
    }

    /**
     * Sets ext1, and bizCode where needed, for the upload that follows. For type 1, bizCode is
     * left unchanged because the avatar upload always sends "1".
     */
    public void setPhoto(int type) {
        switch (type) {
            case 1://头像
                DialogHelper.ModifyDialog(this);
                ext1 = "";
                break;

            case 2: //证书
                // No dialog is opened here, because the caller has already launched
                // SelectPhotoActivity.
                ext1 = "2";
                bizCode = "2";
                break;

            case 3://身份证正面
                DialogHelper.LcePhotoDialog(PerfectInformationActivity.this);
                ext1 = "0";
                bizCode = "4";
                break;

            case 4://身份证反面
                DialogHelper.LcePhotoDialog(PerfectInformationActivity.this);
                ext1 = "1";
                bizCode = "4";
                break;
        }
    }

    /**
     * type 1 means female (sex 1) and type 2 means male (sex 0), so the numbers are reversed
     * relative to sex. It also repaints riv_pic1 with that sex's border colour.
     */
    public void setTextBg(int type) {
        switch (type) {
            case 1: //女
                sex = 1;
                riv_pic1.setImageResource(R.color.pinkborder);
                ll_girl.setBackgroundResource(R.drawable.round_bg1_pink);
                tv_girl.setTextColor(getResources().getColor(R.color.white));
                tv_girl.setCompoundDrawablesWithIntrinsicBounds(R.drawable.woman, 0, 0, 0);
                ll_boy.setBackgroundResource(0);
                tv_boy.setTextColor(getResources().getColor(R.color.text4));
                tv_boy.setCompoundDrawablesWithIntrinsicBounds(R.drawable.man_blue, 0, 0, 0);
                break;

            case 2: //男
                sex = 0;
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
