/*
 * Makes a gone banner layout visible on the UI thread, notifies Unity, and records the Shown
 * state; a missing or visible layout is left as it is.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.view.View;

class BannerShowRunnable implements Runnable {
	final FlurryAdManager owner;

	BannerShowRunnable(FlurryAdManager owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.bannerLayout != null && owner.bannerLayout.getVisibility() == View.GONE) {
			owner.bannerLayout.setVisibility(View.VISIBLE);
			owner.sendMessage(FlurryAdManager.MSG_BANNER_SHOWN, "");
			owner.bannerState = BannerState.Shown;
		}
	}
}
