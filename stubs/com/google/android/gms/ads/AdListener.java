/*
 * Stand-in for the mobile ads service's AdListener (the ad service is not rebuilt here).
 * Only the members this app calls.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
