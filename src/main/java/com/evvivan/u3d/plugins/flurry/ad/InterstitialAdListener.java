/*
 * Flurry listener installed by interstitial loads. An ad that arrives is shown at once through the
 * manager, failures and openings are reported to Unity, and closing restores the banner the
 * interstitial replaced.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdType;

public class InterstitialAdListener implements FlurryAdListener{

	@Override
	public boolean shouldDisplayAd(String adSpace, FlurryAdType type) {
		return true;
	}

	@Override
	public void spaceDidFailToReceiveAd(String adSpace) {
		// Reports failure with fixed text; the space name is not passed on.
		FlurryAdManager.getInstance().sendMessage(FlurryAdManager.MSG_INTERSTITIAL_FAILED,"Error");
	}

	@Override
	public void onRenderFailed(String adSpace) {
		
	}

	@Override
	public void spaceDidReceiveAd(String adSpace) {
		FlurryAdManager.getInstance().showInterstitial();
	}

	@Override
	public void onAdClicked(String adSpace) {
		
	}

	@Override
	public void onAdClosed(String adSpace) {
		FlurryAdManager.getInstance().restoreBanner();
	}

	@Override
	public void onAdOpened(String adSpace) {
		FlurryAdManager.getInstance().sendMessage(FlurryAdManager.MSG_INTERSTITIAL_OPENED, "");
	}

	@Override
	public void onApplicationExit(String adSpace) {
		
	}

	@Override
	public void onVideoCompleted(String adSpace) {
		
	}

}
