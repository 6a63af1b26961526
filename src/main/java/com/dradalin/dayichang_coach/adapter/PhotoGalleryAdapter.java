/*
 * Pages through a list of image paths, giving each page a fresh PhotoView that loads urlprefix
 * plus the path and shares one click listener. Pages are built anew on each instantiateItem and
 * removed in destroyItem, never reused.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.dradalin.dayichang_coach.https.XUtilsImageLoader;
import com.dradalin.dayichang_coach.views.photo.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryAdapter extends PagerAdapter {
	private List<String> mLists = new ArrayList<String>();
	private View.OnClickListener mOnClickListener;
	private String urlprefix;
	private Context mContext;

	public PhotoGalleryAdapter(Context context, String url,
	                   List<String> lists, View.OnClickListener onClickListener) {
		mContext = context;
		urlprefix = url;
		mLists = lists;
		mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		// Logs each path at error level as its page is built.
		Log.e("图片PIC", "" + mLists.get(position));
		PhotoView photoView = new PhotoView(container.getContext());
		new XUtilsImageLoader(mContext).display(photoView,
		        urlprefix + mLists.get(position));
		photoView.setOnClickListener(mOnClickListener);
		container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the PhotoView itself, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view it added as the page
		// key.
		return view == object;
	}
}
