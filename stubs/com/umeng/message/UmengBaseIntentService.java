/*
 * Plain stand-in for the Umeng push SDK's base push service (not served by any registry):
 * each message arrives as an Intent whose MESSAGE_BODY extra holds its JSON.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {
	public static final String MESSAGE_BODY = "body";

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		onMessage(this, intent);
	}

	protected abstract void onMessage(Context context, Intent intent);
}
