/*
 * Plain stand-in for the Umeng push SDK's PushAgent (a push service is not rebuilt here).
 * It keeps the enabled state, a device token and the class of the app's push service;
 * deliver() hands a message to that service as an Intent, as the real SDK does.
 */
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	private static final String PREFS = "umeng_push_stand_in";
	private final Context context;
	private final SharedPreferences prefs;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
		this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void onAppStart() {
		prefs.edit().putLong("lastStart", System.currentTimeMillis()).apply();
	}

	public void enable(IUmengRegisterCallback callback) {
		String registrationId = getRegistrationId();
		if (registrationId.equals("")) {
			// The id is a random local value and the callback runs at once on the calling thread,
			// where the Umeng SDK gets its device token by registering with its servers.
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		prefs.edit().putBoolean("enabled", true).putString("registrationId", registrationId).apply();
		if (callback != null) {
			callback.onRegistered(registrationId);
		}
	}

	public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
		prefs.edit().putString("service", serviceClass.getName()).apply();
	}

	public boolean isEnabled() {
		return prefs.getBoolean("enabled", false);
	}

	public boolean isRegistered() {
		return !getRegistrationId().equals("");
	}

	public String getRegistrationId() {
		return prefs.getString("registrationId", "");
	}

	/** Hands a message (JSON with title, text and url) to the registered push service. */
	public boolean deliver(String message) {
		String service = prefs.getString("service", null);
		if (!isEnabled() || service == null) {
			return false;
		}
		Intent intent = new Intent().setClassName(context, service)
				.putExtra(UmengBaseIntentService.MESSAGE_BODY, message);
		return context.startService(intent) != null;
	}
}
