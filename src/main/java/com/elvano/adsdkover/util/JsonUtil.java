package com.elvano.adsdkover.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public class JsonUtil {

	/**
	 * The asset's text (UTF-8), or "" when it cannot be read.
	 */
	public static String readFileToString(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			AdLog.e("JsonUtil", "cannot read " + fileName + ": " + e);
			return "";
		}
	}

	/**
	 * The adapter's entry for eventId under "events", or null when the adapter has no config or
	 * the id is not mapped.
	 */
	public static JSONObject getEventData(String eventId, JSONObject adapterJson) {
		if (adapterJson == null || eventId == null) {
			return null;
		}
		JSONObject events = adapterJson.optJSONObject("events");
		return events == null ? null : events.optJSONObject(eventId);
	}

	/**
	 * The game's "event_value" when it gave a non-empty one, else the entry's configured
	 * "event_value", else "".
	 */
	public static String getEventValue(JSONObject eventData, Map<String, String> eventInfo) {
		if (eventInfo != null && !TextUtils.isEmpty(eventInfo.get("event_value"))) {
			return eventInfo.get("event_value");
		}
		return eventData == null ? "" : eventData.optString("event_value", "");
	}
}
