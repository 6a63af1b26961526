/*
 * Supplies the cells of a horizontal photo strip from AlbumBean items. A cell shows the bean's
 * bitmap if it has one. Otherwise it loads the bean's photo path through XUtilsImageLoader,
 * prefixed with urlprefix when one was given.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.AlbumBean;
import com.dradalin.dayichang_coach.https.XUtilsImageLoader;

import java.util.List;

/**
 * 照片横向列表: 本地图片直接显示, 已上传的按 地址前缀+路径 加载
 */
public class HorizontialListViewAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<AlbumBean> mLists;
	/**
	 * May be null, in which case photo paths are used as they are.
	 */
	private final String urlprefix;

	public HorizontialListViewAdapter(Context context, List<AlbumBean> lists, String urlprefix) {
		mContext = context;
		mLists = lists;
		this.urlprefix = urlprefix;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item10, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.item10_img);
		AlbumBean bean = mLists.get(position);
		// getPicturepath returns a Bitmap here, and it takes precedence over the photo path.
		if (bean.getPicturepath() != null) {
			iv.setImageBitmap(bean.getPicturepath());
		} else if (bean.getPhotoPath() != null) {
			// Prefix and path are joined with nothing between them, e.g. prefix P and path a.jpg
			// load Pa.jpg.
			new XUtilsImageLoader(mContext).display(iv,
					urlprefix == null ? bean.getPhotoPath() : urlprefix + bean.getPhotoPath());
		}
		return convertView;
	}
}
