/*
 * Builds or reuses the manager's single layout, attaches it full-size to the activity, and sets
 * its visibility from the hidden flag. It then asks Flurry to fetch a banner into the layout, with
 * the manager as listener.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAds;

class BannerLoadRunnable implements Runnable {
	final FlurryAdManager owner;
	private final boolean hidden;

	BannerLoadRunnable(FlurryAdManager owner, boolean hidden) {
		this.owner = owner;
		this.hidden = hidden;
	}

	public void run() {
		// Prepare the ad view
		if (owner.bannerLayout != null) {
			// The layout is detached from its old parent first, because Android throws when a view
			// that already has a parent is added again.
			FrameLayout parent = (FrameLayout) owner.bannerLayout.getParent();
			if (parent != null) {
				parent.removeView(owner.bannerLayout);
			}
			owner.bannerLayout.removeAllViews();
		} else {
			owner.bannerLayout = new RelativeLayout(owner.activity);
		}
		owner.bannerHidden = hidden;
		owner.activity.addContentView(owner.bannerLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		if (!owner.bannerHidden) {
			owner.bannerLayout.setVisibility(View.VISIBLE);
		} else {
			owner.bannerLayout.setVisibility(View.GONE);
		}
		// Sets the manager back as listener, since an interstitial load installs a separate one.
		FlurryAds.setAdListener(FlurryAdManager.instance);
		FlurryAds.fetchAd(owner.activity, owner.currentSpace, owner.bannerLayout, owner.adSize);
	}
}
