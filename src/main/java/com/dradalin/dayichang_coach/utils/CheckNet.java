/*
 * Checks for a connected active network and, separately, shows a dialog that can open the system
 * wireless settings. checkNet has no side effects, so callers decide when to show the dialog.
 */
package com.dradalin.dayichang_coach.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.dradalin.dayichang_coach.R;

/**
 * 网络检查
 */
public class CheckNet {
	/** 是否有可用的网络 */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and the absence of any active network both count as
		// offline, so the method returns false rather than throwing.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 提示无网络, 可进入网络设置 */
	public static void onCreateDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.net_error2)
				.setMessage(R.string.noInternetAbout)
				.setPositiveButton(R.string.network_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the settings screen from the given context. The cancel button has
						// a null listener, so it only closes the dialog.
						context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
