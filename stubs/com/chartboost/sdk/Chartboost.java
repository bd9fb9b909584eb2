/*
 * Stand-in for the Chartboost ad service (the ad service is not rebuilt here). Only the static
 * calls this app makes: a location has more apps once cacheMoreApps was called for it, and
 * showMoreApps shows nothing real.
 */
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

import com.chartboost.sdk.Libraries.CBLogging;

public class Chartboost {
	private static final Set<String> cachedMoreApps = new HashSet<String>();

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void cacheMoreApps(String location) {
		cachedMoreApps.add(location);
	}

	public static boolean hasMoreApps(String location) {
		return cachedMoreApps.contains(location);
	}

	public static void showMoreApps(String location) {
	}
}
