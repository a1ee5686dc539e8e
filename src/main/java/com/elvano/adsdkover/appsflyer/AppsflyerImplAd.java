/*
 * Forwards configured game events to AppsFlyer. adInit keeps the activity, hands the device IMEI
 * (when it can be read) and the Android ID to AppsFlyerLib, parses the config string and starts
 * tracking with the devkey from it. adEvent then looks up each event id in that parsed config and
 * sends any matching entry that has an event_name, with an optional event_value. One lazily
 * created instance holds the config and the activity, so adInit must run before adEvent can report
 * anything.
 */
package com.elvano.adsdkover.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.mellerel.framework.ad.MelleRelAdTemplate;
import com.elvano.adsdkover.util.AdLog;
import com.elvano.adsdkover.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsflyerImplAd extends MelleRelAdTemplate{
	
	private static AppsflyerImplAd appsflyerImplAd;
	private static String TAG = AppsflyerImplAd.class.getSimpleName();

	/* json type data */
	private JSONObject jsonData;
	private Activity act;
	
	private AppsflyerImplAd() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards, so
	 * the state adInit sets is what adEvent reads.
	 */
	public static AppsflyerImplAd getInstance() {
		if (appsflyerImplAd == null) {
			appsflyerImplAd = new AppsflyerImplAd();
		}
		return appsflyerImplAd;
	}

	/*************************************** SDK广告平台 生命周期接口 *************************************/
	@Override
	public void adInit(Activity activity, String adSdkInfo) {
		// The activity is stored even when adSdkInfo is empty, and jsonData then stays null.
		this.act = activity;
		if (TextUtils.isEmpty(adSdkInfo))
			return;
		try {
			// The IMEI read has its own catch for any exception, such as a SecurityException when
			// phone permission is missing, so the Android ID and the tracking start still run.
			try {
				TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = telephonyManager.getDeviceId();
				AppsFlyerLib.getInstance().setImeiData(imei);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);  
			AppsFlyerLib.getInstance().setAndroidIdData(androidId);
			// A config that fails to parse is caught below, and tracking is then never started. A
			// missing "extr" object gives an empty devkey, as a missing devkey does.
			jsonData = new JSONObject(adSdkInfo);
			JSONObject extr = jsonData.optJSONObject("extr");
			String devkey = extr == null ? "" : extr.optString("devkey");
			AppsFlyerLib.getInstance().startTracking(activity.getApplication(), devkey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void adEvent(String eventId, Map<String, String> eventInfo) {
		JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
		if (eventData != null) {
			// The attribute map is sent even when it is empty. event_value is added only when
			// JsonUtil.getEventValue gives a non-empty string.
			Map<String, Object> event = new HashMap<String, Object>();
			String eventName = eventData.optString("event_name");
			String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
			if (!TextUtils.isEmpty(eventValue))
				event.put("event_value", eventValue);
			if(!TextUtils.isEmpty(eventName)){
				AppsFlyerLib.getInstance().trackEvent(act, eventName,event);
			}
			// Logged for every matched config entry, including entries skipped because they lack
			// an event_name.
			AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName+ "; eventValue;" + eventValue);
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
