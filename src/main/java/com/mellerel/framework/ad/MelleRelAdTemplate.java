package com.mellerel.framework.ad;

import android.app.Activity;

import java.util.Map;

/**
 * Base of the ad adapters: each maps the game's event ids to its ad SDK through its config section.
 */
public abstract class MelleRelAdTemplate {

	/**
	 * @param adSdkInfo the adapter's config section (JSON text with "extr" and "events")
	 */
	public abstract void adInit(Activity activity, String adSdkInfo);

	/**
	 * @param eventInfo may be null; "event_value" overrides the configured value
	 */
	public abstract void adEvent(String eventId, Map<String, String> eventInfo);

	public abstract void onStartAd();

	public abstract void onStopAd();

	public abstract void onResumeAd();

	public abstract void onPauseAd();
}
