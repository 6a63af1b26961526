/*
 * Sets up the shared image loader once with default settings when the app process starts, before
 * any screen asks it for images.
 */
package com.dradalin.dayichang_coach;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口
 */
public class CoachApplication extends Application {
	/** 当前的图片浏览页面 */
	public static Activity mActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化图片加载器
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
