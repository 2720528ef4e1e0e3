// Stand-in for Unity's UnityPlayer, which only the Unity engine provides. Whoever plays the
// game's side sets currentActivity; each message that the game would receive is logged.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(\"" + message + "\")");
	}
}
