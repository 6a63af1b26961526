/*
 * Builds the app's choice dialogs for order state, course level, whole hour, date and photo
 * source. The pickers write their result straight into the TextView they were given. The order and
 * level dialogs also leave the chosen index in the shared static chNum, which is where the order
 * dialog's confirm listener finds the choice. The photo dialogs start the camera or gallery with
 * request codes from Constants.returnPhotoUrl, and takePhoto records the target file in that same
 * class. The activity's onActivityResult therefore matches the code and reads the path from there.
 */
package com.dradalin.dayichang_coach.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.config.Constants;

import java.io.File;
import java.util.Calendar;

/**
 * 各种选择对话框
 */
public class DialogHelper {
	/** 对话框中选中的项: 订单 1 确认, 2 取消; 课程级别为其下标 */
	public static int chNum = 0;

	/** 订单处理: 选择确认或取消, 点确定后交给 listener */
	public static void showOrderDialog(Context context, DialogInterface.OnClickListener listener) {
		// No item is preselected (-1). If the user confirms without tapping an item, chNum keeps
		// whatever value an earlier dialog left in it.
		new AlertDialog.Builder(context).setTitle(R.string.orderstate)
				.setSingleChoiceItems(R.array.orderlists, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Shifts the zero-based index so that the first item gives 1 and the
						// second gives 2.
						chNum = which + 1;
					}
				}).setPositiveButton(R.string.confirm, listener)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/** 课程级别 */
	public static void showSelectLevelDialog(Context context, final TextView textView) {
		// Kept final so the click handler can copy the chosen text into the field.
		final String[] levels = context.getResources().getStringArray(R.array.levellists);
		new AlertDialog.Builder(context).setTitle(R.string.hint_selectlevel)
				.setItems(levels, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The raw index is stored, unlike the order dialog's shifted value, so
						// tapping the third level stores 2.
						chNum = which;
						textView.setText(levels[which]);
					}
				}).show();
	}

	/** 选择整点(0-23) */
	public static void showTimePickerDialog(Context context, final TextView textView) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_time, null);
		final TextView value = (TextView) view.findViewById(R.id.value);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		String current = textView.getText().toString().trim();
		// A field that already holds digits, such as "9", keeps its value. Empty or other text
		// falls back to the current hour.
		value.setText(current.matches("\\d+") ? current : String.valueOf(hour));
		View.OnClickListener step = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int h = Integer.parseInt(value.getText().toString());
				// Adding 23 modulo 24 steps back by one without going negative: 0 becomes 23, and
				// 23 plus one wraps to 0.
				h = (h + (v.getId() == R.id.add ? 1 : 23)) % 24;
				value.setText(String.valueOf(h));
			}
		};
		view.findViewById(R.id.add).setOnClickListener(step);
		view.findViewById(R.id.subtract).setOnClickListener(step);
		new AlertDialog.Builder(context).setTitle(R.string.time).setView(view)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only confirm copies the value; cancelling leaves the field unchanged.
						textView.setText(value.getText());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** 选择日期, 从今天开始 */
	public static void showDatePickerDialog(Context context, TextView textView) {
		// Passes text that cannot match the date pattern, so the picker starts at today.
		showDatePickerDialog(context, "", textView);
	}

	/** 选择日期(yyyy-MM-dd), 从 date 开始 */
	public static void showDatePickerDialog(Context context, String date, final TextView textView) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_datetime, null);
		final DatePicker picker = (DatePicker) view.findViewById(R.id.datepicker);
		Calendar calendar = Calendar.getInstance();
		// Only exact yyyy-MM-dd text is parsed. Anything else, including null, leaves the calendar
		// at today.
		if (date != null && date.matches("\\d{4}-\\d{2}-\\d{2}")) {
			String[] parts = date.split("-");
			// Calendar months are zero-based, so a month part of 05 sets month 4.
			calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1,
					Integer.parseInt(parts[2]));
		}
		picker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		new AlertDialog.Builder(context).setTitle(R.string.datebirth).setView(view)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Adds back the month offset and zero-pads the parts, writing the same
						// yyyy-MM-dd form that the method accepts as its start date.
						textView.setText(String.format("%04d-%02d-%02d", picker.getYear(),
								picker.getMonth() + 1, picker.getDayOfMonth()));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** 头像: 拍照(2)或相册(3) */
	public static void ModifyDialog(Activity activity) {
		// The camera result for these codes is the file whose path takePhoto stored in PhotoPath.
		showPhotoDialog(activity, Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CAMERA,
				Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LOCATION);
	}

	/** 证件照片: 拍照(6)或相册(7) */
	public static void LcePhotoDialog(Activity activity) {
		showPhotoDialog(activity, Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LCECAMERA,
				Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_LCELOCATION);
	}

	private static void showPhotoDialog(final Activity activity, final int cameraCode,
			final int galleryCode) {
		String[] items = { activity.getString(R.string.photograph),
				activity.getString(R.string.select_photo) };
		new AlertDialog.Builder(activity).setTitle(R.string.uploadphoto)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// Item 0 is the camera; any other item opens the gallery.
							takePhoto(activity, cameraCode);
						} else {
							Intent intent = new Intent(Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							activity.startActivityForResult(intent, galleryCode);
						}
					}
				}).show();
	}

	/** 相机拍照, 存入 Constants.returnPhotoUrl.PhotoPath */
	public static void takePhoto(Activity activity, int requestCode) {
		// The photo goes into the workspace folder under the app's external files directory.
		// mkdirs does nothing if the folder already exists.
		File dir = new File(activity.getExternalFilesDir(null), Constants.WORKSPACE_FOLDER);
		dir.mkdirs();
		// The millisecond timestamp gives each shot its own file name.
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		// The path is stored before the camera starts because the location is handed to the camera
		// through EXTRA_OUTPUT, not read back from the result intent. The activity looks it up
		// here when the result arrives.
		Constants.returnPhotoUrl.PhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		activity.startActivityForResult(intent, requestCode);
	}
}
