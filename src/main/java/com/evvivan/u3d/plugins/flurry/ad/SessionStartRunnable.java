/*
 * Starts a Flurry analytics session with the stored key on the UI thread, with Flurry logging
 * turned off, then initializes ads for the activity.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;

class SessionStartRunnable implements Runnable {
	final FlurryAdManager owner;

	SessionStartRunnable(FlurryAdManager owner) {
		this.owner = owner;
	}

	public void run() {
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.onStartSession(owner.activity, owner.apiKey);
		FlurryAds.initializeAds(owner.activity);
	}
}
