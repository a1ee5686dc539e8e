// Stand-in for the AppsFlyer SDK (4.x API): the real one sends device ids, installs and in-app
// events to AppsFlyer's servers. This one logs what it is given and keeps each tracked event in
// `events`. ConversionDataListenerAdapter, nested below, is no stand-in: it passes install
// conversion results on to a legacy ConversionDataListener.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
	private static final String TAG = "AppsFlyerLib";
	private static final AppsFlyerLib instance = new AppsFlyerLib();

	/** Each tracked event as "name=" + its value map, e.g. "af_login={event_value=1}". */
	public static final List<String> events = new ArrayList<String>();

	private String devKey;

	public static AppsFlyerLib getInstance() {
		return instance;
	}

	public void setImeiData(String imei) {
		Log.d(TAG, "setImeiData " + imei);
	}

	public void setAndroidIdData(String androidId) {
		Log.d(TAG, "setAndroidIdData " + androidId);
	}

	public void startTracking(Application application, String devKey) {
		this.devKey = devKey;
		Log.d(TAG, "startTracking devKey=" + devKey + " app=" + application);
	}

	public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		Log.d(TAG, "trackEvent " + eventName + " " + eventValues + " (devKey=" + devKey + ")");
		events.add(eventName + "=" + eventValues);
	}

	static class ConversionDataListenerAdapter implements AppsFlyerConversionListener {
		final AppsFlyerLib lib;
		final ConversionDataListener conversionDataListener;

		ConversionDataListenerAdapter(AppsFlyerLib lib, ConversionDataListener conversionDataListener) {
			this.lib = lib;
			this.conversionDataListener = conversionDataListener;
		}

		@Override
		public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
			this.conversionDataListener.onConversionDataLoaded(conversionData);
		}

		@Override
		public void onInstallConversionFailure(String errorMessage) {
			this.conversionDataListener.onConversionFailure(errorMessage);
		}

		@Override
		public void onAppOpenAttribution(Map<String, String> conversionData) {
		}

		@Override
		public void onAttributionFailure(String errorMessage) {
		}
	}
}
