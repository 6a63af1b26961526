/*
 * Backs a photo picker grid whose first cell is a camera entry and whose other cells show the
 * local images in picPaths, shifted by one. getView recycles cells through a tagged ViewHolder,
 * loads each file through Universal Image Loader, and mirrors the selection in the check box.
 * Tapping a photo adds or removes its path in checkedList and in the state map, then tells the
 * owning screen through the handler. The number of paths in checkedList plus the size passed in
 * may not go past nine. resizeImage is a standalone scaling helper.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dradalin.dayichang_coach.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @description 照片适配器
 */
public class PhotoAdapter extends BaseAdapter {
	private List<String> picPaths;
	/**
	 * Paths the user has picked, in tap order; getCheckedList and setCheckedList share this list
	 * by reference.
	 */
	private List<String> checkedList = new ArrayList<String>();
	/**
	 * Picked flag for each picPaths index, filled with false by init for the list given to the
	 * constructor.
	 */
	private HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	private LayoutInflater inflater;

	public static boolean addVedioed = false;

	private Context context;
	private boolean flag = false;
	private float width;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private Handler handler;
	/**
	 * Count of photos already chosen elsewhere; it counts toward the nine-photo limit.
	 */
	private int size;

	public PhotoAdapter(Context context, List<String> picPath, float width,
			Handler handler, int size) {
		this.context = context;
		this.picPaths = picPath;
		this.size = size;
		inflater = LayoutInflater.from(context);
		this.width = width;
		this.handler = handler;
		// Memory and disk caching with exact scaling and RGB_565 keeps grid bitmaps small;
		// resetViewBeforeLoading clears a recycled cell before the new image arrives.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// 得到ImageLoader实例
		imageLoader = ImageLoader.getInstance();
		// 参数配置
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		init();
	}

	private void init() {
		for (int i = 0; i < picPaths.size(); i++) {
			state.put(i, false);
		}
	}

	public List<String> getCheckedList() {
		return checkedList;
	}

	public void setCheckedList(List<String> checkedList) {
		this.checkedList = checkedList;
	}

	public void setPicPaths(List<String> picPaths) {
		this.picPaths = picPaths;
	}

	@Override
	public int getCount() {
		// One extra cell for the camera entry at position 0, so 5 paths give 6 cells.
		return picPaths.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final CheckBox cb;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.select_photo_grid_item,
					null);
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.check_photo = (CheckBox) convertView
					.findViewById(R.id.check_photo);
			holder.ll_photograph = (RelativeLayout) convertView
					.findViewById(R.id.ll_photograph);
			holder.rl_photo = (RelativeLayout) convertView
					.findViewById(R.id.rl_photo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Cell 0 hides the photo area and shows the camera layout; cell n shows picPaths at n - 1.
		if (position == 0) {
			holder.ll_photograph.setVisibility(View.VISIBLE);
			holder.rl_photo.setVisibility(View.INVISIBLE);
		} else {
			holder.ll_photograph.setVisibility(View.INVISIBLE);
			holder.rl_photo.setVisibility(View.VISIBLE);

			String picPath = picPaths.get(position - 1);
			// The check state comes from checkedList, not from the recycled view, so a check never
			// carries over to another photo.
			if (checkedList.contains(picPath)) {
				holder.check_photo.setVisibility(View.VISIBLE);
				holder.check_photo.setChecked(true);
			} else {
				holder.check_photo.setVisibility(View.INVISIBLE);
				holder.check_photo.setChecked(false);
			}

			// Prefixes the file scheme so the loader reads the path from local storage.
			String imageUrl = ImageDownloader.Scheme.FILE.wrap(picPath);
			cb = holder.check_photo;
			// The tag holds the URL last loaded into this ImageView, so a recycled cell that
			// already shows the same file skips a reload.
			if (!imageUrl.equals(holder.photo.getTag())) {
				holder.photo.setTag(imageUrl);
				// Only paths ending exactly in jpg, png or jpeg are loaded, and the match is
				// case-sensitive.
				if (imageUrl.endsWith("jpg") || imageUrl.endsWith("png")
						|| imageUrl.endsWith("jpeg")) {
					imageLoader.displayImage(imageUrl, holder.photo, options);
				}
			}

			holder.photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A new pick needs checkedList.size() + size below 9. With size 3 and 5
					// picked, the total of 8 allows one more pick, and after that 9 blocks any
					// further picks. Removing a photo that is already picked is always allowed.
					if ((checkedList.size() + size < 9 || checkedList
							.contains(picPaths.get(position - 1)))
							&& position != 0) {
						// Toggles the pick; the handler gets message 2 after an add and message 3
						// after a removal, both sent after checkedList has been updated.
						if (!checkedList.contains(picPaths.get(position - 1))) {
							cb.setVisibility(View.VISIBLE);
							cb.setChecked(true);
							state.put(position - 1, true);
							checkedList.add(picPaths.get(position - 1));
							handler.sendEmptyMessage(2);
						} else {
							cb.setVisibility(View.INVISIBLE);
							cb.setChecked(false);
							state.put(position - 1, false);
							checkedList.remove(picPaths.get(position - 1));
							handler.sendEmptyMessage(3);
						}
					}

				}
			});

		}

		return convertView;
	}

	static class ViewHolder {
		public ImageView photo;
		public CheckBox check_photo;
		public RelativeLayout ll_photograph;
		public RelativeLayout rl_photo;
	}

	/**
	 * Scales the bitmap to w by h on each axis separately, so the aspect ratio is not kept:
	 * 200×100 scaled to 100×100 uses factors 0.5 and 1.0.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		return Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
	}

}
