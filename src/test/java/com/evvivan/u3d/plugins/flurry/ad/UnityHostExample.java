/*
 * Plays one session of the game's side, calling the plug-in's methods in the order a Unity game
 * would, and prints after each step what the game received, what the Flurry stubs logged and the
 * state of the banner layout.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the Unity game's side: creates its activity, then calls the plug-in as the C# side would
 * and prints what the game receives. Run with: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

	@Test
	public void playTheGame() {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		Shadows.shadowOf(UnityPlayer.currentActivity.getApplication()).grantPermissions("android.permission.INTERNET");
		FlurryAdManager ads = FlurryAdManager.getInstance();
		step("init", () -> ads.init("YOUR_API_KEY", "BannerTop", "BannerBottom", "Interstitial"));
		step("setTestMode(true)", () -> ads.setTestMode(true));
		step("loadBanner(0, 3, false)", () -> ads.loadBanner(0, 3, false));
		step("hideBanner", ads::hideBanner);
		step("showBanner", ads::showBanner);
		step("loadInterstitial", ads::loadInterstitial);
		step("removeBanner", ads::removeBanner);
		step("onPause", ads::onPause);
		step("onResume", ads::onResume);
		step("destroy", ads::destroy);
	}

	private void step(String call, Runnable action) {
		// Clearing first and idling after the call limits each printout to that step's own logs,
		// including the fetch answers that FlurryAds posts.
		ShadowLog.clear();
		action.run();
		ShadowLooper.idleMainLooper();
		System.out.println("> " + call);
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.tag.equals("UnityPlayer") || item.tag.startsWith("Flurry"))
				System.out.println("    " + item.tag + ": " + item.msg);
		}
		System.out.println("    banner layout: " + describe(FlurryAdManager.getInstance().bannerLayout));
	}

	private static String describe(android.widget.RelativeLayout layout) {
		// A null layout prints as "none" instead of failing.
		if (layout == null)
			return "none";
		return layout.getChildCount() + " ad(s), " + (layout.isShown() ? "shown" : "hidden");
	}
}
