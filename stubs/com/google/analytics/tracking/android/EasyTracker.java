/*
 * Stand-in for the analytics SDK's EasyTracker, which no package registry serves. It holds the
 * one Tracker and logs the activity lifecycle calls to the Android log.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

	static final String TAG = "Analytics";

	private static EasyTracker instance;
	private static final Tracker tracker = new Tracker();

	private Context context;

	public static EasyTracker getInstance() {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context ctx) {
		context = ctx;
	}

	public void activityStart(Activity activity) {
		Log.i(TAG, "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.i(TAG, "activityStop " + activity.getClass().getSimpleName());
	}
}
