package com.fenneren.endercraftdiamondminer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the ad network and the analytics service, which can't be had here: no ad is ever
 * ready (only a test's own call sets the flags), showing one does nothing, and events and screens
 * go to the log. It also counts level starts for the rate prompt and opens the store page.
 */
public class AdManager {

	private static final String TAG = "AdManager";

	/** Levels started since the app started; the menu offers the rate prompt at 4. */
	public static int levelStarts = 0;

	public static boolean menuShown = false;

	public static boolean interstitialReady = false;

	public static boolean adMobReady = false;

	/**
	 * The four parts are joined by spaces, so a null label is logged as "null".
	 */
	public static void logEvent(String category, String action, String label, long value) {
		Log.i(TAG, "event " + category + " " + action + " " + label + " " + value);
	}

	public static void trackScreen(String name) {
		Log.i(TAG, "screen " + name);
	}

	public static void showInterstitial() {
	}

	public static void showAdMob() {
	}

	/** Opens this app's page in the store. */
	public static void openRatePage(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
