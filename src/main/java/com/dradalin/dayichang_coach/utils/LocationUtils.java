/*
 * Tracks the device position through the platform LocationManager and writes longitude, latitude,
 * city and a readable address into Constants.baiduLocation. All state is static, so every instance
 * shares one manager, one listener and one context. initLocation must run before start or stop do
 * anything, and a later call replaces the context. start passes each enabled provider's last known
 * fix through receive at once, then registers for updates. stop unregisters the shared listener
 * for every instance at once.
 */
package com.dradalin.dayichang_coach.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.dradalin.dayichang_coach.config.Constants;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位: 经纬度, 城市和地址写入 Constants.baiduLocation.
 * 各界面各自 new 一个, 共用同一个定位客户端.
 */
public class LocationUtils {
	private static Context mContext;
	private static LocationManager locationManager;

	/**
	 * A single static listener lets stop remove exactly what start registered, whichever instance
	 * calls it.
	 */
	private static final LocationListener listener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			receive(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public void initLocation(Context context) {
		// Using the application context keeps the static field from holding on to an activity.
		mContext = context.getApplicationContext();
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		start();
	}

	public void start() {
		// Does nothing before initLocation has run.
		if (locationManager == null) {
			return;
		}
		// Only enabled providers are used; disabled ones are skipped rather than failing.
		for (String provider : locationManager.getProviders(true)) {
			try {
				Location last = locationManager.getLastKnownLocation(provider);
				if (last != null) {
					receive(last);
				}
				// Asks for updates with a one-minute interval and a 100-metre minimum distance,
				// delivered on the main looper.
				locationManager.requestLocationUpdates(provider, 60 * 1000, 100, listener,
						Looper.getMainLooper());
			} catch (SecurityException e) {
				// Without location permission the loop skips that provider and goes on with the
				// rest.
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(listener);
		}
	}

	/**
	 * The coordinates are always stored. City and address only improve on them when geocoding
	 * returns a result.
	 */
	private static void receive(Location location) {
		Constants.baiduLocation.LONTITUDE = String.valueOf(location.getLongitude());
		Constants.baiduLocation.LATITUDE = String.valueOf(location.getLatitude());
		// The fallback address is "latitude,longitude". It is used when there is no geocoder, no
		// result or an IO error.
		String address = location.getLatitude() + "," + location.getLongitude();
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(mContext, Locale.CHINA).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address found = addresses.get(0);
					// The city may become null if the result has no locality. If geocoding fails,
					// the city keeps its earlier value.
					Constants.baiduLocation.CITY = found.getLocality();
					if (found.getMaxAddressLineIndex() >= 0) {
						address = found.getAddressLine(0);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Constants.baiduLocation.ADDRSTR = address;
	}
}
