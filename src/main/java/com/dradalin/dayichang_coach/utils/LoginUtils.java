/*
 * Logs the trainer in again with the stored credentials and keeps the new session cookies. ReLogin
 * builds a fresh HttpUtils and posts the user name, the MD5-hashed password and the stored
 * coordinates. It keeps that client in the http field so callBack can read its cookie store once
 * the reply arrives. The store is then written to Constants.httpCookie, where XHttpHelper attaches
 * it to every later request.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.util.Log;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

/***
 * 重新登陆
 */
public class LoginUtils {
    /**
     * Must remain the instance that sent the login, because onSuccess reads the cookies from this
     * client.
     */
    private HttpUtils http;
    private RequestParams params;
    private Context mContext;
    private ToastHelper THelper;
    /**
     * ReLogin must run before any callback fires, since callBack uses mContext and THelper, which
     * are set only here.
     */
    public void ReLogin(Context context){
        mContext = context;
        THelper = new ToastHelper();
        http =new HttpUtils();
        // Gives this HttpUtils a cache expiry of 10000 ms, that is 10 seconds.
        http.configCurrentHttpCacheExpiry(1000 * 10);
        params = new RequestParams();
        params.addQueryStringParameter("userName", Constants.Login.USERNAME);		//　用户名
        // The password is hashed with MD5Util before it is sent, not sent as plain text.
        params.addQueryStringParameter("password", MD5Util.getMD5String(Constants.Login.PASSWORD));	//	密码
        params.addQueryStringParameter("longitude", Constants.baiduLocation.LONTITUDE);		//　经度
        params.addQueryStringParameter("latitude", Constants.baiduLocation.LATITUDE);	//	纬度
        http.send(HttpRequest.HttpMethod.POST,	// 设置登陆请求为POST方式
                Urls.TRAINERLOGIN_URL,			// 请求地址
                params,		// 参数
                callBack);		// 接口访问事件的回调
    }
    public RequestCallBack<String> callBack = new RequestCallBack<String>() {

        @Override
        public void onFailure(HttpException exception, String msg) {
            // 如果异常编码是0，那么则是手机网络设置的问题，还没有联网，所以弹出一个窗口显示没有网络
            if(exception.getExceptionCode() == 0)
            {
                THelper.showToast(mContext, R.string.net_error);
            }
        }
        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // 保存登录后的Cookie，供后续请求使用
            DefaultHttpClient httpClient = (DefaultHttpClient) http.getHttpClient();
            // The cookies are saved before the body is checked, so even a reply that reports a
            // failed login replaces the shared store.
            Constants.httpCookie.cookieStore = httpClient.getCookieStore();
            Log.e("登录返回结果", responseInfo.result + "");
            String result = responseInfo.result;
            try {
                String status = JsonUtils.fromJson(result).optString("success");
                String code = JsonUtils.fromJson(result).optString("code");
                String message = JsonUtils.fromJson(result).optString("message");
                if(status.equals("true")){
                    // A success reply with code 000000 shows nothing; any other code, or success
                    // "false", shows the server's message.
                    if(code.equals(Constants.returnStatus.STATUS_FLAG_000000)){
                    }else{
                        THelper.showToast(mContext,message);
                    }
                }else if(status.equals("false")){
                    THelper.showToast(mContext,message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
}
