/*
 * Displays images from network URIs or local file paths through the shared Universal Image Loader
 * singleton, using one set of display options per instance. The constructor configures the
 * singleton only once, and display turns absolute paths into file URIs before handing them over.
 */
package com.dradalin.dayichang_coach.https;

import android.content.Context;
import android.widget.ImageView;

import com.dradalin.dayichang_coach.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载: 网络地址或本地文件路径
 */
public class XUtilsImageLoader {
	private final DisplayImageOptions options;

	public XUtilsImageLoader(Context context) {
		// The singleton is process-wide, so another instance may already have configured it.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.logo_icon)
				.showImageOnFail(R.drawable.logo_icon).cacheInMemory(true).cacheOnDisk(true)
				.build();
	}

	public void display(ImageView imageView, String uri) {
		if (uri.startsWith("/")) {
			uri = "file://" + uri;
		}
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
