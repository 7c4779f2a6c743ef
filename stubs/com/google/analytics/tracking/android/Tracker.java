/*
 * Stand-in for the analytics SDK's Tracker, which no package registry serves. Each hit is
 * written to the Android log instead of being sent.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public void sendView(String screenName) {
		Log.i(EasyTracker.TAG, "view " + screenName);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(EasyTracker.TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}
}
