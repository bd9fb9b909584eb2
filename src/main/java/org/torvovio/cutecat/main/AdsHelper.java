/*
 * Adds one banner AdView across the bottom of the activity's content and requests an ad at once,
 * then lets the caller switch it between visible and gone. The pause, resume and destroy methods
 * pass the activity's lifecycle on to the view and belong in the matching activity callbacks.
 */
package org.torvovio.cutecat.main;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * A banner ad at the bottom of an activity's screen, shown and hidden on request.
 */
public class AdsHelper {
	private AdView mAdView;

	public AdsHelper(Activity activity) {
		mAdView = new AdView(activity);
		activity.addContentView(mAdView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));
		mAdView.loadAd(new AdRequest.Builder().build());
	}

	public void showAdsView() {
		mAdView.setVisibility(View.VISIBLE);
	}

	public void hideAdsView() {
		mAdView.setVisibility(View.GONE);
	}

	public void onPause() {
		mAdView.pause();
	}

	public void onResume() {
		mAdView.resume();
	}

	public void onDestroy() {
		mAdView.destroy();
	}
}
