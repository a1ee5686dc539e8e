/*
 * Logs configured game events to Firebase Analytics. adInit parses the config string and gets the
 * FirebaseAnalytics instance for the activity. adEvent maps an event id to its config entry and
 * logs it under that entry's event_name, with the computed value in an event_value bundle entry.
 * The single lazily built instance keeps both the parsed config and the analytics handle between
 * calls.
 */
package com.elvano.adsdkover.firebase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.mellerel.framework.ad.MelleRelAdTemplate;
import com.elvano.adsdkover.util.AdLog;
import com.elvano.adsdkover.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FrieBaseImplAd extends MelleRelAdTemplate{
	
	private static FrieBaseImplAd  frieBaseImplAd;
	private FirebaseAnalytics mFirebaseAnalytics;
	private static String TAG = FrieBaseImplAd.class.getSimpleName();
	private JSONObject jsonData;
	private Activity act;
	private FrieBaseImplAd() {
	}

	/**
	 * Lazily creates the one shared instance, so adInit and adEvent work on the same jsonData and
	 * analytics handle.
	 */
	public static FrieBaseImplAd getInstance() {
		if (frieBaseImplAd == null) {
			frieBaseImplAd = new FrieBaseImplAd();
		}
		return frieBaseImplAd;
	}


	/*************************************** SDK广告平台 生命周期接口 *************************************/
	@Override
	public void adInit(Activity activity, String adSdkInfo) {
		act = activity;
		if (TextUtils.isEmpty(adSdkInfo))return;
		try {
			jsonData = new JSONObject(adSdkInfo);
			// If the config fails to parse, this handle stays unset, and jsonData keeps its
			// earlier value, which is null on a first call.
			mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void adEvent(String eventId, Map<String, String> eventInfo) {
		JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
		if (eventData != null) {
			String eventName = eventData.optString("event_name");
			// Entries without an event_name are dropped without any log line.
			if(!TextUtils.isEmpty(eventName)){
				String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
				Bundle bundle = new Bundle();
				// event_value is put even when the computed value is empty or null.
				bundle.putString("event_value", eventValue);
				mFirebaseAnalytics.logEvent(eventName, bundle);
				AdLog.d(TAG, "eventId:" + eventId+ " ; eventName :" + eventName + "; eventValue:" + eventValue);
			}
		}
	}

	@Override
	public void onStartAd() {
	}

	@Override
	public void onStopAd() {
	}

	@Override
	public void onResumeAd() {
	}

	@Override
	public void onPauseAd() {
	}
	/*********************************************** END SDK广告平台 生命周期接口 ****************************************/




	/*************************************** Android Activity 生命周期接口 *************************************/
	public void onReceive(Context context, Intent intent) {
	}
	/*********************************************** END Android Activity 生命周期接口 ****************************************/
}
