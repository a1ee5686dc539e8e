/*
 * Builds a list of ad adapters from the "ads" object of a JSON config and passes the game's ad
 * events and lifecycle calls on to each adapter in that list. adInit must run first. Until then,
 * and after an init that finds no usable config, the list is empty and every relay does nothing.
 * Each adapter call is wrapped on its own, so an exception is logged and the loop goes on.
 */
package com.elvano.adsdkover;

import android.app.Activity;
import android.text.TextUtils;

import com.elvano.adsdkover.util.AdLog;
import com.mellerel.framework.ad.MelleRelAdTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The ad layer: makes each adapter named in the config's "ads" section (its static getInstance),
 * gives it its section and fans every call out to all of them. One adapter's failure does not stop
 * the others.
 */
public class PluginImplAds extends MelleRelAdTemplate {

	private static String TAG = PluginImplAds.class.getSimpleName();
	private static PluginImplAds pluginImplAds;

	/**
	 * Holds only adapters whose own adInit returned without throwing, and is rebuilt from scratch
	 * on each adInit.
	 */
	private final List<MelleRelAdTemplate> adapters = new ArrayList<MelleRelAdTemplate>();

	private PluginImplAds() {
	}

	/**
	 * Lazy singleton; synchronized so two first calls cannot create two instances.
	 */
	public static synchronized PluginImplAds getInstance() {
		if (pluginImplAds == null) {
			pluginImplAds = new PluginImplAds();
		}
		return pluginImplAds;
	}

	/**
	 * @param adSdkInfo the whole platform config (sp_config.txt)
	 */
	@Override
	public void adInit(Activity activity, String adSdkInfo) {
		// Cleared before any check, so a second adInit with an empty or broken config leaves none
		// of the first init's adapters.
		adapters.clear();
		if (TextUtils.isEmpty(adSdkInfo)) {
			AdLog.e(TAG, "no ad config");
			return;
		}
		JSONObject ads;
		try {
			ads = new JSONObject(adSdkInfo).optJSONObject("ads");
		} catch (Exception e) {
			AdLog.e(TAG, "bad ad config: " + e);
			return;
		}
		if (ads == null) {
			AdLog.e(TAG, "no \"ads\" in the config");
			return;
		}
		Iterator<String> names = ads.keys();
		while (names.hasNext()) {
			String name = names.next();
			try {
				// Each key must be a fully qualified class name with a public static no-argument
				// getInstance; invoke gets null as its receiver because the method is static. A
				// missing class or method, or a result of another type, lands in the catch below.
				MelleRelAdTemplate adapter = (MelleRelAdTemplate) Class.forName(name).getMethod("getInstance").invoke(null);
				adapter.adInit(activity, ads.getJSONObject(name).toString());
				// Added only after its adInit succeeded, so a failing adapter gets no later
				// events.
				adapters.add(adapter);
				AdLog.d(TAG, "adInit " + name);
			} catch (Exception e) {
				AdLog.e(TAG, "adInit " + name + " failed: " + e);
			}
		}
	}

	@Override
	public void adEvent(String eventId, Map<String, String> eventInfo) {
		AdLog.d(TAG, "adEvent " + eventId + " " + eventInfo);
		for (MelleRelAdTemplate adapter : adapters) {
			try {
				adapter.adEvent(eventId, eventInfo);
			} catch (Exception e) {
				AdLog.e(TAG, adapter.getClass().getSimpleName() + " adEvent " + eventId + " failed: " + e);
			}
		}
	}

	@Override
	public void onStartAd() {
		for (MelleRelAdTemplate adapter : adapters) {
			try {
				adapter.onStartAd();
			} catch (Exception e) {
				AdLog.e(TAG, adapter.getClass().getSimpleName() + " onStartAd failed: " + e);
			}
		}
	}

	@Override
	public void onStopAd() {
		for (MelleRelAdTemplate adapter : adapters) {
			try {
				adapter.onStopAd();
			} catch (Exception e) {
				AdLog.e(TAG, adapter.getClass().getSimpleName() + " onStopAd failed: " + e);
			}
		}
	}

	@Override
	public void onResumeAd() {
		for (MelleRelAdTemplate adapter : adapters) {
			try {
				adapter.onResumeAd();
			} catch (Exception e) {
				AdLog.e(TAG, adapter.getClass().getSimpleName() + " onResumeAd failed: " + e);
			}
		}
	}

	@Override
	public void onPauseAd() {
		for (MelleRelAdTemplate adapter : adapters) {
			try {
				adapter.onPauseAd();
			} catch (Exception e) {
				AdLog.e(TAG, adapter.getClass().getSimpleName() + " onPauseAd failed: " + e);
			}
		}
	}
}
