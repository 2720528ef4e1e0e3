/*
 * Static helpers that inspect the host app's manifest through the Unity activity's PackageManager.
 * The permission, activity and receiver checks log a message when an entry is missing, show a long
 * toast for errors, and return whether the entry exists. Metadata lookups return null when they
 * fail, and version lookups return an empty string when the package lookup throws. Toasts go to
 * the UI thread and can be switched off with the enabled flag.
 */
package com.evvivan.u3d.plugins.flurry.ad;

import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

class ManifestChecks {
	private final static String TAG = "EvviVan-Flurry-Ad";
	/**
	 * Turns off toasts only; log output continues.
	 */
	static boolean enabled = true;
	
	/**
	 * Queries this app's own package with no extra flags and returns its versionName as given.
	 */
	static String getAppVersion(){
		String version = "";
		try {
			PackageInfo pInfo = UnityPlayer.currentActivity.getPackageManager().getPackageInfo(UnityPlayer.currentActivity.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return version;
	}
	
	/**
	 * Catches every exception, so any lookup failure gives null, as does a missing key or an app
	 * without metadata.
	 */
	static String getMetaData(String name) {
	      String msg = null;
	      final PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
	      ApplicationInfo applicationInfo;
	      try {
	         applicationInfo = packageManager.getApplicationInfo(UnityPlayer.currentActivity.getPackageName(),
	               PackageManager.GET_META_DATA);
	         if (null != applicationInfo) {
	            Bundle metaData = applicationInfo.metaData;

	            if (null != metaData) {
	               msg = metaData.getString(name);
	            }
	         }

	      } catch (NameNotFoundException e) {
	         e.printStackTrace();

	      } catch (Exception e) {
	         e.printStackTrace();
	      }

	      return msg;
	   }
	
	/**
	 * Uses runOnUiThread so that callers on any thread can raise a toast.
	 */
	private static void showToast(String message, int duration){
		if(enabled){
			UnityPlayer.currentActivity.runOnUiThread(new ToastRunnable(message, duration));
		}
	}
	
	/**
	 * Any result other than PERMISSION_GRANTED counts as missing. For example, INTERNET with where
	 * "flurry won't work" builds an Error message ending in ", flurry won't work." plus the
	 * manifest hint, which is logged at info level and, being an error, also toasted.
	 */
	static boolean checkPermission(String permission, boolean isError, String where){
		boolean valid = true;
		if(UnityPlayer.currentActivity.checkCallingOrSelfPermission(permission)!=android.content.pm.PackageManager.PERMISSION_GRANTED){
					valid = false;
					String message = TAG +" "+(isError?"Error":"Warning")+": Permission \""+permission+"\" is not declared in AndroidManifest.xml";
					if(where!=null)
						message +=(", "+where+".");
					else
						message +=".";
					message +=" Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
					Log.i(TAG,message);
					if(isError)
						showToast(message, Toast.LENGTH_LONG);
					
					
		}
		return valid;
	}
	
	/**
	 * Only Exceptions from Class.forName mark the class unavailable; Errors raised while loading
	 * are not caught.
	 */
	static boolean isClassAvailable(String className){
		boolean available = true;
        try {
            Class.forName(className);
        }
        catch (Exception e) {
        	available = false;
        }
        return available;
	}
	
	/**
	 * The ComponentName looks the name up in this app's package, and only NameNotFoundException
	 * marks the activity as missing.
	 */
	static  boolean checkActivity(String activityName, boolean isError, String where){
		boolean valid = true;
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
		try{
			pm.getActivityInfo(new ComponentName(UnityPlayer.currentActivity, activityName), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			valid = false;
			String message = TAG +" "+(isError?"Error":"Warning")+": Activity \""+activityName+"\" is not declared in AndroidManifest.xml";
			if(where!=null)
				message +=(", "+where+".");
			else
				message +=".";
			message +=" Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
			Log.i(TAG,message);
			if(isError)
				showToast(message, Toast.LENGTH_LONG);
		} 
		return valid;
	}
	
	/**
	 * Always logs the message and also toasts it unless toasts are off.
	 */
	static void logMessage(String message){
		Log.i(TAG, message);
		showToast(message, Toast.LENGTH_LONG);
	}
	
	/**
	 * Follows the same steps as checkActivity, but looks up a broadcast receiver.
	 */
	static  boolean checkReceiver(String receiverName, boolean isError, String where){
		boolean valid = true;
		PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
		try{
			pm.getReceiverInfo(new ComponentName(UnityPlayer.currentActivity, receiverName), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			valid = false;
			String message = TAG +" "+(isError?"Error":"Warning")+": Receiver \""+receiverName+"\" is not declared in AndroidManifest.xml";
			if(where!=null)
				message +=(", "+where+".");
			else
				message +=".";
			message +=" Did you forget to run \"Patch AndroidManifest\" from EvviVan Unity menu?";
			Log.i(TAG,message);
			if(isError)
				showToast(message, Toast.LENGTH_LONG);
		} 
		return valid;
	}
}
