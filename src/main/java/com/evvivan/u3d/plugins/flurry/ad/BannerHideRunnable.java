/*
 * Hides the banner layout on the UI thread if it is visible, tells Unity it is hidden, and records
 * the Hidden state on the manager.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.view.View;

class BannerHideRunnable implements Runnable {
	final FlurryAdManager owner;

	BannerHideRunnable(FlurryAdManager owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.bannerLayout != null && owner.bannerLayout.getVisibility() == View.VISIBLE) {
			owner.bannerLayout.setVisibility(View.GONE);
			owner.sendMessage(FlurryAdManager.MSG_BANNER_HIDDEN, "");
			owner.bannerState = BannerState.Hidden;
		}
	}
}
