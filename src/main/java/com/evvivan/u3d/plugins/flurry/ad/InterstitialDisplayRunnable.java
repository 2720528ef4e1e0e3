/*
 * Draws the fetched interstitial into the shared layout on the UI thread and clears the ready
 * flag, so one fetch is displayed once.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import com.flurry.android.FlurryAds;

class InterstitialDisplayRunnable implements Runnable {
	final FlurryAdManager owner;

	InterstitialDisplayRunnable(FlurryAdManager owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.bannerLayout != null) {
			FlurryAds.displayAd(owner.activity, owner.interstitialSpace, owner.bannerLayout);
			owner.interstitialReady = false;
		}
	}
}
