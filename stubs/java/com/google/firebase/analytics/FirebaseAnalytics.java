// Stand-in for Firebase Analytics: the real one sends logged events to Google. This one logs
// each event with its parameters and keeps it in `events`.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public final class FirebaseAnalytics {
	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	/** Each logged event as "name=" + its parameters, e.g. "login={event_value=1}". */
	public static final List<String> events = new ArrayList<String>();

	private FirebaseAnalytics() {
	}

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
			Log.d(TAG, "getInstance " + context);
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void logEvent(String name, Bundle params) {
		TreeMap<String, Object> values = new TreeMap<String, Object>();
		if (params != null) {
			for (String key : params.keySet()) {
				values.put(key, params.get(key));
			}
		}
		Log.d(TAG, "logEvent " + name + " " + values);
		events.add(name + "=" + values);
	}
}
