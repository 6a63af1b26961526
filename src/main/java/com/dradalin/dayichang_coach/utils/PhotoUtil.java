/*
 * Shrinks bitmaps so their longer side is at most 800 pixels, and saves bitmaps as JPEG into the
 * app's workspace folder. saveToSDCard returns its result in two parts: the boolean, and the file
 * path in Constants.returnPhotoUrl.savePhotoPath, which changes only on success.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.dradalin.dayichang_coach.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 照片压缩与保存
 */
public class PhotoUtil {
	private static final int MAX_SIDE = 800;

	/** 保存到应用目录, 路径记在 Constants.returnPhotoUrl.savePhotoPath */
	public static boolean saveToSDCard(Context context, Bitmap bitmap) {
		File dir = new File(context.getExternalFilesDir(null), Constants.WORKSPACE_FOLDER);
		dir.mkdirs();
		File file;
		try {
			// createTempFile picks a new unique name in the folder, so saves never overwrite each
			// other.
			file = File.createTempFile("IMG_", ".jpg", dir);
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				// Closing in finally releases the stream even if compress throws.
				out.close();
			}
		} catch (IOException e) {
			// On any IO failure savePhotoPath keeps its previous value.
			return false;
		}
		Constants.returnPhotoUrl.savePhotoPath = file.getAbsolutePath();
		return true;
	}

	/** 长边缩到 MAX_SIDE 以内 */
	public static Bitmap comp(Bitmap image) {
		if (image == null) {
			return null;
		}
		int side = Math.max(image.getWidth(), image.getHeight());
		if (side <= MAX_SIDE) {
			// Images already small enough are returned as the same object, not a copy.
			return image;
		}
		// A 1600x1200 image gives a scale of 0.5 and becomes 800x600.
		float scale = (float) MAX_SIDE / side;
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
				Math.round(image.getHeight() * scale), true);
	}
}
