/*
 * Singleton bridge between Unity and Flurry ads. Unity calls the public methods, which check state
 * and post runnables to the activity's UI thread, and results go back to a fixed Unity object
 * through UnitySendMessage. Banners and interstitials share one RelativeLayout, so loading one
 * rebuilds the container the other used. The manager is Flurry's listener for banners, while
 * interstitial loads install a separate listener that calls back into this instance. Most ad calls
 * do nothing or report an error until init supplies a key.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

public class FlurryAdManager implements FlurryAdListener {
	
	/**
	 * Each constant is the name of the method invoked on the Unity object, so the Unity side needs
	 * methods with these exact names.
	 */
	protected final static String MSG_AD_RECEIVED = "a";
	protected final static String MSG_ERROR = "b";
	protected final static String MSG_AD_OPENED = "c";
	protected final static String MSG_AD_CLOSED = "d";
	
	
	protected final static String MSG_INTERSTITIAL_SHOWN = "f";
	protected final static String MSG_INTERSTITIAL_FAILED = "g";
	protected final static String MSG_INTERSTITIAL_OPENED = "h";
	protected final static String MSG_INTERSTITIAL_CLOSED = "i";
	

	
	protected final static String MSG_BANNER_SHOWN = "k";
	protected final static String MSG_BANNER_HIDDEN = "l";
	
	/**
	 * Receives every message sent through sendMessage.
	 */
	private final static String UNITY_OBJECT_NAME = "FlurryAdAgent";
	private final static String SEPARATOR = "|||";

	static FlurryAdManager instance = null;

	/**
	 * One container for banners and interstitials, created on the first load and detached and
	 * reused by later loads.
	 */
	RelativeLayout bannerLayout;

	/**
	 * Read once when the instance is built; the field keeps that activity afterwards.
	 */
	Activity activity = UnityPlayer.currentActivity;
	
	
	//options
	String apiKey = null;

	/**
	 * False when the INTERNET permission or the Flurry takeover activity is missing; load, show,
	 * hide and display calls then return at once.
	 */
	private boolean enabled = true;
	
	boolean bannerHidden = false;
	boolean fullscreenMode = false;
	boolean interstitialReady = false;
	/**
	 * Set only when Flurry delivers a banner and cleared by new loads and removal; show and hide
	 * wait for it.
	 */
	private boolean bannerReady = false;
	/**
	 * Lets the first delivery after each load record the initial visibility exactly once.
	 */
	private boolean bannerInitialized = false;
	
	boolean testMode = false;
	
	private String bannerSpaceTop=null;
	private String bannerSpaceBottom=null;
	String interstitialSpace=null;
	
	
	/**
	 * Space picked by the last loadBanner and used by the banner fetch, display and removal.
	 */
	String currentSpace=null;

	FlurryAdSize adSize = FlurryAdSize.BANNER_TOP;

	BannerState bannerState = BannerState.NoBanner;

	/**
	 * Style and position are kept so restoreBanner can reload the same banner.
	 */
	private int bannerStyle = 0;
	private int bannerPosition = 0;

	/**
	 * Installed as the Flurry listener by each interstitial load.
	 */
	InterstitialAdListener interstitialListener = new InterstitialAdListener();
	
	/**
	 * Both manifest checks run, so each missing entry is logged even when the first check fails.
	 */
	private FlurryAdManager() {
		enabled = ManifestChecks.checkPermission(
				"android.permission.INTERNET", true, "flurry won't work");
		// check if activity is declared
		if (!ManifestChecks.checkActivity(
				"com.flurry.android.FlurryFullscreenTakeoverActivity", true,
				"flurry ad won't display")) {
			enabled = false;
		}
		if(!enabled)
			return;
	}
	
	private void reset(){
		removeBanner();
		interstitialReady = false;
	}
	
	/**
	 * The first call creates the instance, which runs the manifest checks.
	 */
	public static FlurryAdManager getInstance() {
		if (instance == null) {
			instance = new FlurryAdManager();
		}
		return instance;
	}
	
	/**
	 * Called when an interstitial arrives. Unity is notified first, and the ad is drawn into the
	 * shared layout and the ready flag cleared only when fullscreenMode is off.
	 */
	protected void showInterstitial() {
		sendMessage(MSG_INTERSTITIAL_SHOWN,"");
		if (bannerLayout != null && !fullscreenMode) {
			FlurryAds.displayAd(activity, interstitialSpace, bannerLayout);
			interstitialReady = false;
		}
	}
	
	protected void sendMessage(String method, String message){
		UnityPlayer.UnitySendMessage(UNITY_OBJECT_NAME, method, message);
	}
	
	/**
	 * A null key keeps any earlier key, but null spaces overwrite the stored ones. The values are
	 * trimmed, and a session starts on the UI thread only when the manager is enabled and has a
	 * key.
	 */
	public void init(String key, String bannerTop,String bannerBottom,String interstitial ){
		if(key!=null)
			this.apiKey = key;
		this.bannerSpaceTop = bannerTop;
		this.bannerSpaceBottom = bannerBottom;
		this.interstitialSpace = interstitial;
		if(apiKey!=null)
			apiKey = apiKey.trim();
		if(bannerSpaceTop!=null)
			bannerSpaceTop = bannerSpaceTop.trim();
		if(bannerSpaceBottom!=null)
			bannerSpaceBottom = bannerSpaceBottom.trim();
		if(interstitialSpace!=null)
			interstitialSpace = interstitialSpace.trim();
		if (enabled) {
			if (apiKey != null)
				activity.runOnUiThread(new SessionStartRunnable(this));
		}
	}
	
	/**
	 * Runs when an interstitial closes. The interstitial load emptied the layout, so the banner is
	 * reloaded with the saved position and style, visible or hidden as before; with NoBanner
	 * nothing is reloaded.
	 */
	protected void restoreBanner(){
		this.getInstance().sendMessage(MSG_INTERSTITIAL_CLOSED, "");
		if (bannerState == BannerState.Shown)
			loadBanner(bannerPosition, bannerStyle, false);
		else if (bannerState == BannerState.Hidden)
			loadBanner(bannerPosition, bannerStyle, true);
		
	}
	
	/**
	 * The flag is always stored, but it reaches Flurry only when the manager is enabled and has a
	 * key.
	 */
	public void setTestMode(boolean enabled){
		this.testMode = enabled;
		if (this.enabled) {
			if (this.apiKey != null)
				activity.runOnUiThread(new TestAdsRunnable(this));
		}
	}

	/**
	 * Ends the Flurry session on pause; onResume starts a new one through SessionStartRunnable.
	 */
	public void onPause() {
		if (enabled && apiKey != null)
			FlurryAgent.onEndSession(activity);
	}

	public void onResume() {
		if (enabled && apiKey != null)
			activity.runOnUiThread(new SessionStartRunnable(this));
	}


	/**
	 * Styles 3 to 5 select the bottom size and bottom space; any other value, including unknown
	 * ones, selects the top. Position only matters to restoreBanner. For example, style 4 with a
	 * blank bottom space sends Invalid Ad Space and loads nothing.
	 */
	public void loadBanner(int position, int style, boolean hidden) {
		if (!enabled)
			return;
		if (apiKey == null || apiKey.trim().equals("")) {
			sendMessage(MSG_ERROR, "Invalid Api Key.");
			return;
		}
		// Clearing both flags makes show and hide wait for the new ad and lets its first delivery
		// record the visibility.
		bannerReady = false;
		bannerInitialized = false;
		currentSpace = bannerSpaceTop;
		bannerStyle = style;
		bannerPosition = position;
		switch (style) {
		case 0:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;
			
		case 1:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;
			
		case 2:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;

		case 3:
			adSize = FlurryAdSize.BANNER_BOTTOM;
			currentSpace = bannerSpaceBottom;
			break;
			
		case 4:
			adSize = FlurryAdSize.BANNER_BOTTOM;
			currentSpace = bannerSpaceBottom;
			break;
			
		case 5:
			adSize = FlurryAdSize.BANNER_BOTTOM;
			currentSpace = bannerSpaceBottom;
			break;

		case 6:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;
		case 7:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;
		case 8:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;
		default:
			adSize = FlurryAdSize.BANNER_TOP;
			currentSpace = bannerSpaceTop;
			break;
		}
 
		if(currentSpace==null || currentSpace.trim().equals("")){
			sendMessage(MSG_ERROR, "Invalid Ad Space.");
			return;
		}

		activity.runOnUiThread(new BannerLoadRunnable(this, hidden));
	}

	/**
	 * Does nothing until Flurry has delivered a banner for the current load.
	 */
	public void showBanner() {
		if (!enabled)
			return;
		if (apiKey == null)
			return;
		if (!bannerReady)
			return;
		activity.runOnUiThread(new BannerShowRunnable(this));
	}

	public void hideBanner() {
		if (!enabled)
			return;
		if (apiKey == null)
			return;
		if (!bannerReady)
			return;
		if (bannerLayout == null)
			return;
		activity.runOnUiThread(new BannerHideRunnable(this));
	}

	public void removeBanner() {
		if (!enabled)
			return;
		if (apiKey == null)
			return;

		// Cleared even when there is no layout, so later show and hide calls do nothing.
		bannerReady = false;
		if (bannerLayout == null)
			return;
		activity.runOnUiThread(new BannerRemoveRunnable(this));
	}

	public void loadInterstitial() {
		loadInterstitial(false);
	}
	
	public void loadInterstitial(boolean fullscreen) {
		if (!enabled)
			return;
		if (apiKey == null)
			return;
		// Only reached with a non-null key, so this catches a key that is blank after trimming.
		if (apiKey != null && apiKey.trim().equals("")) {
			sendMessage(MSG_INTERSTITIAL_FAILED, "Invalid Api Key.");
			return;
		}
		if (interstitialSpace == null || interstitialSpace.trim().equals("")) {
			sendMessage(MSG_INTERSTITIAL_FAILED, "Invalid Ad Space.");
			return;
		}
		activity.runOnUiThread(new InterstitialLoadRunnable(this, fullscreen));
	}

	@Override
	public void onAdClicked(String adSpace) {
		
	}

	@Override
	public void onAdClosed(String adSpace) {
		sendMessage(MSG_AD_CLOSED, "");
		
	}

	@Override
	public void onAdOpened(String adSpace) {
		sendMessage(MSG_AD_OPENED, "");
		
	}

	@Override
	public void onApplicationExit(String adSpace) {
		
	}

	@Override
	public void onRenderFailed(String adSpace) {
		
	}

	@Override
	public void onVideoCompleted(String adSpace) {
		
	}
		
	/**
	 * Flurry draws into the layout created by the previous interstitial load, so the call is
	 * ignored without it.
	 */
	public void displayInterstitial() {
		if (!enabled)
			return;
		if (apiKey == null)
			return;
		if (!interstitialReady)
			return;
		if (bannerLayout == null)
			return;
		activity.runOnUiThread(new InterstitialDisplayRunnable(this));
	}

	

	public void destroy() {
		reset();
	}
	
	/**
	 * Accepts every ad Flurry offers.
	 */
	@Override
	public boolean shouldDisplayAd(String adSpace, FlurryAdType type) {
		return true;
	}

	@Override
	public void spaceDidFailToReceiveAd(String adSpace) {
		sendMessage(MSG_ERROR,"Error");
	}

	/**
	 * Marks the banner ready, draws it into the current space, then reports receipt. On the first
	 * delivery after a load, the layout's visibility decides the state: visible reports Shown to
	 * Unity, gone records Hidden without a message.
	 */
	@Override
	public void spaceDidReceiveAd(String adSpace) {
		bannerReady = true;
		if (bannerLayout != null)
			FlurryAds.displayAd(activity, currentSpace, bannerLayout);
		
		this.sendMessage(MSG_AD_RECEIVED, "");
		if (bannerLayout != null && !bannerInitialized) {
			if (bannerLayout.getVisibility() == android.view.View.VISIBLE) {
				sendMessage(MSG_BANNER_SHOWN, "");
				bannerState = BannerState.Shown;
			} else {
				bannerState = BannerState.Hidden;
			}
			bannerInitialized = true;
		}
	}
	
	public String getSeparator() {
		return FlurryAdManager.SEPARATOR;
	}
	



}
