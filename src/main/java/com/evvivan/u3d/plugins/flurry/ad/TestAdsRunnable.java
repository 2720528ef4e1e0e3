/*
 * Pushes the manager's current test-mode flag to Flurry on the UI thread.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import com.flurry.android.FlurryAds;

class TestAdsRunnable implements Runnable {
	final FlurryAdManager owner;

	TestAdsRunnable(FlurryAdManager owner) {
		this.owner = owner;
	}

	public void run() {
		FlurryAds.enableTestAds(owner.testMode);
	}
}
