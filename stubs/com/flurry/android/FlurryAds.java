// Stand-in for the Flurry ad SDK, which serves ads from its network. A fetch is answered on the
// main thread with spaceDidReceiveAd; a displayed ad is a solid-colour placeholder view. Clicks,
// opens, closes and failed fetches come from the network and the player: whoever plays them calls
// the listener's own methods.
package com.flurry.android;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class FlurryAds {
	private final static String TAG = "FlurryAds";
	private static FlurryAdListener listener;
	private static final Map<String, FlurryAdSize> sizes = new HashMap<>();
	private static final Map<String, View> shown = new HashMap<>();

	public static void initializeAds(Context context) {
		Log.i(TAG, "initializeAds");
	}

	public static void enableTestAds(boolean enabled) {
		Log.i(TAG, "enableTestAds " + enabled);
	}

	public static void setAdListener(FlurryAdListener adListener) {
		listener = adListener;
	}

	public static void fetchAd(Context context, String adSpace, ViewGroup group, FlurryAdSize size) {
		sizes.put(adSpace, size);
		final FlurryAdListener answerTo = listener;
		new Handler(Looper.getMainLooper()).post(() -> answerTo.spaceDidReceiveAd(adSpace));
	}

	public static void displayAd(Context context, String adSpace, ViewGroup group) {
		FlurryAdSize size = sizes.get(adSpace);
		View ad = new View(context);
		RelativeLayout.LayoutParams params;
		if (size == FlurryAdSize.FULLSCREEN) {
			ad.setBackgroundColor(Color.rgb(230, 81, 0));
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			int height = (int) (50 * context.getResources().getDisplayMetrics().density);
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
			boolean bottom = size == FlurryAdSize.BANNER_BOTTOM;
			ad.setBackgroundColor(bottom ? Color.rgb(67, 160, 71) : Color.rgb(30, 136, 229));
			params.addRule(bottom ? RelativeLayout.ALIGN_PARENT_BOTTOM : RelativeLayout.ALIGN_PARENT_TOP);
		}
		group.addView(ad, params);
		shown.put(adSpace, ad);
	}

	public static void removeAd(Context context, String adSpace, ViewGroup group) {
		group.removeView(shown.remove(adSpace));
	}
}
