/*
 * Prepares the shared layout for a full-screen interstitial and starts the fetch with the
 * interstitial listener, which shows the ad when it arrives.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAds;

class InterstitialLoadRunnable implements Runnable {
	final FlurryAdManager owner;
	private final boolean fullscreenMode;

	InterstitialLoadRunnable(FlurryAdManager owner, boolean fullscreenMode) {
		this.owner = owner;
		this.fullscreenMode = fullscreenMode;
	}

	public void run() {
		// Prepare the ad view
		owner.fullscreenMode = fullscreenMode;
		// Detaching and emptying the layout discards any banner; restoreBanner reloads it after
		// the interstitial closes.
		if (owner.bannerLayout != null) {
			FrameLayout parent = (FrameLayout) owner.bannerLayout.getParent();
			if (parent != null) {
				parent.removeView(owner.bannerLayout);
			}
			owner.bannerLayout.removeAllViews();
		} else {
			owner.bannerLayout = new RelativeLayout(owner.activity);
		}
		owner.activity.addContentView(owner.bannerLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		owner.bannerLayout.setVisibility(View.VISIBLE);

		FlurryAds.setAdListener(owner.interstitialListener);
		FlurryAds.fetchAd(owner.activity, owner.interstitialSpace, owner.bannerLayout, FlurryAdSize.FULLSCREEN);
		// Set when the fetch is requested, not when an ad arrives.
		owner.interstitialReady = true;
	}
}
