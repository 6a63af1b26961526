/*
 * Stand-in for xUtils 2's HttpUtils (not served by any registry), on httpclient 4.0.1.
 * Requests run off the main thread and their callbacks come on the main thread, as in xUtils.
 * Routes follow the JVM's ProxySelector, so http.proxyHost/http.proxyPort point the app at
 * another server without a URL changing. GET answers are cached for the configured expiry.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Map<String, String> GET_CACHE = new HashMap<String, String>();
	private static final Map<String, Long> GET_CACHE_EXPIRY = new HashMap<String, Long>();

	private final DefaultHttpClient httpClient;
	/**
	 * This starts at 0, so GET answers are cached only after configCurrentHttpCacheExpiry sets a
	 * positive value, where xUtils 2 caches GET answers for sixty seconds by default.
	 */
	private long currentRequestExpiry = 0;

	public HttpUtils() {
		httpClient = new DefaultHttpClient();
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(httpClient
				.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		currentRequestExpiry = expiry;
		return this;
	}

	public HttpUtils configCookieStore(CookieStore cookieStore) {
		if (cookieStore != null) {
			httpClient.setCookieStore(cookieStore);
		}
		return this;
	}

	public <T> void send(final HttpRequest.HttpMethod method, String url,
			RequestParams params, final RequestCallBack<T> callBack) {
		if (params != null && !params.getQueryStringParams().isEmpty()) {
			url += (url.contains("?") ? "&" : "?")
					+ URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
		}
		final String requestUrl = url;
		final HttpRequestBase request;
		if (method == HttpRequest.HttpMethod.GET) {
			request = new HttpGet(requestUrl);
			synchronized (GET_CACHE) {
				Long expiry = GET_CACHE_EXPIRY.get(requestUrl);
				if (expiry != null && expiry > System.currentTimeMillis()) {
					deliver(callBack, GET_CACHE.get(requestUrl), 200);
					return;
				}
			}
		} else {
			HttpPost post = new HttpPost(requestUrl);
			if (params != null && !params.getFileParams().isEmpty()) {
				MultipartEntity entity = new MultipartEntity();
				for (Map.Entry<String, File> file : params.getFileParams().entrySet()) {
					entity.addPart(file.getKey(), new FileBody(file.getValue()));
				}
				post.setEntity(entity);
			}
			request = post;
		}
		final long expiry = currentRequestExpiry;
		// Only onSuccess or onFailure reaches the callback, and the stub never calls onLoading,
		// where xUtils 2 reports progress through it.
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpResponse response = httpClient.execute(request);
					int status = response.getStatusLine().getStatusCode();
					String body = response.getEntity() == null ? "" : EntityUtils.toString(
							response.getEntity(), "UTF-8");
					if (status >= 300) {
						fail(callBack, new HttpException(status, body, null));
						return;
					}
					if (method == HttpRequest.HttpMethod.GET && expiry > 0) {
						synchronized (GET_CACHE) {
							GET_CACHE.put(requestUrl, body);
							GET_CACHE_EXPIRY.put(requestUrl, System.currentTimeMillis() + expiry);
						}
					}
					deliver(callBack, body, status);
				} catch (IOException e) {
					fail(callBack, new HttpException(0, e.getMessage(), e));
				}
			}
		});
	}

	public void download(final String url, final String target,
			final RequestCallBack<File> callBack) {
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					HttpResponse response = httpClient.execute(new HttpGet(url));
					int status = response.getStatusLine().getStatusCode();
					HttpEntity entity = response.getEntity();
					if (status >= 300) {
						if (entity != null) {
							entity.consumeContent();
						}
						fail(callBack, new HttpException(status, url, null));
						return;
					}
					File file = new File(target);
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					OutputStream out = new FileOutputStream(file);
					try {
						entity.writeTo(out);
					} finally {
						out.close();
					}
					deliver(callBack, file, status);
				} catch (IOException e) {
					fail(callBack, new HttpException(0, e.getMessage(), e));
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static <T> void deliver(final RequestCallBack<T> callBack, final Object result,
			final int status) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>((T) result, status));
			}
		});
	}

	private static void fail(final RequestCallBack<?> callBack, final HttpException error) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}
}
