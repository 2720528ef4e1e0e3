/*
 * Removes the banner from its Flurry space, empties and hides the shared layout when it exists,
 * and records that no banner remains.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.view.View;

import com.flurry.android.FlurryAds;

class BannerRemoveRunnable implements Runnable {
	final FlurryAdManager owner;

	BannerRemoveRunnable(FlurryAdManager owner) {
		this.owner = owner;
	}

	public void run() {
		FlurryAds.removeAd(owner.activity, owner.currentSpace, owner.bannerLayout);
		if (owner.bannerLayout != null) {
			owner.bannerLayout.removeAllViews();
			owner.bannerLayout.setVisibility(View.GONE);
		}
		owner.bannerState = BannerState.NoBanner;
	}
}
