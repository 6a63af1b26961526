/*
 * Lets the user pick images from the device's media store, grouped by folder, and returns their
 * paths to the caller. initValues reads the size extra and scans the images once into allPaths and
 * per-folder lists. It then builds PhotoAdapter with allPaths, the handler and the shared
 * checkedList. Any message on the handler redraws the count in the title bar. Choosing a folder in
 * the popup swaps the adapter's paths. The confirm button, or a finished camera shot, returns
 * checkedList under photoFileList and closes the screen.
 */
package com.dradalin.dayichang_coach.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.adapter.PhotoAdapter;
import com.dradalin.dayichang_coach.adapter.PhotoDirAdapter;
import com.dradalin.dayichang_coach.bean.ImageFloder;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.utils.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择手机中的照片: 按文件夹浏览, 最多选 9 - size 张
 */
public class SelectPhotoActivity extends BaseActivity {
	private GridView gv_photo;
	private TextView tv_dir;
	private PhotoAdapter pAdapter;
	/**
	 * Every image path, newest first; this is what the grid shows before any folder is chosen.
	 */
	private List<String> allPaths = new ArrayList<String>();
	private List<ImageFloder> floders = new ArrayList<ImageFloder>();
	/**
	 * Folder path to its image paths. LinkedHashMap keeps folders in the order they were first
	 * met, the same order as floders.
	 */
	private Map<String, List<String>> floderPaths = new LinkedHashMap<String, List<String>>();
	/**
	 * The same list object is handed to the adapter, and showCheckedCount and the confirm button
	 * read it.
	 */
	private ArrayList<String> checkedList = new ArrayList<String>();
	/**
	 * Number of photos the caller already has. Up to 9 - size more may be chosen, e.g. size 3
	 * leaves 6.
	 */
	private int size;

	/**
	 * Every message only redraws the count; what and the arguments are not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showCheckedCount();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_photo);
		initTitleBar();
		findViews();
		initValues();
		bindEvents();
	}

	@Override
	public void findViews() {
		gv_photo = (GridView) findViewById(R.id.grid_photo);
		tv_dir = (TextView) findViewById(R.id.select_dir);
	}

	@Override
	public void initValues() {
		tv_center.setText(R.string.select_photo);
		// Defaults to 0 when the caller passes no size, which allows 9 photos.
		size = getIntent().getIntExtra("size", 0);
		// Runs before the adapter is built so allPaths is already filled when it is handed over.
		loadImages();
		// Passes a third of the screen width, e.g. 1080 px gives 360f.
		pAdapter = new PhotoAdapter(this, allPaths, getResources().getDisplayMetrics().widthPixels / 3f,
				handler, size);
		pAdapter.setCheckedList(checkedList);
		gv_photo.setAdapter(pAdapter);
		showCheckedCount();
	}

	/** 读取手机中的图片, 按所在文件夹分组 */
	private void loadImages() {
		// Only the file path column is read, newest modified first, so the first path seen in a
		// folder is its newest image.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// If query returns null, the screen shows no images and no folders.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// A path with no parent folder is grouped under "/".
				File parent = new File(path).getParentFile();
				String dir = parent == null ? "/" : parent.getAbsolutePath();
				List<String> paths = floderPaths.get(dir);
				// First image of a new folder: creates its path list and its ImageFloder, with
				// this image as the cover.
				if (paths == null) {
					paths = new ArrayList<String>();
					floderPaths.put(dir, paths);
					ImageFloder floder = new ImageFloder();
					floder.setDir(dir);
					floder.setFirstImagePath(path);
					floders.add(floder);
				}
				paths.add(path);
				allPaths.add(path);
			}
		} finally {
			cursor.close();
		}
		// Counts are set after the loop because a folder's list is complete only once the cursor
		// is exhausted.
		for (ImageFloder floder : floders) {
			floder.setCount(floderPaths.get(floder.getDir()).size());
		}
	}

	private void showCheckedCount() {
		// Example: two ticked with size 3 shows the confirm text followed by (2/6).
		tv_right.setText(getString(R.string.confirm) + "(" + checkedList.size() + "/" + (9 - size) + ")");
	}

	@Override
	public void bindEvents() {
		tv_right.setOnClickListener(this);
		tv_dir.setOnClickListener(this);
		gv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第一格拍照, 与勾选同样最多 9 - size 张
				if (position == 0 && checkedList.size() + size < 9) {
					// Example: with size 3 and 5 chosen, 8 < 9, so the camera opens; with 6 chosen
					// it does not. Other cells do nothing here.
					DialogHelper.takePhoto(SelectPhotoActivity.this,
							Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CAMERA);
				}
			}
		});
	}

	/** 拍好的照片连同已勾选的一起返回 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any OK result is taken as the camera shot, whose file path is read from Constants rather
		// than from data.
		if (resultCode == RESULT_OK) {
			checkedList.add(Constants.returnPhotoUrl.PhotoPath);
			// Goes through the confirm branch so the new shot leaves together with the ticked
			// photos.
			onClick(tv_right);
		}
	}

	/** 文件夹列表 */
	private void showDirPopup() {
		// A new popup and adapter are built each time the folder button is pressed.
		View view = LayoutInflater.from(this).inflate(R.layout.photo_dir_pop, null);
		ListView lv_dir = (ListView) view.findViewById(R.id.dir_list);
		lv_dir.setAdapter(new PhotoDirAdapter(this, floders));
		// Full width, with height fitting the folder list; the last argument makes the popup
		// focusable.
		final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lv_dir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				ImageFloder floder = floders.get(position);
				// Shows only this folder's images. checkedList is left as it is, so ticks made in
				// other folders still count.
				pAdapter.setPicPaths(floderPaths.get(floder.getDir()));
				pAdapter.notifyDataSetChanged();
				// Shows the folder name, the text after the last slash of its path.
				tv_dir.setText(floder.getName());
				popup.dismiss();
			}
		});
		popup.showAsDropDown(tv_dir);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			Intent intent = new Intent();
			// The ArrayList goes in as a Serializable extra.
			intent.putExtra("photoFileList", checkedList);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.select_dir:
			showDirPopup();
			break;
		default:
			break;
		}
	}
}
