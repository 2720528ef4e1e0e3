// Stand-in for the Flurry ad SDK's listener interface.
package com.flurry.android;

public interface FlurryAdListener {
	boolean shouldDisplayAd(String adSpace, FlurryAdType type);

	void spaceDidFailToReceiveAd(String adSpace);

	void spaceDidReceiveAd(String adSpace);

	void onRenderFailed(String adSpace);

	void onAdClicked(String adSpace);

	void onAdOpened(String adSpace);

	void onAdClosed(String adSpace);

	void onApplicationExit(String adSpace);

	void onVideoCompleted(String adSpace);
}
