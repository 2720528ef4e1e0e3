/*
 * Drives FlurryAdManager as the Unity game does, under Robolectric with the stub Flurry and
 * UnityPlayer classes, and checks what reaches the game by reading the log lines those stubs
 * write. Each test starts with a fresh activity and a cleared singleton, and most then call
 * startPlugin, which grants INTERNET and runs init. Calls usually go through run, which idles the
 * main looper so that posted callbacks land before the assertions. Expected game messages are
 * built by messages and sent in the UnityPlayer stub's log format, and are compared against the
 * tag "UnityPlayer".
 */
package com.evvivan.u3d.plugins.flurry.ad;

import static com.evvivan.u3d.plugins.flurry.ad.FlurryAdManager.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;

import com.flurry.android.FlurryAdSize;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Calls the plug-in as the Unity game does and reads what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class FlurryAdManagerTest {
	FlurryAdManager ads;

	@Before
	public void startGame() {
		UnityPlayer.currentActivity = Robolectric.setupActivity(Activity.class);
		// Clearing the static instance keeps one test's manager state, such as its banner or key,
		// from reaching the next test.
		FlurryAdManager.instance = null;
	}

	private void startPlugin(String apiKey, String top, String bottom, String interstitial) {
		// Without this permission, getInstance shows a toast naming it and the plug-in then sends
		// nothing, as missingManifestEntriesDisableThePlugin checks.
		Shadows.shadowOf(UnityPlayer.currentActivity.getApplication()).grantPermissions("android.permission.INTERNET");
		ads = FlurryAdManager.getInstance();
		run(() -> ads.init(apiKey, top, bottom, interstitial));
	}

	private void startPlugin() {
		startPlugin("key", "top", "bottom", "inter");
		// Drops the init logs so that later assertions see only what follows;
		// initStartsTheSessionWithTheTrimmedKey calls the four-argument form to keep them.
		ShadowLog.clear();
	}

	private void run(Runnable call) {
		call.run();
		// The stub fetchAd posts spaceDidReceiveAd to the main looper, so MSG_AD_RECEIVED and
		// anything sent after it only appear once the looper is idled.
		ShadowLooper.idleMainLooper();
	}

	private static List<String> logs(String tag) {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	private static List<String> messages(String... codes) {
		List<String> lines = new ArrayList<>();
		for (String code : codes)
			lines.add(sent(code, ""));
		return lines;
	}

	/**
	 * Matches the UnityPlayer stub's gameObject.method("message") format, so the manager is
	 * expected to address the game object FlurryAdAgent with the code as the method name;
	 * sent("X", "") gives FlurryAdAgent.X("").
	 */
	private static String sent(String code, String text) {
		return "FlurryAdAgent." + code + "(\"" + text + "\")";
	}

	/** The number of ads that the player sees. */
	private int adsOnScreen() {
		// isShown is false while the layout or one of its ancestors is not visible, so a hidden
		// banner whose view is still attached counts as 0.
		return ads.bannerLayout.isShown() ? ads.bannerLayout.getChildCount() : 0;
	}

	@Test
	public void missingManifestEntriesDisableThePlugin() {
		ads = FlurryAdManager.getInstance();
		// The permission was not granted here, so creating the instance alone must already produce
		// the toast.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("\"android.permission.INTERNET\""));
		run(() -> ads.init("key", "top", "bottom", "inter"));
		run(() -> ads.loadBanner(0, 0, false));
		run(ads::loadInterstitial);
		// messages() with no codes is an empty list, so nothing at all may have been sent.
		assertEquals(messages(), logs("UnityPlayer"));
		assertEquals(messages(), logs("FlurryAgent"));

		FlurryAdManager.instance = null;
		// The second half grants INTERNET but removes the takeover activity, checking that a
		// missing activity declaration also disables the plug-in.
		Shadows.shadowOf(UnityPlayer.currentActivity.getPackageManager()).removeActivity(
				new ComponentName(UnityPlayer.currentActivity, "com.flurry.android.FlurryFullscreenTakeoverActivity"));
		startPlugin();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("FlurryFullscreenTakeoverActivity"));
		run(() -> ads.loadBanner(0, 0, false));
		assertEquals(messages(), logs("UnityPlayer"));
	}

	@Test
	public void initStartsTheSessionWithTheTrimmedKey() {
		startPlugin(" key  ", "top", "bottom", "inter");
		// The key " key  " must arrive as "key", and logging must be switched off before the
		// session starts.
		assertEquals(Arrays.asList("setLogEnabled false", "onStartSession key"), logs("FlurryAgent"));
		assertEquals(Arrays.asList("initializeAds"), logs("FlurryAds"));
	}

	@Test
	public void visibleBannerIsReceivedAndShown() {
		startPlugin();
		run(() -> ads.loadBanner(0, 0, false));
		assertEquals(messages(MSG_AD_RECEIVED, MSG_BANNER_SHOWN), logs("UnityPlayer"));
		assertEquals(1, adsOnScreen());
	}

	@Test
	public void hideAndShowSendOneMessagePerChange() {
		startPlugin();
		run(() -> ads.loadBanner(0, 0, false));
		run(ads::hideBanner);
		run(ads::hideBanner);
		assertEquals(0, adsOnScreen());
		run(ads::showBanner);
		run(ads::showBanner);
		assertEquals(1, adsOnScreen());
		// The repeated hide and show calls add nothing, so only a change of state sends a message.
		assertEquals(messages(MSG_AD_RECEIVED, MSG_BANNER_SHOWN, MSG_BANNER_HIDDEN, MSG_BANNER_SHOWN), logs("UnityPlayer"));
	}

	@Test
	public void removedBannerIgnoresShowAndHide() {
		startPlugin();
		run(() -> ads.loadBanner(0, 0, false));
		run(ads::removeBanner);
		assertEquals(0, ads.bannerLayout.getChildCount());
		assertFalse(ads.bannerLayout.isShown());
		run(ads::showBanner);
		run(ads::hideBanner);
		assertEquals(messages(MSG_AD_RECEIVED, MSG_BANNER_SHOWN), logs("UnityPlayer"));
		assertFalse(ads.bannerLayout.isShown());
	}

	@Test
	public void interstitialIsDisplayedAtOnceOrWhenAskedInFullscreenMode() {
		startPlugin();
		run(() -> ads.loadInterstitial(true));
		assertEquals(messages(MSG_INTERSTITIAL_SHOWN), logs("UnityPlayer"));
		assertEquals(0, adsOnScreen());
		run(ads::displayInterstitial);
		assertEquals(1, adsOnScreen());

		run(ads::loadInterstitial);
		assertEquals(messages(MSG_INTERSTITIAL_SHOWN, MSG_INTERSTITIAL_SHOWN), logs("UnityPlayer"));
		assertEquals(1, adsOnScreen());
	}

	@Test
	public void closedInterstitialReloadsTheBannerInItsLastState() {
		startPlugin();
		run(() -> ads.loadBanner(0, 0, false));
		run(ads::loadInterstitial);
		// Closing comes from the player, so the test plays it by calling the listener itself.
		run(() -> ads.interstitialListener.onAdClosed("inter"));
		assertEquals(messages(MSG_AD_RECEIVED, MSG_BANNER_SHOWN, MSG_INTERSTITIAL_SHOWN, MSG_INTERSTITIAL_CLOSED,
				MSG_AD_RECEIVED, MSG_BANNER_SHOWN), logs("UnityPlayer"));
		// The banner comes back with its own top size rather than the interstitial's.
		assertEquals(FlurryAdSize.BANNER_TOP, ads.adSize);
		assertEquals(1, adsOnScreen());

		ShadowLog.clear();
		run(ads::hideBanner);
		run(ads::loadInterstitial);
		run(() -> ads.interstitialListener.onAdClosed("inter"));
		// A hidden banner is reloaded on close (MSG_AD_RECEIVED) but not shown, so there is no
		// MSG_BANNER_SHOWN.
		assertEquals(messages(MSG_BANNER_HIDDEN, MSG_INTERSTITIAL_SHOWN, MSG_INTERSTITIAL_CLOSED, MSG_AD_RECEIVED),
				logs("UnityPlayer"));
		assertEquals(0, adsOnScreen());

		ShadowLog.clear();
		run(ads::removeBanner);
		run(ads::loadInterstitial);
		run(() -> ads.interstitialListener.onAdClosed("inter"));
		// After removeBanner, closing the interstitial reloads nothing.
		assertEquals(messages(MSG_INTERSTITIAL_SHOWN, MSG_INTERSTITIAL_CLOSED), logs("UnityPlayer"));
	}

	@Test
	public void pauseAndResumeEndAndRestartTheSession() {
		startPlugin();
		run(ads::onPause);
		run(ads::onResume);
		// Resume repeats the same start steps, reusing the stored trimmed key.
		assertEquals(Arrays.asList("onEndSession", "setLogEnabled false", "onStartSession key"), logs("FlurryAgent"));
	}

	@Test
	public void destroyRemovesTheBannerAndForgetsTheInterstitial() {
		startPlugin();
		run(() -> ads.loadInterstitial(true));
		run(() -> ads.loadBanner(0, 0, false));
		run(ads::destroy);
		assertEquals(0, ads.bannerLayout.getChildCount());
		assertFalse(ads.bannerLayout.isShown());
		ShadowLog.clear();
		run(ads::showBanner);
		run(ads::displayInterstitial);
		run(() -> ads.interstitialListener.onAdClosed("inter"));
		// After destroy, the close message still reaches the game, but show, display and reload
		// add no view.
		assertEquals(messages(MSG_INTERSTITIAL_CLOSED), logs("UnityPlayer"));
		assertEquals(0, ads.bannerLayout.getChildCount());
	}

	@Test
	public void testModeIsAppliedOnceAKeyIsSet() {
		Shadows.shadowOf(UnityPlayer.currentActivity.getApplication()).grantPermissions("android.permission.INTERNET");
		ads = FlurryAdManager.getInstance();
		run(() -> ads.setTestMode(true));
		// Before init there is no key, so test mode must not reach the SDK.
		assertEquals(messages(), logs("FlurryAds"));
		startPlugin();
		run(() -> ads.setTestMode(true));
		assertEquals(Arrays.asList("enableTestAds true"), logs("FlurryAds"));
	}

	@Test
	public void blankKeyOrSpaceIsReported() {
		startPlugin(" ", "top", "bottom", "inter");
		run(() -> ads.loadBanner(0, 0, false));
		run(() -> ads.loadInterstitial(false));
		// A second init on the same instance replaces the first settings: style 0 uses the valid
		// top space, while style 3 uses the blank bottom space and the interstitial space is
		// empty, giving the two Invalid Ad Space messages.
		startPlugin("key", "top", " ", "");
		run(() -> ads.loadBanner(0, 0, false));
		run(() -> ads.loadBanner(0, 3, false));
		run(() -> ads.loadInterstitial(false));
		assertEquals(Arrays.asList(sent(MSG_ERROR, "Invalid Api Key."), sent(MSG_INTERSTITIAL_FAILED, "Invalid Api Key."),
				sent(MSG_AD_RECEIVED, ""), sent(MSG_BANNER_SHOWN, ""),
				sent(MSG_ERROR, "Invalid Ad Space."), sent(MSG_INTERSTITIAL_FAILED, "Invalid Ad Space.")), logs("UnityPlayer"));
	}

	@Test
	public void stylesThreeToFiveTakeTheBottomSpace() {
		startPlugin();
		// The range -1 to 9 covers both sides of the 3 to 5 bottom band, and the looper is not
		// idled because only the fields are checked.
		for (int style = -1; style <= 9; style++) {
			boolean bottom = style >= 3 && style <= 5;
			ads.loadBanner(0, style, false);
			assertEquals(bottom ? "bottom" : "top", ads.currentSpace);
			assertEquals(bottom ? FlurryAdSize.BANNER_BOTTOM : FlurryAdSize.BANNER_TOP, ads.adSize);
		}
	}

	@Test
	public void hiddenLoadSendsNoShownMessage() {
		startPlugin();
		run(() -> ads.loadBanner(0, 0, true));
		assertEquals(messages(MSG_AD_RECEIVED), logs("UnityPlayer"));
		assertEquals(BannerState.Hidden, ads.bannerState);
		assertEquals(0, adsOnScreen());
	}

	@Test
	public void listenerEventsSendTheirCodes() {
		startPlugin();
		// These handlers are called without run, yet their messages are expected, so they send
		// synchronously; a failed fetch reports the text "Error".
		ads.spaceDidFailToReceiveAd("top");
		ads.onAdOpened("top");
		ads.onAdClosed("top");
		ads.interstitialListener.spaceDidFailToReceiveAd("inter");
		ads.interstitialListener.onAdOpened("inter");
		assertEquals(Arrays.asList(sent(MSG_ERROR, "Error"), sent(MSG_AD_OPENED, ""), sent(MSG_AD_CLOSED, ""),
				sent(MSG_INTERSTITIAL_FAILED, "Error"), sent(MSG_INTERSTITIAL_OPENED, "")), logs("UnityPlayer"));
	}
}
