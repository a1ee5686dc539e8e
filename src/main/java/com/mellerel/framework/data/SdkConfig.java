package com.mellerel.framework.data;

import android.content.Context;

import com.elvano.adsdkover.util.JsonUtil;
import com.mellerel.framework.util.MelleRelLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The platform config, the asset sp_config.txt (JSON), read once: top-level settings, "plugins"
 * (plug-in class -> its map) and "ads" (ad adapter class -> its section).
 */
public class SdkConfig {

	private static final String TAG = "SdkConfig";
	public static final String CONFIG_FILE = "sp_config.txt";

	private static SdkConfig mInstance = null;

	private String configText = "";
	private JSONObject config = new JSONObject();
	private boolean loaded = false;

	public static synchronized SdkConfig getInstance() {
		if (mInstance == null) {
			mInstance = new SdkConfig();
		}
		return mInstance;
	}

	private SdkConfig() {
	}

	/**
	 * Reads sp_config.txt from the app's assets unless it has been read already.
	 */
	public synchronized void load(Context context) {
		if (loaded || context == null) {
			return;
		}
		try {
			String text = JsonUtil.readFileToString(context, CONFIG_FILE);
			config = new JSONObject(text);
			configText = text;
			loaded = true;
			MelleRelLog.d(TAG, "loaded " + CONFIG_FILE);
		} catch (Exception e) {
			MelleRelLog.e(TAG, "cannot read " + CONFIG_FILE + ": " + e);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/** The whole config as read ("" before it is loaded). */
	public String getConfigText() {
		return configText;
	}

	/** The first plug-in class named under "plugins", or null. */
	public String getPluginName() {
		JSONObject plugins = config.optJSONObject("plugins");
		if (plugins == null || plugins.length() == 0) {
			return null;
		}
		return plugins.keys().next();
	}

	/**
	 * The map of a plug-in ("plugins") or ad adapter ("ads") class; nested objects are given as
	 * JSON text. Null when the class is not configured.
	 */
	public Map<String, String> getMapByName(String className) {
		JSONObject section = null;
		JSONObject plugins = config.optJSONObject("plugins");
		if (plugins != null) {
			section = plugins.optJSONObject(className);
		}
		JSONObject ads = config.optJSONObject("ads");
		if (section == null && ads != null) {
			section = ads.optJSONObject(className);
		}
		if (section == null) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = section.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, String.valueOf(section.opt(key)));
		}
		return map;
	}

	/**
	 * A setting: the system property of that name when set (a run's override), else the top-level
	 * string of the config, else null.
	 */
	public String getSetting(String key) {
		String value = System.getProperty(key);
		if (value != null) {
			return value;
		}
		Object v = config.opt(key);
		return v == null ? null : String.valueOf(v);
	}
}
