/*
 * Formatting helpers for server values, dates and photos. The changeValue methods and getImageUrl
 * treat null, the text "null" and the empty string alike as missing. Dates move between
 * millisecond strings and yyyy-MM-dd text. The photo helpers start the system crop screen and load
 * gallery images through PhotoUtil.comp.
 */
package com.dradalin.dayichang_coach.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dradalin.dayichang_coach.config.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通用工具: 空值显示, 时间格式, 图片
 */
public class Utils {

	private static boolean isNull(String value) {
		return value == null || value.equals("null") || value.equals("");
	}

	/** 文字: 空值显示为空 */
	public static String changeValue1(String value) {
		return isNull(value) ? "" : value;
	}

	/** 数字: 空值显示为0 */
	public static String changeValue2(String value) {
		return isNull(value) ? "0" : value;
	}

	/** 课程名称: 空值显示为"私教课程" */
	public static String changeValue3(String value) {
		return isNull(value) ? "私教课程" : value;
	}

	/** 逗号分隔的列表: 空值显示为空, 去掉末尾的逗号 */
	public static String changeValue4(String value) {
		if (isNull(value)) {
			return "";
		}
		// Only one trailing comma is removed: "a,b," becomes "a,b", but "a,b,," becomes "a,b,".
		return value.endsWith(",") ? value.substring(0, value.length() - 1) : value;
	}

	/** 毫秒 -> yyyy-MM-dd HH:mm */
	public static String createName(long time) {
		// A new formatter is built on each call, using the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/** 毫秒 -> yyyy-MM-dd */
	public static String createTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/** 毫秒字符串 -> yyyy-MM-dd; 已是日期的取其日期部分 */
	public static String createTime(String time) {
		// All-digit text is read as epoch milliseconds. Other text longer than ten characters is
		// cut, so "yyyy-MM-dd HH:mm" keeps its date part.
		if (time.matches("\\d+")) {
			return createTime(Long.parseLong(time));
		}
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/** 生日: 毫秒字符串 -> yyyy-MM-dd */
	public static String createDate(String time) {
		// Missing values are caught first, because createTime(String) would throw on null.
		return isNull(time) ? "" : createTime(time);
	}

	/** 生日: yyyy-MM-dd -> 毫秒字符串; 未选择时为 null */
	public static String switchTime(String date) {
		try {
			// The date is taken at local midnight. Text that is not a date gives null.
			return String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/** 逗号分隔的图片地址(或编号)列表 */
	public static ArrayList<String> getImageUrl(String urls) {
		ArrayList<String> list = new ArrayList<String>();
		if (!isNull(urls)) {
			// Pieces are trimmed and blanks skipped, so " a, ,b," gives [a, b].
			for (String url : urls.split(",")) {
				if (!url.trim().equals("")) {
					list.add(url.trim());
				}
			}
		}
		return list;
	}

	/** 调用系统裁剪, 返回码 REQUESTCODE_UPLOADAVATAR_CROP */
	public static void startPhotoZoom(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Requests a square 200x200 crop, returned inline as data in the result intent rather than
		// as a file.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent,
				Constants.returnPhotoUrl.REQUESTCODE_UPLOADAVATAR_CROP);
	}

	/** 读取相册中的照片并压缩 */
	public static Bitmap getBitmap(Context context, Uri uri) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				// If decoding fails, decodeStream returns null and comp passes the null through.
				return PhotoUtil.comp(BitmapFactory.decodeStream(in));
			} finally {
				// The stream is closed even if decoding throws.
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
