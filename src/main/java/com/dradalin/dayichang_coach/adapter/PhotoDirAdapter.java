/*
 * Lists image folders for a picker, one row per ImageFloder showing its first image, its name, and
 * its picture count followed by 张. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.bean.ImageFloder;
import com.dradalin.dayichang_coach.https.XUtilsImageLoader;

import java.util.List;

public class PhotoDirAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	List<ImageFloder> mImageFloders;

	public PhotoDirAdapter(Context context, List<ImageFloder> mImageFloders) {
		this.context = context;
		this.mImageFloders = mImageFloders;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mImageFloders.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the folder itself, whereas getItemId returns only the index.
		return mImageFloders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.photo_dir_list_item, null);
			holder.dir_image = (ImageView) convertView.findViewById(R.id.dir_image);
			holder.item_dir_name = (TextView) convertView.findViewById(R.id.item_dir_name);
			holder.picture_number = (TextView) convertView.findViewById(R.id.picture_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ImageFloder folder = mImageFloders.get(position);
		// A new XUtilsImageLoader is created for each bound row and loads the folder's first image
		// into the recycled ImageView.
		new XUtilsImageLoader(context).display(holder.dir_image, folder.getFirstImagePath());
		holder.item_dir_name.setText(folder.getName());
		// Appends 张 to the count, so a folder of 12 pictures shows 12张.
		holder.picture_number.setText(folder.getCount() + "张");
		
		return convertView;
	}

	class ViewHolder {
		public ImageView dir_image;
		public TextView item_dir_name;
		public TextView picture_number;
	}

}
