/*
 * Reports configured game events as Google AdWords conversions. adInit parses the config string
 * and keeps its conversion id. adEvent looks up the config entry for an event id and, when that
 * entry has a label, reports a conversion with the id, the label, the computed event value and the
 * entry's isrepeatable flag. The config and the conversion id live on the one shared instance, so
 * adInit must succeed before anything is reported.
 */
package com.elvano.adsdkover.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.mellerel.framework.ad.MelleRelAdTemplate;
import com.elvano.adsdkover.util.AdLog;
import com.elvano.adsdkover.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleImplAd extends MelleRelAdTemplate {

	private static GoogleImplAd googleImplAd;
	private static String TAG = GoogleImplAd.class.getSimpleName();

	/* json type data */
	private JSONObject jsonData;
	private Activity act;
	/**
	 * Conversion id taken from the config's "extr" object. It is set only in adInit and read by
	 * every adEvent call.
	 */
	private String conversionid;

	private GoogleImplAd() {
	}

	public static GoogleImplAd getInstance() {
		if (googleImplAd == null) {
			googleImplAd = new GoogleImplAd();
		}
		return googleImplAd;
	}

	/*************************************** SDK广告平台 生命周期接口 *************************************/
	@Override
	public void adInit(Activity activity, String adSdkInfo) {
		this.act = activity;
		if (TextUtils.isEmpty(adSdkInfo))
			return;
		try {
			jsonData = new JSONObject(adSdkInfo);
			// conversionid is read once here. adEvent refuses to report anything while it is
			// empty, as it is when there is no "extr" object.
			JSONObject extr = jsonData.optJSONObject("extr");
			conversionid = extr == null ? "" : extr.optString("conversionid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void adEvent(String eventId, Map<String, String> eventInfo) {
		JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
		if (eventData != null) {
			// This check runs only after an entry matches, so event ids with no config entry never
			// produce this error log.
			if(TextUtils.isEmpty(conversionid)){
				AdLog.e(TAG,"conversionid is null");
				return ;
			}
			String label = eventData.optString("label");
			// optBoolean gives false when isrepeatable is absent, so such entries are reported as
			// non-repeatable.
			boolean isrepeatable = eventData.optBoolean("isrepeatable");
			// Entries without a label are skipped with no log line, even though the conversion id
			// is present.
			if (!TextUtils.isEmpty(label)){
				String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
				AdWordsConversionReporter.reportWithConversionId(act.getApplicationContext(), conversionid, label,
						eventValue+"", isrepeatable);
				// Logged only after a report call, so the log shows exactly the label, value and
				// flag that were sent.
				AdLog.d(TAG, "eventId:" + eventId + "; label:" + label + "; isrepeatable:" + isrepeatable+ "; eventValue:" + eventValue);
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
