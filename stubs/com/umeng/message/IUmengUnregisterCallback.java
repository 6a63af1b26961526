/*
 * Stand-in for the Umeng push SDK's unregister callback (not served by any registry).
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {
	void onUnregistered(String registrationId);
}
