/*
 * Wraps the xUtils HttpUtils so that building a helper sends its request straight away. The string
 * constructors store the url, params and callback and then call getHttpRequest, while the file
 * constructor stores the url, target path and callback and then calls downHttpRequest. Every
 * request gets a fresh HttpUtils, so the only session state carried between calls is the shared
 * cookie store in Constants.httpCookie.
 */
package com.dradalin.dayichang_coach.https;

import android.content.Context;
import android.util.Log;

import com.dradalin.dayichang_coach.config.Constants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 网络请求与文件下载
 */
public class XHttpHelper {
	private Context mContext;
	private RequestParams params;
	private String url,sdurl;
	private RequestCallBack<String> callBackStr;
	private RequestCallBack<File> callBackFile;

	/**
	 * Stores only the context, sends nothing, and leaves url, params and both callbacks null.
	 */
	public XHttpHelper(Context context){
		mContext = context;
	}

	/***
	 * get和post统一
	 * @param isGetRequest
	 * @param url
	 * @param params
	 * @param callBack
	 */
	public XHttpHelper(boolean isGetRequest, String url, RequestParams params, RequestCallBack<String> callBack) {
		this.url = url;
		this.params = params;
		this.callBackStr = callBack;
		getHttpRequest(isGetRequest);
	}

	/***
	 * get和post统一
	 * @param isGetRequest
	 * @param url
	 * @param callBack
	 */
	public XHttpHelper(boolean isGetRequest, String url, RequestCallBack<String> callBack) {
		this.url = url;
		this.callBackStr = callBack;
		getHttpRequest(isGetRequest);
	}

	/***
	 * 文件下载
	 * @param url
	 * @param sdurl
	 * @param callBackFile
	 */
	public XHttpHelper(String url,String sdurl,RequestCallBack<File> callBackFile) {
		this.url = url;
		this.callBackFile = callBackFile;
		this.sdurl = sdurl;
		downHttpRequest();
	}
	public void downHttpRequest(){
		// A new HttpUtils is built for each download, so the shared cookie store is not attached
		// to it.
		HttpUtils http = new HttpUtils();
		http.download(url, sdurl, callBackFile);
	}

	/***
	 * GET或POST方式请求数据
	 * @param isGetRequest 参数是布尔值，true是GET方式，false是POST方式
	 */
	public void getHttpRequest(boolean isGetRequest) {
		HttpUtils http = new HttpUtils();
		// 1000 * 10 sets a cache expiry of 10000 ms, that is 10 seconds, for this HttpUtils.
		http.configCurrentHttpCacheExpiry(1000 * 10);
		// The store is the one LoginUtils saves after a successful login, so session cookies ride
		// along on every request made here.
		http.configCookieStore(Constants.httpCookie.cookieStore);
		Log.e("请求方式开启", "" + Constants.httpCookie.cookieStore);
		if(isGetRequest){
			Log.e("请求方式", "GET");
			http.send(HttpRequest.HttpMethod.GET,	// GET方式请求数据
					url,			// 请求地址
					params,		// 参数
					callBackStr);		// 接口访问事件的回调
		}else{
			Log.e("请求方式", "POST");
			http.send(HttpRequest.HttpMethod.POST,	// POST方式请求数据
					url,			// 请求地址
					params,		// 参数
					callBackStr);		// 接口访问事件的回调
		}
	}
}
