/*
 * Sends configured game events to Tapjoy as TJEvents and receives their callbacks. adInit parses
 * the config string and connects to Tapjoy with the app id and key from it. adEvent looks up the
 * config entry for an event id and, when that entry names an event, sends a TJEvent carrying the
 * computed value, with this object as the callback. The callback methods only log, so the outcome
 * of a send shows up only in the AdLog output.
 */
package com.elvano.adsdkover.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mellerel.framework.ad.MelleRelAdTemplate;
import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.elvano.adsdkover.util.AdLog;
import com.elvano.adsdkover.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TJEventCallback so each event sent from adEvent reports back to this same shared
 * instance.
 */
public class TapjoyImplAd extends MelleRelAdTemplate implements TJEventCallback{
	
	private static TapjoyImplAd tapjoyImplAd;
	private static String TAG = TapjoyImplAd.class.getSimpleName();

	/* json type data */
	private JSONObject jsonData;
	private Activity act;
	
	private TapjoyImplAd() {
	}

	public static TapjoyImplAd getInstance() {
		if (tapjoyImplAd == null) {
			tapjoyImplAd = new TapjoyImplAd();
		}
		return tapjoyImplAd;
	}

	/*************************************** SDK广告平台 生命周期接口 *************************************/
	@Override
	public void adInit(Activity activity, String adSdkInfo) {
		this.act = activity;
		if (TextUtils.isEmpty(adSdkInfo))
			return;
		try {
			
			jsonData = new JSONObject(adSdkInfo);

			// appid and appkey come from the "extr" object. appkey is passed as Tapjoy's secret
			// key. Without that object both are empty.
			JSONObject jsonExtr = jsonData.optJSONObject("extr");
			String appId = jsonExtr == null ? "" : jsonExtr.optString("appid");
			String secretKey = jsonExtr == null ? "" : jsonExtr.optString("appkey");
			// Uses the application context, not the activity, for the connect request. Empty ids
			// are still passed on when "extr" is missing.
			TapjoyConnect.requestTapjoyConnect(act.getApplicationContext(), appId, secretKey);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void adEvent(String eventId, Map<String, String> eventInfo) {
		JSONObject eventData = JsonUtil.getEventData(eventId, jsonData);
		if (eventData != null) {
			String eventName = eventData.optString("event_name");
			// The value is computed before the event_name check but is used only when an event is
			// actually sent.
			String eventValue = JsonUtil.getEventValue(eventData, eventInfo);
			if(!TextUtils.isEmpty(eventName)){
				TJEvent sendEvent = new TJEvent(act, eventName, eventValue, this);
				// Auto-present is turned on before send, so it applies to whatever content this
				// event returns. contentIsReady below only logs and does not present anything
				// itself.
				sendEvent.enableAutoPresent(true);
				sendEvent.send();
				AdLog.d(TAG, "eventId:" + eventId + "; eventName:" + eventName+ "; eventValue;" + eventValue);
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

	@Override
	public void contentDidDisappear(TJEvent event) {
		AdLog.d(TAG, "contentDidDisappear");
	}

	/**
	 * Like every callback here, this one ignores its event argument and writes only its own name
	 * to the log.
	 */
	@Override
	public void contentDidShow(TJEvent event) {
		AdLog.d(TAG, "contentDidShow");
	}

	@Override
	public void contentIsReady(TJEvent event, int status) {
		// The status argument is not inspected.
		AdLog.d(TAG, "contentIsReady");
	}

	@Override
	public void didRequestAction(TJEvent event, TJEventRequest request) {
		AdLog.d(TAG, "didRequestAction");
	}

	@Override
	public void sendEventCompleted(TJEvent event, boolean contentAvailable) {
		// contentAvailable is ignored, so the log does not show whether content came back.
		AdLog.d(TAG, "sendEventCompleted");
	}

	@Override
	public void sendEventFail(TJEvent event, TJError error) {
		// The TJError is dropped, so the reason for the failure never reaches the log.
		AdLog.d(TAG, "sendEventFail");
	}
}
