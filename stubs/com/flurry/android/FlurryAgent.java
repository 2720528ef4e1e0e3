// Stand-in for the Flurry analytics agent: each call only logs its arguments.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private final static String TAG = "FlurryAgent";

	public static void setLogEnabled(boolean enabled) {
		Log.i(TAG, "setLogEnabled " + enabled);
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}
}
