/*
 * Shows one toast on the current Unity activity; ManifestChecks posts it to the UI thread so it is
 * created there.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

class ToastRunnable implements Runnable {
	private final String message;
	private final int duration;

	ToastRunnable(String message, int duration){
		this.message = message;
		this.duration = duration;
	}
	public void run(){
		Toast.makeText(UnityPlayer.currentActivity, message, duration).show();
	}
}
