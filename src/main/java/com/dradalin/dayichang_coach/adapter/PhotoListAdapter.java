/*
 * Supplies the cells of a photo strip from server paths. Each cell loads urlprefix joined directly
 * with the path, with no separator added, through a new XUtilsImageLoader.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.https.XUtilsImageLoader;

import java.util.List;

/**
 * 已上传照片的横向列表: 地址前缀 + 路径
 */
public class PhotoListAdapter extends BaseAdapter {
	private final Context mContext;
	private final String urlprefix;
	private final List<String> mLists;

	public PhotoListAdapter(Context context, String urlprefix, List<String> lists) {
		mContext = context;
		this.urlprefix = urlprefix;
		mLists = lists;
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
			// Recycled cells are reused, but the image is loaded again on every call.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_item10, parent, false);
		}
		new XUtilsImageLoader(mContext).display((ImageView) convertView.findViewById(R.id.item10_img),
				urlprefix + mLists.get(position));
		return convertView;
	}
}
